/*
 * Binds the views of a ReceiveOrderDialog to its fields with ButterKnife and routes three buttons
 * to the dialog's onViewClicked method. The constructor looks up each view by id under a root view
 * and fails if a required view is missing or has the wrong type. It keeps the three clickable
 * views so unbind can detach their listeners. unbind clears every field it set on the dialog and
 * can succeed only once.
 */
package com.example.renovation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.renovation.R;

public class ReceiveOrderDialog_ViewBinding implements Unbinder {
  private ReceiveOrderDialog target;

  /**
   * Held only so unbind can remove the click listeners set in the constructor.
   */
  private View cancelClickView;
  private View confimClickView;
  private View confirmClickView;

  @UiThread
  public ReceiveOrderDialog_ViewBinding(ReceiveOrderDialog target) {
    // With no explicit root, views are searched in the dialog window's decor view, so the dialog's
    // layout must already be in that window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveOrderDialog_ViewBinding(final ReceiveOrderDialog target, View source) {
    this.target = target;

    // Each call finds the view by id under source and casts it to the given class; the quoted text
    // names the field in the exception raised when the view is absent.
    target.et_refuse_reson = Utils.findRequiredViewAsType(source, R.id.et_refuse_reson, "field 'et_refuse_reson'", EditText.class);
    target.tv_refuse_tishi = Utils.findRequiredViewAsType(source, R.id.tv_refuse_tishi, "field 'tv_refuse_tishi'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAddressTitle = Utils.findRequiredViewAsType(source, R.id.tv_address_title, "field 'tvAddressTitle'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.rlAddressInfo = Utils.findRequiredViewAsType(source, R.id.rl_address_info, "field 'rlAddressInfo'", RelativeLayout.class);
    target.tvClientNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_client_name_title, "field 'tvClientNameTitle'", TextView.class);
    target.tvClientName = Utils.findRequiredViewAsType(source, R.id.tv_client_name, "field 'tvClientName'", TextView.class);
    target.rlClientNameInfo = Utils.findRequiredViewAsType(source, R.id.rl_client_name_info, "field 'rlClientNameInfo'", RelativeLayout.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.cbPayConfim = Utils.findRequiredViewAsType(source, R.id.cb_pay_confim, "field 'cbPayConfim'", CheckBox.class);
    target.tvPayConfimHint = Utils.findRequiredViewAsType(source, R.id.tv_pay_confim_hint, "field 'tvPayConfimHint'", TextView.class);
    // The view with this id is cast to RelativeLayout, so the layout must declare it as one.
    target.tvPayConfimInfo = Utils.findRequiredViewAsType(source, R.id.tv_pay_confim_info, "field 'tvPayConfimInfo'", RelativeLayout.class);
    View view;
    // Clickable views are first found untyped so the same View can be kept for unbind and also
    // cast into the dialog's field.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelClickView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a quick burst of taps reaches onViewClicked once. The
    // dialog tells the buttons apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_confim and tv_confirm are separate ids bound to separate fields, and both lead to the
    // same handler.
    view = Utils.findRequiredView(source, R.id.tv_confim, "field 'tvConfim' and method 'onViewClicked'");
    target.tvConfim = Utils.castView(view, R.id.tv_confim, "field 'tvConfim'", TextView.class);
    confimClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMsg2 = Utils.findRequiredViewAsType(source, R.id.tv_msg2, "field 'tvMsg2'", TextView.class);
    // Bound as a plain View, so no cast is applied.
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
    target.rlRootview = Utils.findRequiredViewAsType(source, R.id.rl_rootview, "field 'rlRootview'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    target.btnLianxi = Utils.findRequiredViewAsType(source, R.id.btn_lianxi, "field 'btnLianxi'", RadioButton.class);
    target.btnWeijietong = Utils.findRequiredViewAsType(source, R.id.btn_weijietong, "field 'btnWeijietong'", RadioButton.class);
    target.btnRefuse = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'btnRefuse'", RadioButton.class);
    target.btnShouhuale = Utils.findRequiredViewAsType(source, R.id.btn_shouhuale, "field 'btnShouhuale'", RadioButton.class);
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    target.etRefuseReason = Utils.findRequiredViewAsType(source, R.id.et_refuseReason, "field 'etRefuseReason'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local before being nulled, so a second call finds null and throws
    // rather than touching the dialog again.
    ReceiveOrderDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_refuse_reson = null;
    target.tv_refuse_tishi = null;
    target.tvTitle = null;
    target.tvAddressTitle = null;
    target.tvAddress = null;
    target.rlAddressInfo = null;
    target.tvClientNameTitle = null;
    target.tvClientName = null;
    target.rlClientNameInfo = null;
    target.tvMsg = null;
    target.cbPayConfim = null;
    target.tvPayConfimHint = null;
    target.tvPayConfimInfo = null;
    target.tvCancel = null;
    target.tvConfim = null;
    target.tvMsg2 = null;
    target.viewLine2 = null;
    target.rlRootview = null;
    target.tvConfirm = null;
    target.ll = null;
    target.llOrder = null;
    target.btnLianxi = null;
    target.btnWeijietong = null;
    target.btnRefuse = null;
    target.btnShouhuale = null;
    target.llSelect = null;
    target.etRefuseReason = null;

    // Removing the listeners keeps clicks from reaching the dialog's handler after unbinding; the
    // stored views are then dropped.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    confimClickView.setOnClickListener(null);
    confimClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
  }
}

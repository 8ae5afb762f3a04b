/*
 * Connects the annotated view fields of BindingPhoneNumActivity to views in its layout. The
 * constructor finds each id under a root view and casts the view to the field's type, and unbind
 * clears the fields again. findRequiredViewAsType fails with an error naming the field when an id
 * is missing or has the wrong type, so the layout must contain all of these ids. The one-argument
 * constructor uses the window's decor view as the root, which is why binding must follow
 * setContentView.
 */
package com.example.renovation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BindingPhoneNumActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks a binding that has already been released.
   */
  private BindingPhoneNumActivity target;

  @UiThread
  public BindingPhoneNumActivity_ViewBinding(BindingPhoneNumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingPhoneNumActivity_ViewBinding(BindingPhoneNumActivity target, View source) {
    this.target = target;

    // The quoted field descriptions appear only in the error raised when a lookup fails.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rlBackIcon = Utils.findRequiredViewAsType(source, R.id.rl_back_icon, "field 'rlBackIcon'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.ivNewMessage = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivNewMessage'", ImageView.class);
    target.tvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tvRed'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.etMobileNO = Utils.findRequiredViewAsType(source, R.id.et_mobileNO, "field 'etMobileNO'", EditText.class);
    target.ivChangePhoneNum = Utils.findRequiredViewAsType(source, R.id.iv_changePhoneNum, "field 'ivChangePhoneNum'", ImageView.class);
    target.etYanzhengma = Utils.findRequiredViewAsType(source, R.id.et_yanzhengma, "field 'etYanzhengma'", EditText.class);
    target.ivChangeYanzhengma = Utils.findRequiredViewAsType(source, R.id.iv_changeYanzhengma, "field 'ivChangeYanzhengma'", ImageView.class);
    target.tvGetYanzhengma = Utils.findRequiredViewAsType(source, R.id.tv_getYanzhengma, "field 'tvGetYanzhengma'", TextView.class);
    target.btnBindingPhone = Utils.findRequiredViewAsType(source, R.id.btn_binding_phone, "field 'btnBindingPhone'", TextView.class);
    target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.et_InviteCode, "field 'etInviteCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindingPhoneNumActivity target = this.target;
    // A second unbind call throws instead of being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views; the activity must not use
    // them after this.
    target.ivBack = null;
    target.rlBackIcon = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvOk = null;
    target.ivNewMessage = null;
    target.tvRed = null;
    target.rlTitle = null;
    target.etMobileNO = null;
    target.ivChangePhoneNum = null;
    target.etYanzhengma = null;
    target.ivChangeYanzhengma = null;
    target.tvGetYanzhengma = null;
    target.btnBindingPhone = null;
    target.etInviteCode = null;
  }
}

/*
 * Binds the views of MultipleWorkTypeOrderInfoActivity_Release_Worker's layout into that
 * activity's fields, and later releases them. The one-argument constructor searches the activity
 * window's decor view, while the two-argument one searches any given root, and both fill every
 * field at once. unbind clears the same fields and can run only once per binding object.
 */
package com.example.renovation.ui.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;

public class MultipleWorkTypeOrderInfoActivity_Release_Worker_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbinding, and null marks that unbind has already run.
   */
  private MultipleWorkTypeOrderInfoActivity_Release_Worker target;

  @UiThread
  public MultipleWorkTypeOrderInfoActivity_Release_Worker_ViewBinding(MultipleWorkTypeOrderInfoActivity_Release_Worker target) {
    // Uses the whole window's decor view as the search root, so setContentView must already have
    // been called on the target.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultipleWorkTypeOrderInfoActivity_Release_Worker_ViewBinding(MultipleWorkTypeOrderInfoActivity_Release_Worker target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source hierarchy or the view is not of the
    // given class. The quoted field name only appears in that exception's message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvProjectStatusStr = Utils.findRequiredViewAsType(source, R.id.tv_project_status_str, "field 'tvProjectStatusStr'", TextView.class);
    target.tvProjectCode = Utils.findRequiredViewAsType(source, R.id.tv_project_code, "field 'tvProjectCode'", TextView.class);
    target.tvProjectAddress = Utils.findRequiredViewAsType(source, R.id.tv_project_address, "field 'tvProjectAddress'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvJoinTime = Utils.findRequiredViewAsType(source, R.id.tv_join_time, "field 'tvJoinTime'", TextView.class);
    target.tvWorkerPrice = Utils.findRequiredViewAsType(source, R.id.tv_worker_price, "field 'tvWorkerPrice'", TextView.class);
    target.tvWorktype = Utils.findRequiredViewAsType(source, R.id.tv_worktype, "field 'tvWorktype'", TextView.class);
    target.tvLinkman = Utils.findRequiredViewAsType(source, R.id.tv_linkman, "field 'tvLinkman'", TextView.class);
    target.tvLinkphone = Utils.findRequiredViewAsType(source, R.id.tv_linkphone, "field 'tvLinkphone'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    // The field ll is bound to the view with id ll, cast to LinearLayout.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tvQuit = Utils.findRequiredViewAsType(source, R.id.tv_quit, "field 'tvQuit'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rlBackIcon = Utils.findRequiredViewAsType(source, R.id.rl_back_icon, "field 'rlBackIcon'", RelativeLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.tvTime0 = Utils.findRequiredViewAsType(source, R.id.tv_time0, "field 'tvTime0'", TextView.class);
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tvTime1'", TextView.class);
    target.ivTel = Utils.findRequiredViewAsType(source, R.id.iv_tel, "field 'ivTel'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this implementation, as the CallSuper annotation
   * requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    MultipleWorkTypeOrderInfoActivity_Release_Worker target = this.target;
    // Clearing the target before touching any field makes a second call throw
    // IllegalStateException instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer references the bound view tree, so it must
    // not use any of these fields until it is bound again.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvProjectStatusStr = null;
    target.tvProjectCode = null;
    target.tvProjectAddress = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvJoinTime = null;
    target.tvWorkerPrice = null;
    target.tvWorktype = null;
    target.tvLinkman = null;
    target.tvLinkphone = null;
    target.tvRemark = null;
    target.ll = null;
    target.tvQuit = null;
    target.tvInfo = null;
    target.rlTitle = null;
    target.rlBackIcon = null;
    target.tvRight = null;
    target.llTime = null;
    target.tvTime = null;
    target.tvOk = null;
    target.tvTime0 = null;
    target.tvTime1 = null;
    target.ivTel = null;
  }
}

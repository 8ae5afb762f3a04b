/*
 * Connects the views of one list row to the fields of
 * MultipleWorkTypeOrderInfoListViewAdapter_release.ViewHolder, following ButterKnife's Unbinder
 * contract. The constructor finds each view by id inside the row's root view and stores it in the
 * holder. unbind later clears those same fields and forgets the holder, so it can run only once
 * per binding.
 */
package com.example.renovation.ui.my.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;
import com.example.renovation.customview.FlowLayout;

public class MultipleWorkTypeOrderInfoListViewAdapter_release$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets this to null, and that is how a second unbind is detected.
   */
  private MultipleWorkTypeOrderInfoListViewAdapter_release.ViewHolder target;

  @UiThread
  public MultipleWorkTypeOrderInfoListViewAdapter_release$ViewHolder_ViewBinding(MultipleWorkTypeOrderInfoListViewAdapter_release.ViewHolder target, View source) {
    this.target = target;

    // The required-view helpers fail with an error that names the field if the id is missing from
    // the row layout. The AsType form also checks the view's class, while v1 and v2 are kept as
    // plain View.
    target.v1 = Utils.findRequiredView(source, R.id.v1, "field 'v1'");
    target.tvProjectStatusStr = Utils.findRequiredViewAsType(source, R.id.tv_project_status_str, "field 'tvProjectStatusStr'", TextView.class);
    target.tvWorktypeNum = Utils.findRequiredViewAsType(source, R.id.tv_worktype_num, "field 'tvWorktypeNum'", TextView.class);
    target.tvWorkerPrice = Utils.findRequiredViewAsType(source, R.id.tv_worker_price, "field 'tvWorkerPrice'", TextView.class);
    target.tvProjectStartTime = Utils.findRequiredViewAsType(source, R.id.tv_project_start_time, "field 'tvProjectStartTime'", TextView.class);
    target.tvProjectEndTime = Utils.findRequiredViewAsType(source, R.id.tv_project_end_time, "field 'tvProjectEndTime'", TextView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FlowLayout.class);
    target.ivZhankai = Utils.findRequiredViewAsType(source, R.id.iv_zhankai, "field 'ivZhankai'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.ivZhedie = Utils.findRequiredViewAsType(source, R.id.iv_zhedie, "field 'ivZhedie'", ImageView.class);
    target.rlOpen = Utils.findRequiredViewAsType(source, R.id.rl_open, "field 'rlOpen'", RelativeLayout.class);
    target.v2 = Utils.findRequiredView(source, R.id.v2, "field 'v2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MultipleWorkTypeOrderInfoListViewAdapter_release.ViewHolder target = this.target;
    // A second call finds target already null and throws, rather than succeeding silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view reference is dropped, so the holder no longer keeps the row's views reachable.
    target.v1 = null;
    target.tvProjectStatusStr = null;
    target.tvWorktypeNum = null;
    target.tvWorkerPrice = null;
    target.tvProjectStartTime = null;
    target.tvProjectEndTime = null;
    target.fl = null;
    target.ivZhankai = null;
    target.tvStatus = null;
    target.ivZhedie = null;
    target.rlOpen = null;
    target.v2 = null;
  }
}

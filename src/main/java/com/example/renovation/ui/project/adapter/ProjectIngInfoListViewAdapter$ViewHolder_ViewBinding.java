/*
 * Binds the twelve view fields of a ProjectIngInfoListViewAdapter.ViewHolder to views found under
 * one inflated row, and releases them again. The constructor resolves each id under source and
 * writes the result into the matching holder field. unbind drops target first and then sets the
 * same twelve fields to null, leaving the holder with no view references.
 */
package com.example.renovation.ui.project.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;

public class ProjectIngInfoListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProjectIngInfoListViewAdapter.ViewHolder target;

  @UiThread
  public ProjectIngInfoListViewAdapter$ViewHolder_ViewBinding(ProjectIngInfoListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the row has no view with that id
    // or the view is not a TextView. Binding therefore fails as a whole unless the layout has all
    // ten text views.
    target.tvWorktype = Utils.findRequiredViewAsType(source, R.id.tv_worktype, "field 'tvWorktype'", TextView.class);
    target.tvTotalPeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_total_people_num, "field 'tvTotalPeopleNum'", TextView.class);
    target.tvWorkerPrice = Utils.findRequiredViewAsType(source, R.id.tv_worker_price, "field 'tvWorkerPrice'", TextView.class);
    target.tvNeedPeopleNums = Utils.findRequiredViewAsType(source, R.id.tv_need_people_nums, "field 'tvNeedPeopleNums'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvJoin = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tvJoin'", TextView.class);
    target.tvNojoin = Utils.findRequiredViewAsType(source, R.id.tv_Nojoin, "field 'tvNojoin'", TextView.class);
    target.tvAlreadyFull = Utils.findRequiredViewAsType(source, R.id.tv_already_full, "field 'tvAlreadyFull'", TextView.class);
    target.tvAlreadyJoin = Utils.findRequiredViewAsType(source, R.id.tv_already_join, "field 'tvAlreadyJoin'", TextView.class);
    // v1 and v2 are looked up as plain View with no type check, so any view class under those ids
    // satisfies the binding.
    target.v1 = Utils.findRequiredView(source, R.id.v1, "field 'v1'");
    target.v2 = Utils.findRequiredView(source, R.id.v2, "field 'v2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectIngInfoListViewAdapter.ViewHolder target = this.target;
    // target is null after the first unbind, so a repeated call throws here before touching the
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWorktype = null;
    target.tvTotalPeopleNum = null;
    target.tvWorkerPrice = null;
    target.tvNeedPeopleNums = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvJoin = null;
    target.tvNojoin = null;
    target.tvAlreadyFull = null;
    target.tvAlreadyJoin = null;
    target.v1 = null;
    target.v2 = null;
  }
}

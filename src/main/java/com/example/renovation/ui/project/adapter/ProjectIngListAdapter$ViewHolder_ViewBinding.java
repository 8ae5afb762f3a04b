/*
 * Connects the twelve fields of a ProjectIngListAdapter.ViewHolder to views inside one inflated
 * row, and disconnects them on unbind. The constructor finds each id under source and assigns it,
 * with a type check for each field. unbind clears target and then nulls every field it set, so one
 * binding object serves one row for one bind/unbind cycle.
 */
package com.example.renovation.ui.project.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;

public class ProjectIngListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProjectIngListAdapter.ViewHolder target;

  @UiThread
  public ProjectIngListAdapter$ViewHolder_ViewBinding(ProjectIngListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this throw, with the quoted field name in
    // the message. The row layout has to provide every id listed here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tvDetails'", TextView.class);
    target.tvLinkman = Utils.findRequiredViewAsType(source, R.id.tv_linkman, "field 'tvLinkman'", TextView.class);
    target.tvLiulanNum = Utils.findRequiredViewAsType(source, R.id.tv_liulan_num, "field 'tvLiulanNum'", TextView.class);
    target.tvProjectAddress = Utils.findRequiredViewAsType(source, R.id.tv_project_address, "field 'tvProjectAddress'", TextView.class);
    target.tvProjectTime = Utils.findRequiredViewAsType(source, R.id.tv_project_time, "field 'tvProjectTime'", TextView.class);
    target.tvWorkTypes = Utils.findRequiredViewAsType(source, R.id.tv_work_types, "field 'tvWorkTypes'", TextView.class);
    // llWorktype, llItemProjectingLv and llTime are checked as LinearLayout. The adapter hides and
    // shows them as whole rows and puts the click listener on llItemProjectingLv.
    target.llWorktype = Utils.findRequiredViewAsType(source, R.id.ll_worktype, "field 'llWorktype'", LinearLayout.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvProjectCode = Utils.findRequiredViewAsType(source, R.id.tv_project_code, "field 'tvProjectCode'", TextView.class);
    target.llItemProjectingLv = Utils.findRequiredViewAsType(source, R.id.ll_item_projecting_lv, "field 'llItemProjectingLv'", LinearLayout.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectIngListAdapter.ViewHolder target = this.target;
    // The null check makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDetails = null;
    target.tvLinkman = null;
    target.tvLiulanNum = null;
    target.tvProjectAddress = null;
    target.tvProjectTime = null;
    target.tvWorkTypes = null;
    target.llWorktype = null;
    target.tvCreateTime = null;
    target.tvProjectCode = null;
    target.llItemProjectingLv = null;
    target.llTime = null;
  }
}

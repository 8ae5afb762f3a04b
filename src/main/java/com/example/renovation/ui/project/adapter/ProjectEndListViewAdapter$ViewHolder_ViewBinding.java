/*
 * Fills the four view fields of a ProjectEndListViewAdapter.ViewHolder from one inflated row and
 * later clears them. The constructor looks up each id under source and stores the view in the
 * holder. unbind nulls the same four fields and drops target, so it can run once per binding.
 */
package com.example.renovation.ui.project.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;

public class ProjectEndListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProjectEndListViewAdapter.ViewHolder target;

  @UiThread
  public ProjectEndListViewAdapter$ViewHolder_ViewBinding(ProjectEndListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not an
    // ImageView, and the quoted text names the field in that error.
    target.ivUserPic = Utils.findRequiredViewAsType(source, R.id.iv_userPic, "field 'ivUserPic'", ImageView.class);
    target.tvProjectAddress = Utils.findRequiredViewAsType(source, R.id.tv_project_address, "field 'tvProjectAddress'", TextView.class);
    target.tvWorktype = Utils.findRequiredViewAsType(source, R.id.tv_worktype, "field 'tvWorktype'", TextView.class);
    target.tvProjectTime = Utils.findRequiredViewAsType(source, R.id.tv_project_time, "field 'tvProjectTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectEndListViewAdapter.ViewHolder target = this.target;
    // After the first unbind target is null, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserPic = null;
    target.tvProjectAddress = null;
    target.tvWorktype = null;
    target.tvProjectTime = null;
  }
}

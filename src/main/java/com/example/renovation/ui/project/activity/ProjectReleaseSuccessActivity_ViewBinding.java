/*
 * Binds the eight view fields of ProjectReleaseSuccessActivity from its layout and clears them
 * again in unbind(). The constructor's lookups and unbind()'s assignments cover the same fields
 * and must be kept in step.
 */
package com.example.renovation.ui.project.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;

public class ProjectReleaseSuccessActivity_ViewBinding implements Unbinder {
  private ProjectReleaseSuccessActivity target;

  /**
   * Searches the activity's decor view, so setContentView must already have run.
   */
  @UiThread
  public ProjectReleaseSuccessActivity_ViewBinding(ProjectReleaseSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException if its id is missing from source or the view
   * has another class, naming the field in the message.
   */
  @UiThread
  public ProjectReleaseSuccessActivity_ViewBinding(ProjectReleaseSuccessActivity target,
      View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rlBackIcon = Utils.findRequiredViewAsType(source, R.id.rl_back_icon, "field 'rlBackIcon'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.btnReturn = Utils.findRequiredViewAsType(source, R.id.btn_return, "field 'btnReturn'", Button.class);
    target.btnMyorder = Utils.findRequiredViewAsType(source, R.id.btn_myorder, "field 'btnMyorder'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectReleaseSuccessActivity target = this.target;
    // Unbinding twice throws; target is nulled before the fields so that the second call is
    // detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so click handlers or other code reading them
    // must not run afterward.
    target.ivBack = null;
    target.rlBackIcon = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvOk = null;
    target.rlTitle = null;
    target.btnReturn = null;
    target.btnMyorder = null;
  }
}

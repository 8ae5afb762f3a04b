/*
 * Binds the nine view fields of WorkTypeSelectActivity, including its RecyclerView, and clears
 * them in unbind(). The lookups and the clears list the same fields and must stay matched.
 */
package com.example.renovation.ui.project.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;

public class WorkTypeSelectActivity_ViewBinding implements Unbinder {
  private WorkTypeSelectActivity target;

  /**
   * The root is the decor view, so the activity's content view must be set before binding.
   */
  @UiThread
  public WorkTypeSelectActivity_ViewBinding(WorkTypeSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup throws IllegalStateException when its id is missing from source or the view has
   * another class, so a layout change shows up at bind time.
   */
  @UiThread
  public WorkTypeSelectActivity_ViewBinding(WorkTypeSelectActivity target, View source) {
    this.target = target;

    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rlBackIcon = Utils.findRequiredViewAsType(source, R.id.rl_back_icon, "field 'rlBackIcon'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    // Field ivNewMessage is bound to id iv_right, so the field name and the id differ; renaming
    // either one must keep this pairing.
    target.ivNewMessage = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivNewMessage'", ImageView.class);
    target.tvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tvRed'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkTypeSelectActivity target = this.target;
    // A repeat unbind() throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleview = null;
    target.ivBack = null;
    target.rlBackIcon = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvOk = null;
    target.ivNewMessage = null;
    target.tvRed = null;
    target.rlTitle = null;
  }
}

/*
 * Connects MainActivity to thirteen views in its layout: the RelativeLayout rl and, for each of
 * call_people, project_release, myOrder and user_center, an ImageView, a TextView and a
 * LinearLayout. Binding happens once in the constructor, and unbind clears every field so the
 * activity keeps no references to its views.
 */
package com.example.renovation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Passing the decor view lets the lookups reach any view in the window, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type raises an error that quotes the field description, so
    // renaming an id in the layout breaks binding here at startup.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.ivCallPeople = Utils.findRequiredViewAsType(source, R.id.iv_call_people, "field 'ivCallPeople'", ImageView.class);
    target.tvCallPeople = Utils.findRequiredViewAsType(source, R.id.tv_call_people, "field 'tvCallPeople'", TextView.class);
    target.ivProjectRelease = Utils.findRequiredViewAsType(source, R.id.iv_project_release, "field 'ivProjectRelease'", ImageView.class);
    target.tvProjectRelease = Utils.findRequiredViewAsType(source, R.id.tv_project_release, "field 'tvProjectRelease'", TextView.class);
    target.ivMyOrder = Utils.findRequiredViewAsType(source, R.id.iv_myOrder, "field 'ivMyOrder'", ImageView.class);
    target.tvMyOrder = Utils.findRequiredViewAsType(source, R.id.tv_myOrder, "field 'tvMyOrder'", TextView.class);
    target.ivUserCenter = Utils.findRequiredViewAsType(source, R.id.iv_user_center, "field 'ivUserCenter'", ImageView.class);
    target.tvUserCenter = Utils.findRequiredViewAsType(source, R.id.tv_user_center, "field 'tvUserCenter'", TextView.class);
    target.llCallPeople = Utils.findRequiredViewAsType(source, R.id.ll_call_people, "field 'llCallPeople'", LinearLayout.class);
    target.llProjectRelease = Utils.findRequiredViewAsType(source, R.id.ll_project_release, "field 'llProjectRelease'", LinearLayout.class);
    target.llMyOrder = Utils.findRequiredViewAsType(source, R.id.ll_myOrder, "field 'llMyOrder'", LinearLayout.class);
    target.llUserCenter = Utils.findRequiredViewAsType(source, R.id.ll_user_center, "field 'llUserCenter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local first lets this.target be cleared before the fields, so a repeated
    // call hits the null check and throws instead of silently succeeding.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl = null;
    target.ivCallPeople = null;
    target.tvCallPeople = null;
    target.ivProjectRelease = null;
    target.tvProjectRelease = null;
    target.ivMyOrder = null;
    target.tvMyOrder = null;
    target.ivUserCenter = null;
    target.tvUserCenter = null;
    target.llCallPeople = null;
    target.llProjectRelease = null;
    target.llMyOrder = null;
    target.llUserCenter = null;
  }
}

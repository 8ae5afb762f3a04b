/*
 * Connects three annotated SettingActivity view fields to views found by id under a root view, and
 * clears them on unbind. The constructor does all lookups, and unbind can succeed only once.
 */
package com.example.renovation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup throws with the field's name if the id is absent or the view has a different
    // type.
    target.changePhoneNum = Utils.findRequiredViewAsType(source, R.id.change_phoneNum, "field 'changePhoneNum'", RelativeLayout.class);
    target.tvCheckVersion = Utils.findRequiredViewAsType(source, R.id.tv_checkVersion, "field 'tvCheckVersion'", TextView.class);
    target.ivHongdian = Utils.findRequiredViewAsType(source, R.id.iv_hongdian, "field 'ivHongdian'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changePhoneNum = null;
    target.tvCheckVersion = null;
    target.ivHongdian = null;
  }
}

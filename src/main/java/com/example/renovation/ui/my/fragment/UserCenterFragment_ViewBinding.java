/*
 * Binds the twenty views declared by UserCenterFragment, finding each one by id in the inflated
 * layout and assigning it to the matching field, and clears them all on unbind. The constructor
 * must run on the UI thread with the fragment's inflated view as source, and unbind may be called
 * only once.
 */
package com.example.renovation.ui.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;
import com.example.renovation.customview.SwitchButton;
import com.example.renovation.customview.XCRoundImageView;

public class UserCenterFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private UserCenterFragment fragment;

  @UiThread
  public UserCenterFragment_ViewBinding(UserCenterFragment fragment, View source) {
    this.fragment = fragment;

    // Each lookup throws an exception naming the field when the id is absent from source or the
    // view has a different type, so a layout change that drops one of these ids fails at bind time
    // rather than later.
    fragment.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    fragment.tvWorktype = Utils.findRequiredViewAsType(source, R.id.tv_worktype, "field 'tvWorktype'", TextView.class);
    fragment.rbWorkerinfoStars = Utils.findRequiredViewAsType(source, R.id.rb_workerinfo_stars, "field 'rbWorkerinfoStars'", RatingBar.class);
    fragment.tvWorkerinfoStarttips = Utils.findRequiredViewAsType(source, R.id.tv_workerinfo_starttips, "field 'tvWorkerinfoStarttips'", TextView.class);
    fragment.llMyPurse = Utils.findRequiredViewAsType(source, R.id.ll_myPurse, "field 'llMyPurse'", LinearLayout.class);
    fragment.llMyMessage = Utils.findRequiredViewAsType(source, R.id.ll_myMessage, "field 'llMyMessage'", LinearLayout.class);
    fragment.llPersonalProfile = Utils.findRequiredViewAsType(source, R.id.ll_personalProfile, "field 'llPersonalProfile'", LinearLayout.class);
    fragment.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    fragment.rlUserGuide = Utils.findRequiredViewAsType(source, R.id.rl_userGuide, "field 'rlUserGuide'", RelativeLayout.class);
    // The switch and the round image are app-defined view classes, so the layout must use those
    // same classes for these ids or the typed lookup fails.
    fragment.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
    fragment.rlWorkState = Utils.findRequiredViewAsType(source, R.id.rl_workState, "field 'rlWorkState'", RelativeLayout.class);
    fragment.rlMaterialDealer = Utils.findRequiredViewAsType(source, R.id.rl_materialDealer, "field 'rlMaterialDealer'", RelativeLayout.class);
    fragment.rlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    fragment.ivUserPic = Utils.findRequiredViewAsType(source, R.id.iv_userPic, "field 'ivUserPic'", XCRoundImageView.class);
    fragment.tvJiaoRen = Utils.findRequiredViewAsType(source, R.id.tv_jiaoren, "field 'tvJiaoRen'", TextView.class);
    fragment.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    fragment.tvChugong = Utils.findRequiredViewAsType(source, R.id.tv_chugong, "field 'tvChugong'", TextView.class);
    fragment.tvUsertype = Utils.findRequiredViewAsType(source, R.id.tv_usertype, "field 'tvUsertype'", TextView.class);
    fragment.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    fragment.ivHongdian = Utils.findRequiredViewAsType(source, R.id.iv_hongdian, "field 'ivHongdian'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterFragment fragment = this.fragment;
    // A second unbind throws IllegalStateException instead of quietly doing nothing.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Nulling the fields drops the fragment's references to the views, so code in the fragment
    // must not use them after unbind.
    fragment.tvUsername = null;
    fragment.tvWorktype = null;
    fragment.rbWorkerinfoStars = null;
    fragment.tvWorkerinfoStarttips = null;
    fragment.llMyPurse = null;
    fragment.llMyMessage = null;
    fragment.llPersonalProfile = null;
    fragment.rlShare = null;
    fragment.rlUserGuide = null;
    fragment.switchButton = null;
    fragment.rlWorkState = null;
    fragment.rlMaterialDealer = null;
    fragment.rlSetting = null;
    fragment.ivUserPic = null;
    fragment.tvJiaoRen = null;
    fragment.tvTel = null;
    fragment.tvChugong = null;
    fragment.tvUsertype = null;
    fragment.tvSetting = null;
    fragment.ivHongdian = null;
  }
}

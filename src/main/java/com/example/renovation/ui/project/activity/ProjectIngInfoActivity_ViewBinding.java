/*
 * Connects each view field of ProjectIngInfoActivity to its view in the layout and later releases
 * them. The constructor looks up every field's view by resource id in the given root, checking
 * that the view exists and has the expected type. unbind() sets those same fields back to null.
 * The two member lists must stay in step with the activity's bound fields, so a field added on one
 * side needs a lookup here and a matching clear in unbind().
 */
package com.example.renovation.ui.project.activity;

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
import com.example.renovation.customview.XCRoundImageView;

public class ProjectIngInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind() sets this to null so that a second unbind can be
   * detected.
   */
  private ProjectIngInfoActivity target;

  /**
   * Uses the window's decor view as the lookup root, so every id below is searched in the whole
   * activity window; the content view must already be set.
   */
  @UiThread
  public ProjectIngInfoActivity_ViewBinding(ProjectIngInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectIngInfoActivity_ViewBinding(ProjectIngInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, with the quoted field description in its message,
    // if the id is absent from the root or the view is not of the given class, so binding fails at
    // once instead of leaving a null field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rlBackIcon = Utils.findRequiredViewAsType(source, R.id.rl_back_icon, "field 'rlBackIcon'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tvRed'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvProjectTitle = Utils.findRequiredViewAsType(source, R.id.tv_project_title, "field 'tvProjectTitle'", TextView.class);
    target.tvProjectStatusStr = Utils.findRequiredViewAsType(source, R.id.tv_project_status_str, "field 'tvProjectStatusStr'", TextView.class);
    target.tvProjectAddress = Utils.findRequiredViewAsType(source, R.id.tv_project_address, "field 'tvProjectAddress'", TextView.class);
    target.tvProjectCode = Utils.findRequiredViewAsType(source, R.id.tv_project_code, "field 'tvProjectCode'", TextView.class);
    target.tvLinkman = Utils.findRequiredViewAsType(source, R.id.tv_linkman, "field 'tvLinkman'", TextView.class);
    target.tvLinkphone = Utils.findRequiredViewAsType(source, R.id.tv_linkphone, "field 'tvLinkphone'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.llProjectIngInfo = Utils.findRequiredViewAsType(source, R.id.ll_project_ing_info, "field 'llProjectIngInfo'", LinearLayout.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.tvLiulanNum = Utils.findRequiredViewAsType(source, R.id.tv_liulan_num, "field 'tvLiulanNum'", TextView.class);
    target.tvLianxiNum = Utils.findRequiredViewAsType(source, R.id.tv_lianxi_num, "field 'tvLianxiNum'", TextView.class);
    target.rlNum = Utils.findRequiredViewAsType(source, R.id.rl_num, "field 'rlNum'", RelativeLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.rbWorkerinfoStars = Utils.findRequiredViewAsType(source, R.id.rb_workerinfo_stars, "field 'rbWorkerinfoStars'", RatingBar.class);
    // Plain findRequiredView: the field takes any View, so only the view's presence is checked and
    // no type cast is made.
    target.viewWorktype = Utils.findRequiredView(source, R.id.view_worktype, "field 'viewWorktype'");
    target.tvWorktype = Utils.findRequiredViewAsType(source, R.id.tv_worktype, "field 'tvWorktype'", TextView.class);
    target.llWorktype = Utils.findRequiredViewAsType(source, R.id.ll_worktype, "field 'llWorktype'", LinearLayout.class);
    target.tvProjectTime = Utils.findRequiredViewAsType(source, R.id.tv_project_time, "field 'tvProjectTime'", TextView.class);
    // The lookup casts to XCRoundImageView, so the layout element at this id must be that class or
    // a subclass of it.
    target.ivUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_userPhoto, "field 'ivUserPhoto'", XCRoundImageView.class);
  }

  /**
   * Clears the binding once; the target is read into a local first so this.target can be nulled
   * before the fields are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProjectIngInfoActivity target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its view tree, and any later code
    // reading these fields gets null.
    target.ivBack = null;
    target.rlBackIcon = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvOk = null;
    target.ivRight = null;
    target.tvRed = null;
    target.rlTitle = null;
    target.tvProjectTitle = null;
    target.tvProjectStatusStr = null;
    target.tvProjectAddress = null;
    target.tvProjectCode = null;
    target.tvLinkman = null;
    target.tvLinkphone = null;
    target.tvRemark = null;
    target.llProjectIngInfo = null;
    target.tvTel = null;
    target.rl = null;
    target.tvLiulanNum = null;
    target.tvLianxiNum = null;
    target.rlNum = null;
    target.llShare = null;
    target.tvUsername = null;
    target.rbWorkerinfoStars = null;
    target.viewWorktype = null;
    target.tvWorktype = null;
    target.llWorktype = null;
    target.tvProjectTime = null;
    target.ivUserPhoto = null;
  }
}

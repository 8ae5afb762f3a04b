/*
 * Fills five LoginActivity view fields (two LinearLayouts, two ImageViews and an EditText) by id
 * from a source view and releases them on unbind. Unbinder lets the activity drop these references
 * once, and a second unbind call throws IllegalStateException.
 */
package com.example.renovation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing from the layout
    // or the view has another type, so a layout change must keep these ids and types.
    target.llWeixin = Utils.findRequiredViewAsType(source, R.id.ll_weixin, "field 'llWeixin'", LinearLayout.class);
    target.llQQ = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQQ'", LinearLayout.class);
    target.ivChangePhoneNum = Utils.findRequiredViewAsType(source, R.id.iv_changePhoneNum, "field 'ivChangePhoneNum'", ImageView.class);
    target.ivChangeYanzhengma = Utils.findRequiredViewAsType(source, R.id.iv_changeYanzhengma, "field 'ivChangeYanzhengma'", ImageView.class);
    target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.et_InviteCode, "field 'etInviteCode'", EditText.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llWeixin = null;
    target.llQQ = null;

    target.ivChangePhoneNum = null;
    target.ivChangeYanzhengma = null;
    target.etInviteCode = null;
  }
}

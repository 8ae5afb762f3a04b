/*
 * Binds MyOrderFragment's ten view fields from the inflated layout and clears them again as the
 * Unbinder that ButterKnife.bind returns for this fragment.
 */
package com.example.renovation.ui.myOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;

public class MyOrderFragment_ViewBinding implements Unbinder {
  private MyOrderFragment target;

  /**
   * Looks up each view by id in source; findRequiredViewAsType throws if an id is missing or has
   * the wrong type, so the layout must contain all ten ids.
   */
  @UiThread
  public MyOrderFragment_ViewBinding(MyOrderFragment target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rlBackIcon = Utils.findRequiredViewAsType(source, R.id.rl_back_icon, "field 'rlBackIcon'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.ivPingyi0 = Utils.findRequiredViewAsType(source, R.id.iv_pingyi0, "field 'ivPingyi0'", ImageView.class);
    target.tvMulti = Utils.findRequiredViewAsType(source, R.id.tv_multi, "field 'tvMulti'", TextView.class);
    target.tvSingle = Utils.findRequiredViewAsType(source, R.id.tv_single, "field 'tvSingle'", TextView.class);
    target.flMyOrder = Utils.findRequiredViewAsType(source, R.id.fl_my_order, "field 'flMyOrder'", FrameLayout.class);
  }

  /**
   * Single use: target is cleared first, so a second call throws IllegalStateException, and then
   * every bound field is nulled. MyOrderFragment calls it last in onDestroyView.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rlBackIcon = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvOk = null;
    target.rlTitle = null;
    target.ivPingyi0 = null;
    target.tvMulti = null;
    target.tvSingle = null;
    target.flMyOrder = null;
  }
}

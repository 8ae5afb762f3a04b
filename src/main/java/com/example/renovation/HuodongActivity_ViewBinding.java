/*
 * Finds webview_my as a BaseWebView in the activity's window and assigns it to webviewMy, then
 * nulls that field and the target on unbind.
 */
package com.example.renovation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.view.BaseWebView;

public class HuodongActivity_ViewBinding implements Unbinder {
  private HuodongActivity target;

  @UiThread
  public HuodongActivity_ViewBinding(HuodongActivity target) {
    // The one-argument form searches from the window's decor view, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HuodongActivity_ViewBinding(HuodongActivity target, View source) {
    this.target = target;

    target.webviewMy = Utils.findRequiredViewAsType(source, R.id.webview_my, "field 'webviewMy'", BaseWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HuodongActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviewMy = null;
  }
}

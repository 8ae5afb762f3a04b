/*
 * Binds the activity's webview field to the BaseWebView with id webview_my and clears it again on
 * unbind. The one-argument constructor searches the window's decor view, so it must run after the
 * layout has been set, or the required lookup fails.
 */
package com.example.renovation.ui.my.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;
import com.example.renovation.view.BaseWebView;

public class SingleOrderInfoActivity_ViewBinding implements Unbinder {
  private SingleOrderInfoActivity target;

  @UiThread
  public SingleOrderInfoActivity_ViewBinding(SingleOrderInfoActivity target) {
    // Using the decor view as the root lets the lookup reach any view in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleOrderInfoActivity_ViewBinding(SingleOrderInfoActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview_my, "field 'webview'", BaseWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleOrderInfoActivity target = this.target;
    // Nulling the target before clearing the field makes a second unbind throw instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}

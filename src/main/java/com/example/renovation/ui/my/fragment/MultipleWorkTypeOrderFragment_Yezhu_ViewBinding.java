/*
 * Connects the order fragment's list view, refresh layout and empty placeholder to their views in
 * the inflated layout, and clears those fields again on unbind.
 */
package com.example.renovation.ui.my.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class MultipleWorkTypeOrderFragment_Yezhu_ViewBinding implements Unbinder {
  private MultipleWorkTypeOrderFragment_Yezhu fragment;

  @UiThread
  public MultipleWorkTypeOrderFragment_Yezhu_ViewBinding(MultipleWorkTypeOrderFragment_Yezhu fragment,
      View source) {
    this.fragment = fragment;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has a different type.
    fragment.lvMultipleWorktype = Utils.findRequiredViewAsType(source, R.id.lv_multiple_worktype, "field 'lvMultipleWorktype'", ListView.class);
    fragment.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    fragment.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultipleWorkTypeOrderFragment_Yezhu fragment = this.fragment;
    // Unbinding twice throws, because the fragment reference is cleared on the first call.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.lvMultipleWorktype = null;
    fragment.pullToRefreshLayout = null;
    fragment.llEmpty = null;
  }
}

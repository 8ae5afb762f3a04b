/*
 * Binds the fragment's three views from its inflated layout: the constructor finds each one by id,
 * checks its type and assigns it to the matching field, and ButterKnife reports an error if a view
 * is missing or of the wrong type. unbind clears the stored target and nulls those fields, so the
 * fragment no longer holds its views.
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

public class MultipleWorkTypeOrderFragment_Worker_ViewBinding implements Unbinder {
  private MultipleWorkTypeOrderFragment_Worker target;

  @UiThread
  public MultipleWorkTypeOrderFragment_Worker_ViewBinding(MultipleWorkTypeOrderFragment_Worker target,
      View source) {
    this.target = target;

    target.lvMultipleWorktype = Utils.findRequiredViewAsType(source, R.id.lv_multiple_worktype, "field 'lvMultipleWorktype'", ListView.class);
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultipleWorkTypeOrderFragment_Worker target = this.target;
    // Clearing target on the first call is what makes a second unbind fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMultipleWorktype = null;
    target.pullToRefreshLayout = null;
    target.llEmpty = null;
  }
}

/*
 * Connects a HeadViewHolder's title TextView and divider to the item view by id, and clears them
 * on unbind. The divider is fetched as a plain View, so any view type is accepted there, but the
 * title must be a TextView or the lookup throws.
 */
package com.example.renovation.ui.project.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;

public class WorkTypeSelectRecyclerViewAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  private WorkTypeSelectRecyclerViewAdapter.HeadViewHolder target;

  @UiThread
  public WorkTypeSelectRecyclerViewAdapter$HeadViewHolder_ViewBinding(WorkTypeSelectRecyclerViewAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    target.tvWorktype = Utils.findRequiredViewAsType(source, R.id.tv_worktype, "field 'tvWorktype'", TextView.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkTypeSelectRecyclerViewAdapter.HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind finds a null reference and throws
    // IllegalStateException.
    this.target = null;

    target.tvWorktype = null;
    target.viewDivider = null;
  }
}

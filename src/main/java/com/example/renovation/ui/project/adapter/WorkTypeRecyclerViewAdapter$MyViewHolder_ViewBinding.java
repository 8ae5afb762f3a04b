/*
 * Fills a MyViewHolder's price and people-count TextViews from the item view passed in, and later
 * sets them back to null. Each binding serves one holder and can be unbound only once.
 */
package com.example.renovation.ui.project.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;

public class WorkTypeRecyclerViewAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private WorkTypeRecyclerViewAdapter.MyViewHolder target;

  @UiThread
  public WorkTypeRecyclerViewAdapter$MyViewHolder_ViewBinding(WorkTypeRecyclerViewAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the id is absent or the view is not a TextView, so the item layout must
    // hold both ids as TextViews.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPepleNum = Utils.findRequiredViewAsType(source, R.id.tv_pepleNum, "field 'tvPepleNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkTypeRecyclerViewAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
    target.tvPepleNum = null;
  }
}

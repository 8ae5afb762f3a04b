/*
 * Fills the four view fields of a WorkTypeListViewAdapter.ViewHolder from one inflated row, and
 * clears them when unbound. The constructor resolves each id under source into the holder. unbind
 * nulls target and then those fields, so one binding is released once.
 */
package com.example.renovation.ui.project.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;

public class WorkTypeListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WorkTypeListViewAdapter.ViewHolder target;

  @UiThread
  public WorkTypeListViewAdapter$ViewHolder_ViewBinding(WorkTypeListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws with the quoted field name if the row lacks this id or the view is not a TextView.
    target.tvItemWorktype = Utils.findRequiredViewAsType(source, R.id.tv_item_worktype, "field 'tvItemWorktype'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPepleNum = Utils.findRequiredViewAsType(source, R.id.tv_pepleNum, "field 'tvPepleNum'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkTypeListViewAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemWorktype = null;
    target.tvPrice = null;
    target.tvPepleNum = null;
    target.tvDelete = null;
  }
}

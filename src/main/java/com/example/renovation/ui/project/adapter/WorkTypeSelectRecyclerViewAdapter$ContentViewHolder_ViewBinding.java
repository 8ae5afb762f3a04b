/*
 * Connects a ContentViewHolder's text field and row layout to the views with matching ids in the
 * item view, and clears both on unbind. The lookup throws when an id is missing or the view has
 * another type, so the layout needs a TextView and a RelativeLayout with these ids.
 */
package com.example.renovation.ui.project.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;

public class WorkTypeSelectRecyclerViewAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private WorkTypeSelectRecyclerViewAdapter.ContentViewHolder target;

  @UiThread
  public WorkTypeSelectRecyclerViewAdapter$ContentViewHolder_ViewBinding(WorkTypeSelectRecyclerViewAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    target.moreitemTxt = Utils.findRequiredViewAsType(source, R.id.moreitem_txt, "field 'moreitemTxt'", TextView.class);
    target.rlWorktype = Utils.findRequiredViewAsType(source, R.id.rl_worktype, "field 'rlWorktype'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkTypeSelectRecyclerViewAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference before the fields makes any later unbind call throw instead of
    // clearing twice.
    this.target = null;

    target.moreitemTxt = null;
    target.rlWorktype = null;
  }
}

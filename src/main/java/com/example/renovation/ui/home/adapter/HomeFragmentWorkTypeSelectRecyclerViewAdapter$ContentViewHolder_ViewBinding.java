/*
 * Binds and releases the single text view of a content-row holder: the constructor looks the view
 * up by id in the row's root view and stores it on the holder, and unbind clears both the holder
 * reference and that field.
 */
package com.example.renovation.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.renovation.R;

public class HomeFragmentWorkTypeSelectRecyclerViewAdapter$ContentViewHolder_ViewBinding implements Unbinder {
    private HomeFragmentWorkTypeSelectRecyclerViewAdapter.ContentViewHolder target;

    @UiThread
    public HomeFragmentWorkTypeSelectRecyclerViewAdapter$ContentViewHolder_ViewBinding(HomeFragmentWorkTypeSelectRecyclerViewAdapter.ContentViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the
        // quoted field name only feeds that error message.
        target.tvItemworktypeChildname = Utils.findRequiredViewAsType(source, R.id.tv_itemworktype_childname, "field 'tvItemworktypeChildname'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragmentWorkTypeSelectRecyclerViewAdapter.ContentViewHolder target = this.target;
        // A second unbind call fails here because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvItemworktypeChildname = null;
    }
}

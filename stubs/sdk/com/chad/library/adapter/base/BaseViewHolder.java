// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library, not served in that API): called members only.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) itemView.findViewById(viewId)).setText(value);
        return this;
    }

    public BaseViewHolder addOnClickListener(int viewId) {
        // In the library this also attaches a listener that reports the tap to the adapter's
        // child-click listener; here the view is only made clickable.
        itemView.findViewById(viewId).setClickable(true);
        return this;
    }
}

// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library, not served in that API): called members only.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    private final int layoutResId;
    private List<T> data;
    private OnItemClickListener onItemClickListener;
    private LinearLayout footerLayout;
    private static final int FOOTER_VIEW = 0x333;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Adds a view to the footer shown after the last item; returns its index in the footer. */
    public int addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
        return footerLayout.getChildCount() - 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW) return (K) new BaseViewHolder(footerLayout);
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (position < data.size()) convert(holder, data.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? 0 : FOOTER_VIEW;
    }

    @Override
    public int getItemCount() {
        // Only data rows and one footer row are counted here. The library also counts header,
        // empty-view and load-more rows, none of which this stub has.
        return data.size() + (footerLayout == null ? 0 : 1);
    }
}

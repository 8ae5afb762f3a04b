/*
 * Shows a flat list of work-type entities as a two-level list, choosing per row between a header
 * layout and a child layout from the entity's Pid. getItemViewType returns the layout resource id
 * itself, onCreateViewHolder uses that id to pick the holder class, and onBindViewHolder tells the
 * two apart by holder type. The workTypes list is the single source of rows: getItemCount reads
 * its size and addData appends to it while telling the view which range was inserted. Child rows
 * set a click handler on their text that reports position, id and entity to the registered
 * listener.
 */
package com.example.renovation.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.renovation.R;
import com.example.renovation.entity.response.WorkTypeEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomeFragmentWorkTypeSelectRecyclerViewAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private List<String> names = new ArrayList<>();
    private List<WorkTypeEntity> workTypes;
    private Context context;
    /**
     * Held only while attached to a RecyclerView; onClick uses it to map a clicked view back to
     * its adapter position.
     */
    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    private OnItemClickListener listener;


    /**
     * position is the adapter index, id comes from getItemId, and entity is the WorkTypeEntity at
     * that position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, long id, WorkTypeEntity entity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public HomeFragmentWorkTypeSelectRecyclerViewAdapter(Context context) {
        this.context = context;
        workTypes = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType is the layout id from getItemViewType, so a row whose Pid is 0 lands here and
        // every other Pid lands in the else branch.
        if (viewType == R.layout.item_gongzhongxuanze) {
            LayoutInflater.from(context).inflate(viewType, parent, false);
            viewHolder = new HeadViewHolder(
                    inflater.inflate(R.layout.item_gongzhongxuanze, parent, false));
        } else {
            LayoutInflater.from(context).inflate(viewType, parent, false);
            viewHolder = new ContentViewHolder(
                    inflater.inflate(R.layout.item_popworktype, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Header rows only show the work type name
        if (viewHolder instanceof HeadViewHolder) {
            ((HeadViewHolder) viewHolder).tvWorktype.setText(workTypes.get(position).WorkName);
            return;
        }
        // Any holder that is not a HeadViewHolder is cast to ContentViewHolder, which holds
        // because onCreateViewHolder makes only these two kinds.
        ContentViewHolder holder = (ContentViewHolder) viewHolder;
        holder.tvItemworktypeChildname.setText(workTypes.get(position).WorkName);
        holder.tvItemworktypeChildname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, getItemId(position), workTypes.get(position));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an entity with Pid 0 becomes a header row, while one with Pid 7 becomes a child
        // row.
        if (workTypes.get(position).Pid == 0) {
            return R.layout.item_gongzhongxuanze;
        } else {
            return R.layout.item_popworktype;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return workTypes.size();
    }

    public void addData(Collection<? extends WorkTypeEntity> newWorkTypes) {
        // startRow is the old size, so appending 3 items to a list of 5 notifies an insert of
        // positions 5 to 7.
        int startRow = workTypes.size();
        workTypes.addAll(newWorkTypes);
        notifyItemRangeInserted(startRow, newWorkTypes.size());
    }

    @Override
    public void onClick(View v) {
        if (recyclerView != null && listener != null) {
            // getChildAdapterPosition maps the clicked child view back to its row; the check above
            // skips this while detached or when no listener is set.
            int position = recyclerView.getChildAdapterPosition(v);
            long id = getItemId(position);
            listener.onItemClick(position, id, workTypes.get(position));
        }
    }

    /**
     * Child-row holder whose name text view is filled by ButterKnife.bind in the constructor.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_itemworktype_childname)
        TextView tvItemworktypeChildname;

        ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Header-row holder whose divider and title views are filled by ButterKnife.bind in the
     * constructor.
     */
    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_divider)
        View viewDivider;
        @BindView(R.id.tv_worktype)
        TextView tvWorktype;

        HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Lists WorkOrders entries as rows of item_projectrelease_rv, each with a name, head count, price
 * and a delete control. getView reuses or inflates a row, fills the three values from the current
 * position and sets a delete listener. Tapping delete removes that entry from the same list object
 * passed to the constructor, so the caller's list shrinks too. The adapter then redraws, and when
 * the list becomes empty it broadcasts the layout.change action.
 */
package com.example.renovation.ui.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.renovation.R;
import com.example.renovation.entity.projectList.WorkOrders;

import java.util.List;

public class WorkTypeListViewAdapter extends BaseAdapter {
    private List<WorkOrders> workTypes;
    private Context context;
    public WorkTypeListViewAdapter(List<WorkOrders> workTypes, Context context){
        this.workTypes = workTypes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return workTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return workTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_projectrelease_rv, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvItemWorktype.setText(workTypes.get(position).WorkTypeName);
        // WorkNumber and WorkPrice are concatenated with "" to turn them into text, so setText
        // gets a string rather than being treated as a resource id if they are ints.
        holder.tvPepleNum.setText(workTypes.get(position).WorkNumber+"");
        holder.tvPrice.setText(workTypes.get(position).WorkPrice+"");

        // The listener captures this bind's position. Deleting position 1 of three entries shifts
        // the old entry 2 down to index 1, and notifyDataSetChanged rebinds the rows so each
        // listener again holds its current index.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal uses the index, so the entry that sat at this position when the row was
                // last bound is the one deleted.
                workTypes.remove(position);
                notifyDataSetChanged();
                // Tell the release screen that the last work type is gone
                if (workTypes.size() == 0){
                    Intent intent= new Intent();
                    intent.setAction("layout.change");
                    context.sendBroadcast(intent);
                }
            }
        });
        return convertView;
    }
    class ViewHolder {
        @BindView(R.id.tv_item_worktype)
        TextView tvItemWorktype;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_pepleNum)
        TextView tvPepleNum;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

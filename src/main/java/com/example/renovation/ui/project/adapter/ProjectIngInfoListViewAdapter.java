/*
 * Builds one row per work-type entry, showing its name, headcount, daily price, sign-up count and
 * dates, and picks at most one of four status labels. Rows show a label only in worker mode, and
 * the owner view keeps all four hidden. The join label carries its row index as a tag and sends
 * clicks to the host's listener, which turns that index back into the entry.
 */
package com.example.renovation.ui.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.renovation.R;
import com.example.renovation.entity.projectList.WorkOrders;
import com.example.renovation.entity.projectList.WorkerInfo;
import com.example.renovation.utils.PrefsUtils;

import java.util.List;

/**
 * 项目详情工种条目的适配器（工人可报名，业主只查看）
 */
public class ProjectIngInfoListViewAdapter extends BaseAdapter {
    /**
     * Shared with the host, which refills it before rebuilding the rows.
     */
    private List<WorkOrders> workOrders;
    private Context context;
    private boolean isWorker;
    /**
     * Receives clicks from the join label only, with the row position in the view's tag.
     */
    private View.OnClickListener joinListener;

    public ProjectIngInfoListViewAdapter(List<WorkOrders> workOrders, Context context, boolean isWorker, View.OnClickListener joinListener) {
        this.workOrders = workOrders;
        this.context = context;
        this.isWorker = isWorker;
        this.joinListener = joinListener;
    }

    @Override
    public int getCount() {
        return workOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return workOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_project_ing_info_lv, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WorkOrders order = workOrders.get(position);
        holder.tvWorktype.setText(order.WorkTypeName);
        holder.tvTotalPeopleNum.setText("需" + order.WorkNumber + "人");
        holder.tvWorkerPrice.setText(order.WorkPrice + "元/天");
        holder.tvNeedPeopleNums.setText("已报名" + order.JoinNums + "人");
        holder.tvStartTime.setText("开始时间：" + order.BeginTime);
        holder.tvEndTime.setText("结束时间：" + order.EndTime);
        //是否已报名
        boolean joined = false;
        // An entry counts as joined when any worker on it has the stored user's id and a Status
        // other than 6. A null WorkerList leaves it not joined.
        if (order.WorkerList != null) {
            for (WorkerInfo worker : order.WorkerList) {
                if (worker.WorkerID == PrefsUtils.getUserData(context).userId && worker.Status != 6) {
                    joined = true;
                }
            }
        }
        // All four labels are hidden first so a recycled row never keeps the label of its previous
        // entry.
        holder.tvJoin.setVisibility(View.GONE);
        holder.tvNojoin.setVisibility(View.GONE);
        holder.tvAlreadyFull.setVisibility(View.GONE);
        holder.tvAlreadyJoin.setVisibility(View.GONE);
        // The order of checks decides the label: joined first, then a ProjectStatus other than 1,
        // then full, then join. For example, WorkNumber 3 and JoinNums 3 with status 1 and not
        // joined shows full. WorkNumber 0 never counts as full.
        if (isWorker) {
            if (joined) {
                holder.tvAlreadyJoin.setVisibility(View.VISIBLE);
            } else if (order.ProjectStatus != 1) {
                holder.tvNojoin.setVisibility(View.VISIBLE);
            } else if (order.WorkNumber > 0 && order.JoinNums >= order.WorkNumber) {
                holder.tvAlreadyFull.setVisibility(View.VISIBLE);
            } else {
                holder.tvJoin.setVisibility(View.VISIBLE);
                // The position tag is what the host reads back in its onClick to pick the entry.
                holder.tvJoin.setTag(position);
                holder.tvJoin.setOnClickListener(joinListener);
            }
        }
        return convertView;
    }

    /**
     * ButterKnife binds these once per inflated row. v1 and v2 are bound but not changed by
     * getView.
     */
    static class ViewHolder {
        @BindView(R.id.tv_worktype)
        TextView tvWorktype;
        @BindView(R.id.tv_total_people_num)
        TextView tvTotalPeopleNum;
        @BindView(R.id.tv_worker_price)
        TextView tvWorkerPrice;
        @BindView(R.id.tv_need_people_nums)
        TextView tvNeedPeopleNums;
        @BindView(R.id.tv_start_time)
        TextView tvStartTime;
        @BindView(R.id.tv_end_time)
        TextView tvEndTime;
        @BindView(R.id.tv_join)
        TextView tvJoin;
        @BindView(R.id.tv_Nojoin)
        TextView tvNojoin;
        @BindView(R.id.tv_already_full)
        TextView tvAlreadyFull;
        @BindView(R.id.tv_already_join)
        TextView tvAlreadyJoin;
        @BindView(R.id.v1)
        View v1;
        @BindView(R.id.v2)
        View v2;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

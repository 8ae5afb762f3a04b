/*
 * Feeds a list of work orders to a ListView, one row per order, showing work type and head count,
 * daily price, and start and end times. The list is kept by reference, so later changes to it show
 * up on the next getCount or getView. getView inflates a row only when there is no view to
 * recycle, binds a ViewHolder through ButterKnife and stores it as the view's tag. Later calls for
 * a recycled view read the holder back from that tag.
 */
package com.example.renovation.ui.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.renovation.R;
import com.example.renovation.entity.projectList.WorkOrders;

import java.util.List;

/**
 * 订单信息类别listview的适配器
 */
public class MultipleWorkTypeOrderInfoListViewAdapter_not_release extends BaseAdapter {
    private List<WorkOrders> workOrders;
    private Context context;

    public MultipleWorkTypeOrderInfoListViewAdapter_not_release(List<WorkOrders> workOrders, Context context) {
        this.workOrders = workOrders;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor would throw here.
        return workOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return workOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when items are inserted or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row the parent's layout params, and
            // the ListView attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_multiple_work_type_order_info_not_release, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was tagged when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
//设置条目信息
        holder.tvWorktypeNum.setText(workOrders.get(position).WorkTypeName + workOrders.get(position).WorkNumber + "人");
        // Each line of text joins the order's field values with fixed labels or units; for
        // example, a WorkTypeName of "Painter" and a WorkNumber of 3 show as "Painter3", followed
        // by the head-count suffix.
        holder.tvWorkerPrice.setText(workOrders.get(position).WorkPrice + "元/天");
        holder.tvProjectStartTime.setText("开始时间：" + workOrders.get(position).BeginTime);
        holder.tvProjectEndTime.setText("结束时间：" + workOrders.get(position).EndTime);
        // The first row's spacer v1 gets a height of 50 pixels and every later row gets 15, so
        // position 0 gets 50 and position 4 gets 15. Both branches must set it, because a recycled
        // view keeps the height from its last use.
        if (position > 0) {
            //修改条目间距
            holder.v1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 15));
        } else {
            holder.v1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50));
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    /**
     * Holds one row's child views, which ButterKnife fills in the constructor; each id must exist
     * in the inflated row layout, or binding throws.
     */
    static class ViewHolder {
        @BindView(R.id.v1)
        View v1;
        @BindView(R.id.tv_worktype_num)
        TextView tvWorktypeNum;
        @BindView(R.id.tv_worker_price)
        TextView tvWorkerPrice;
        @BindView(R.id.tv_project_start_time)
        TextView tvProjectStartTime;
        @BindView(R.id.tv_project_end_time)
        TextView tvProjectEndTime;
        @BindView(R.id.v2)
        View v2;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}

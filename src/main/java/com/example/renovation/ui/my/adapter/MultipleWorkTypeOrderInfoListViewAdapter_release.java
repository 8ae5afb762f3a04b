/*
 * Fills a list with one row per WorkOrders entry. Each row shows how many workers are still
 * needed, the work type with its headcount, the daily price, the start and end times, and a
 * FlowLayout of worker names. getView either inflates a new row and binds a ViewHolder to it, or
 * reuses a row after resetting the holder's flow layout, icon and expand state. With 1 to 8
 * joined, workers whose Status is 1 are listed and the area is shown in full. Above 8, every
 * worker is listed in an area collapsed to 45dp with an expand/collapse toggle. Tapping a name
 * opens WorkInfoActivity for that worker's ID.
 */
package com.example.renovation.ui.my.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.renovation.R;
import com.example.renovation.customview.FlowLayout;
import com.example.renovation.entity.WorkInfoEntity;
import com.example.renovation.entity.projectList.WorkOrders;
import com.example.renovation.ui.worker.WorkInfoActivity;
import com.example.renovation.utils.DensityUtils;
import com.example.renovation.utils.IntentUtils;
import com.example.renovation.utils.PrefsUtils;

import java.util.List;

public class MultipleWorkTypeOrderInfoListViewAdapter_release extends BaseAdapter {

    /**
     * The caller's list, stored without copying. getCount, getItem and getView all index into it,
     * so row positions are list indexes.
     */
    private List<WorkOrders> workOrders;
    private Context context;
    /**
     * Join count of the row most recently passed to getView. It is overwritten at the start of
     * every getView call and read only within that call.
     */
    private int joinNums = 0;

    /**
     * Keeps the list, and the context used to inflate rows and to read resources and preferences.
     */
    public MultipleWorkTypeOrderInfoListViewAdapter_release(List<WorkOrders> workOrders, Context context, int left, int i) {
        this.workOrders = workOrders;
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This is read before the new/reused branch because both branches choose their layout from
        // it. A JoinNums of 0 or below hides the worker area.
        joinNums = workOrders.get(position).JoinNums;
        final ViewHolder holder;
        if (convertView == null) {
            // New row: inflate without attaching to the parent, then bind the holder. The holder
            // is stored in the view's tag at the end so a recycled row can recover it.
            holder = new ViewHolder(convertView = LayoutInflater.from(context).inflate(R.layout.item_multiple_work_type_order_info_release, parent, false));
            // tvStatus's clickable flag records the expand state of the worker area. True means
            // collapsed, so the next tap expands; false means expanded. A new row starts
            // collapsed.
            holder.tvStatus.setClickable(true);
            //如果参与人数大于0
            if (joinNums > 0) {
                //如果参与人数小于等于8条
                if (joinNums <= 8) {
                    // Eight or fewer joined: the area wraps its content, so all names show and no
                    // toggle is needed.
                    holder.fl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (workOrders.get(position).WorkerList != null && workOrders.get(position).WorkerList.size() > 0) {

                        for (int k = 0; k < workOrders.get(position).WorkerList.size(); k++) {
                            // Only workers with Status 1 get a name here. The over-8 branch lists
                            // every worker in WorkerList whatever its Status.
                            if (workOrders.get(position).WorkerList.get(k).Status == 1) {
                                final TextView workerView = new TextView(context);
                                workerView.setText(workOrders.get(position).WorkerList.get(k).WorkerName);
                                // The worker's ID is kept as the view id so the click handler can
                                // read it back with getId.
                                workerView.setId(workOrders.get(position).WorkerList.get(k).WorkerID);
                                workerView.setTextColor(context.getResources().getColor(R.color.blue_1c));
                                workerView.setGravity(Gravity.CENTER);
                                // Cell width is a quarter of the stored 'with' preference minus
                                // dp2px(50), giving four names per line. Example: with '1080' and
                                // dp2px returning 150, each cell is (1080 - 150) / 4 = 232. The
                                // preference must hold an integer; an empty or non-numeric value
                                // makes parseInt throw.
                                workerView.setLayoutParams(new LinearLayout.LayoutParams((Integer.parseInt(PrefsUtils.getString(context, "with", "")) - DensityUtils.dp2px(context, 50)) / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
                                workerView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Sends a WorkInfoEntity holding only the worker ID, plus
                                        // isJoin set to true. The over-8 branch sends the same
                                        // entity without isJoin.
                                        Bundle bundle = new Bundle();
                                        WorkInfoEntity entity = new WorkInfoEntity();
                                        entity.setID(workerView.getId());
                                        bundle.putSerializable("workerInfo", entity);
                                        bundle.putBoolean("isJoin", true);
                                        IntentUtils.startActivityWithExtras(context, WorkInfoActivity.class, bundle);
                                    }
                                });
                                holder.fl.addView(workerView);
                            }
                        }
                    }
                    // An empty cell of the same width is appended after the names.
                    final TextView workerView = new TextView(context);
                    workerView.setText("");
                    workerView.setLayoutParams(new LinearLayout.LayoutParams((Integer.parseInt(PrefsUtils.getString(context, "with", "")) - DensityUtils.dp2px(context, 50)) / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder.fl.addView(workerView);
                    // No toggle is shown for 8 or fewer.
                    holder.rlOpen.setVisibility(View.GONE);
                    // Bottom padding is 5dp in the fully shown state. The collapsed state of the
                    // over-8 branch uses 0 bottom padding.
                    holder.fl.setPadding(DensityUtils.dp2px(context, 25), DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 25), DensityUtils.dp2px(context, 5));

                }
                //大于8条
                else {
                    // More than 8: show the toggle and clip the area to 45dp until it is expanded.
                    holder.rlOpen.setVisibility(View.VISIBLE);
                    holder.ivZhankai.setVisibility(View.VISIBLE);
                    holder.fl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 45)));
                    if (workOrders.get(position).WorkerList != null && workOrders.get(position).WorkerList.size() > 0) {
                        for (int k = 0; k < workOrders.get(position).WorkerList.size(); k++) {
                            final TextView workerView = new TextView(context);
                            workerView.setText(workOrders.get(position).WorkerList.get(k).WorkerName);

                            workerView.setTextColor(context.getResources().getColor(R.color.blue_1c));
                            workerView.setId(workOrders.get(position).WorkerList.get(k).WorkerID);
                            workerView.setGravity(Gravity.CENTER);
                            workerView.setLayoutParams(new LinearLayout.LayoutParams((Integer.parseInt(PrefsUtils.getString(context, "with", "")) - DensityUtils.dp2px(context, 50)) / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
                            workerView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    WorkInfoEntity entity = new WorkInfoEntity();
                                    entity.setID(workerView.getId());
                                    bundle.putSerializable("workerInfo", entity);
                                    IntentUtils.startActivityWithExtras(context, WorkInfoActivity.class, bundle);
                                }
                            });
                            holder.fl.addView(workerView);
                        }
                    }
                    final TextView workerView = new TextView(context);
                    workerView.setText("");
                    workerView.setLayoutParams(new LinearLayout.LayoutParams((Integer.parseInt(PrefsUtils.getString(context, "with", "")) - DensityUtils.dp2px(context, 50)) / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder.fl.addView(workerView);
                    // The tag holds the row position, which the click handler compares against the
                    // position captured in its closure.
                    holder.rlOpen.setTag(position);
                    holder.rlOpen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both the tag and the listener are set together in this branch, so
                            // the check matches for the listener most recently attached to this
                            // row.
                            if (position == (int) holder.rlOpen.getTag()) {
                                // Clickable means collapsed: switch to the zhedie icon, let the
                                // area wrap all names, and clear the flag to mark it expanded.
                                // Otherwise, restore the zhankai icon, the 45dp height and zero
                                // bottom padding, and set the flag to mark it collapsed.
                                if (holder.tvStatus.isClickable()) {
                                    Drawable AfterDrawable = context.getResources().getDrawable(R.drawable.zhedie);
                                    holder.ivZhankai.setBackground(AfterDrawable);
                                    holder.fl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    holder.fl.setPadding(DensityUtils.dp2px(context, 25), DensityUtils.dp2px(context, 5),
                                            DensityUtils.dp2px(context, 25), DensityUtils.dp2px(context, 5));
                                    holder.tvStatus.setClickable(false);
                                } else {
                                    Drawable AfterDrawable = context.getResources().getDrawable(R.drawable.zhankai);
                                    holder.ivZhankai.setBackground(AfterDrawable);
                                    holder.fl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 45)));
                                    holder.fl.setPadding(DensityUtils.dp2px(context, 25), DensityUtils.dp2px(context, 5),
                                            DensityUtils.dp2px(context, 25), 0);
                                    holder.tvStatus.setClickable(true);
                                }
                            }
                        }
                    });
                }

            }
            //参与人数小于等于0 ，就隐藏FlowLayout和展开部分
            else {
                // No one joined: hide both the names and the toggle.
                holder.fl.setVisibility(View.GONE);
                holder.rlOpen.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            // Reused row: the tag holds the holder set when the row was first inflated. Everything
            // the new-row path or a toggle may have changed is reset first: the collapsed icon,
            // the 45dp height, no children and the collapsed flag. This keeps the previous item's
            // state from carrying over.
            holder = (ViewHolder) convertView.getTag();
            Drawable AfterDrawable = context.getResources().getDrawable(R.drawable.zhankai);
            holder.ivZhankai.setBackground(AfterDrawable);
            holder.fl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 45)));
            holder.fl.setPadding(DensityUtils.dp2px(context, 25), DensityUtils.dp2px(context, 5),
                    DensityUtils.dp2px(context, 25), 0);
            // The previous item's names must be removed, or the new names would be added after
            // them.
            holder.fl.removeAllViews();
            holder.tvStatus.setClickable(true);
            //如果参与人数大于0
            if (joinNums > 0) {
                //复用的条目之前可能隐藏过FlowLayout
                holder.fl.setVisibility(View.VISIBLE);
                //如果参与人数小于等于8条
                if (joinNums <= 8) {
                    // This overrides the 45dp height applied in the reset above.
                    holder.fl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    if (workOrders.get(position).WorkerList != null && workOrders.get(position).WorkerList.size() > 0) {

                        for (int k = 0; k < workOrders.get(position).WorkerList.size(); k++) {
                            if (workOrders.get(position).WorkerList.get(k).Status == 1) {
                                final TextView workerView = new TextView(context);
                                workerView.setText(workOrders.get(position).WorkerList.get(k).WorkerName);
                                workerView.setId(workOrders.get(position).WorkerList.get(k).WorkerID);
                                workerView.setTextColor(context.getResources().getColor(R.color.blue_1c));
                                workerView.setGravity(Gravity.CENTER);
                                workerView.setLayoutParams(new LinearLayout.LayoutParams((Integer.parseInt(PrefsUtils.getString(context, "with", "")) - DensityUtils.dp2px(context, 50)) / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
                                workerView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        WorkInfoEntity entity = new WorkInfoEntity();
                                        entity.setID(workerView.getId());
                                        bundle.putSerializable("workerInfo", entity);
                                        bundle.putBoolean("isJoin", true);
                                        IntentUtils.startActivityWithExtras(context, WorkInfoActivity.class, bundle);
                                    }
                                });
                                holder.fl.addView(workerView);
                            }
                        }
                    }
                    final TextView workerView = new TextView(context);
                    workerView.setText("");
                    workerView.setLayoutParams(new LinearLayout.LayoutParams((Integer.parseInt(PrefsUtils.getString(context, "with", "")) - DensityUtils.dp2px(context, 50)) / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder.fl.addView(workerView);
                    // rlOpen may have been shown for an earlier item with more than 8, so it is
                    // hidden again.
                    holder.rlOpen.setVisibility(View.GONE);
                    holder.fl.setPadding(DensityUtils.dp2px(context, 25), DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 25), DensityUtils.dp2px(context, 5));

                }
                //大于8条
                else {
                    holder.rlOpen.setVisibility(View.VISIBLE);
                    holder.ivZhankai.setVisibility(View.VISIBLE);
                    holder.fl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 45)));
                    if (workOrders.get(position).WorkerList != null && workOrders.get(position).WorkerList.size() > 0) {
                        for (int k = 0; k < workOrders.get(position).WorkerList.size(); k++) {
                            final TextView workerView = new TextView(context);
                            workerView.setText(workOrders.get(position).WorkerList.get(k).WorkerName);
                            workerView.setId(workOrders.get(position).WorkerList.get(k).WorkerID);
                            workerView.setTextColor(context.getResources().getColor(R.color.blue_1c));
                            workerView.setGravity(Gravity.CENTER);
                            workerView.setLayoutParams(new LinearLayout.LayoutParams((Integer.parseInt(PrefsUtils.getString(context, "with", "")) - DensityUtils.dp2px(context, 50)) / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
                            workerView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    WorkInfoEntity entity = new WorkInfoEntity();
                                    entity.setID(workerView.getId());
                                    bundle.putSerializable("workerInfo", entity);
                                    IntentUtils.startActivityWithExtras(context, WorkInfoActivity.class, bundle);
                                }
                            });
                            holder.fl.addView(workerView);
                        }
                    }
                    final TextView workerView = new TextView(context);
                    workerView.setText("");
                    workerView.setGravity(Gravity.CENTER);
                    workerView.setLayoutParams(new LinearLayout.LayoutParams((Integer.parseInt(PrefsUtils.getString(context, "with", "")) - DensityUtils.dp2px(context, 50)) / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder.fl.addView(workerView);
                    // The reused row gets a fresh listener that captures the new position and
                    // holder, replacing the listener from its previous item.
                    holder.rlOpen.setTag(position);
                    holder.rlOpen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (position == (int) holder.rlOpen.getTag()) {
                                if (holder.tvStatus.isClickable()) {
                                    Drawable AfterDrawable = context.getResources().getDrawable(R.drawable.zhedie);
                                    holder.ivZhankai.setBackground(AfterDrawable);
                                    holder.fl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    holder.fl.setPadding(DensityUtils.dp2px(context, 25), DensityUtils.dp2px(context, 5),
                                            DensityUtils.dp2px(context, 25), DensityUtils.dp2px(context, 5));
                                    holder.tvStatus.setClickable(false);
                                } else {
                                    Drawable AfterDrawable = context.getResources().getDrawable(R.drawable.zhankai);
                                    holder.ivZhankai.setBackground(AfterDrawable);
                                    holder.fl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 45)));
                                    holder.fl.setPadding(DensityUtils.dp2px(context, 25), DensityUtils.dp2px(context, 5),
                                            DensityUtils.dp2px(context, 25), 0);
                                    holder.tvStatus.setClickable(true);
                                }

                            }

                        }
                    });
                }

            }
            //参与人数小于等于0 ，就隐藏FlowLayout和展开部分
            else {
                // The reset above does not touch visibility, so both views are hidden explicitly
                // here.
                holder.fl.setVisibility(View.GONE);
                holder.rlOpen.setVisibility(View.GONE);
            }
        }


        // Remaining places = WorkNumber - JoinNums. Example: WorkNumber 5 and JoinNums 3 show
        // "还差2人", and equal values show "人员已满". A negative difference is shown as it is, for
        // example "还差-1人".
        int projectStatus = workOrders.get(position).WorkNumber - workOrders.get(position).JoinNums;
        if (projectStatus == 0) {
            holder.tvProjectStatusStr.setText("人员已满");
        } else {
            holder.tvProjectStatusStr.setText("还差" + (workOrders.get(position).WorkNumber - workOrders.get(position).JoinNums) + "人");
        }
        //工种名称和人数
        holder.tvWorktypeNum.setText(workOrders.get(position).WorkTypeName + workOrders.get(position).WorkNumber + "人");
        //日标准人工价格
        holder.tvWorkerPrice.setText(workOrders.get(position).WorkPrice + "元/天");
        //开始时间
        holder.tvProjectStartTime.setText("开始时间：" + workOrders.get(position).BeginTime);
        //结束时间
        holder.tvProjectEndTime.setText("结束时间：" + workOrders.get(position).EndTime);

        // The first row gets a 10dp top spacer and later rows a 1dp divider. This is set on every
        // call because a recycled row can move between the first position and later ones.
        if (position > 0) {
            holder.v1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 1)));
        } else {
            holder.v1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 10)));
        }
        return convertView;
    }

    /**
     * Holds the row's views so a recycled row needs no new lookups. ButterKnife.bind fills the
     * fields through the matching ViewHolder_ViewBinding class.
     */
    static class ViewHolder {
        @BindView(R.id.v1)
        View v1;
        @BindView(R.id.tv_project_status_str)
        TextView tvProjectStatusStr;
        @BindView(R.id.tv_worktype_num)
        TextView tvWorktypeNum;
        @BindView(R.id.tv_worker_price)
        TextView tvWorkerPrice;
        @BindView(R.id.tv_project_start_time)
        TextView tvProjectStartTime;
        @BindView(R.id.tv_project_end_time)
        TextView tvProjectEndTime;
        @BindView(R.id.fl)
        FlowLayout fl;
        @BindView(R.id.iv_zhankai)
        ImageView ivZhankai;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.iv_zhedie)
        ImageView ivZhedie;
        @BindView(R.id.rl_open)
        RelativeLayout rlOpen;
        @BindView(R.id.v2)
        View v2;

        /**
         * Binding happens in the constructor, so the holder's fields are set as soon as it is
         * created.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Shows a list of ProjectInfo as rows of item_project_ing_lv, and opens a project's detail screen
 * when a row is tapped. getView reuses a recycled row's ViewHolder from its tag, or inflates and
 * tags a new one. It then writes title, contact, view count, address, optional time range,
 * creation time, optional work types and project code for the current position. Each optional part
 * is explicitly shown or hidden on every call so a recycled row does not keep the previous item's
 * visibility. The click handler reads the same list by captured position and updates that item's
 * ViewNumber in place.
 */
package com.example.renovation.ui.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.renovation.R;
import com.example.renovation.entity.projectList.ProjectInfo;
import com.example.renovation.ui.project.activity.ProjectIngInfoActivity;
import com.example.renovation.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ProjectIngListAdapter extends BaseAdapter {
    private List<ProjectInfo> projects;
    private Context context;

    public ProjectIngListAdapter(List<ProjectInfo> projects, Context context) {
        this.projects = projects;
        this.context = context;
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public Object getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_project_ing_lv, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(projects.get(position).Title);
        holder.tvLinkman.setText(projects.get(position).LinkMan);
        holder.tvLiulanNum.setText(projects.get(position).ViewNumber + "");
        // Address must be non-null here, since contains is called on it directly.
        String str = projects.get(position).Address;

        // Only the first hyphen is removed. "A-B-C" becomes "AB-C" (strFirst "A", strSecond
        // "B-C"), "-B" becomes "B", and an address without a hyphen is shown unchanged.
        if (str.contains("-")) {
            String strSecond = str.substring(str.indexOf("-") + 1);
            String strFirst = "";
            try {
                strFirst = str.substring(0, str.indexOf("-"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tvProjectAddress.setText(strFirst + strSecond);
        } else {
            holder.tvProjectAddress.setText(str);
        }
        // IsTerm equal to 1 hides the whole time row. Any other value shows it with BeginTime and
        // EndTime joined by a dash, including when either is null.
        if (projects.get(position).IsTerm == 1) {
            holder.llTime.setVisibility(View.GONE);
        } else {
            holder.llTime.setVisibility(View.VISIBLE);
            holder.tvProjectTime.setText(projects.get(position).BeginTime + " ─ " + projects.get(position).EndTime);
        }
        holder.tvCreateTime.setText(projects.get(position).CreateTime);
        // Work types are shown only when WorkTypeStr is neither null nor empty; otherwise the
        // entire llWorktype row is hidden.
        if (projects.get(position).WorkTypeStr != null && !projects.get(position).WorkTypeStr.equals("")){
            holder.llWorktype.setVisibility(View.VISIBLE);
            holder.tvWorkTypes.setText(projects.get(position).WorkTypeStr);
        }else{
            holder.llWorktype.setVisibility(View.GONE);
        }
        // The project code is shown after a fixed label prefix.
        holder.tvProjectCode.setText("项目编号：" + projects.get(position).ProjectCode);

        // A new listener replaces any earlier one on this recycled view. It captures the final
        // position, so it always opens the item currently bound to the row.
        holder.llItemProjectingLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is started only with a connection. Otherwise a short toast is
                // shown and neither the analytics event nor the view count changes.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // This records a Umeng analytics event named projectInfoNum before the
                    // activity starts.
                    MobclickAgent.onEvent(context, "projectInfoNum");
                    context.startActivity(new Intent(context, ProjectIngInfoActivity.class)
                            .putExtra("projectID", projects.get(position).ID)
                            .putExtra("type", "worker"));
                    // The count is raised only in the in-memory ProjectInfo. No
                    // notifyDataSetChanged is called here, so the number at tvLiulanNum changes
                    // only when this row is next bound.
                    projects.get(position).ViewNumber++;
                } else {
                    Toast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_details)
        TextView tvDetails;
        @BindView(R.id.tv_linkman)
        TextView tvLinkman;
        @BindView(R.id.tv_liulan_num)
        TextView tvLiulanNum;
        @BindView(R.id.tv_project_address)
        TextView tvProjectAddress;
        @BindView(R.id.tv_project_time)
        TextView tvProjectTime;
        @BindView(R.id.tv_work_types)
        TextView tvWorkTypes;
        @BindView(R.id.ll_worktype)
        LinearLayout llWorktype;
        @BindView(R.id.tv_create_time)
        TextView tvCreateTime;
        @BindView(R.id.tv_project_code)
        TextView tvProjectCode;
        @BindView(R.id.ll_item_projecting_lv)
        LinearLayout llItemProjectingLv;
        @BindView(R.id.ll_time)
        LinearLayout llTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

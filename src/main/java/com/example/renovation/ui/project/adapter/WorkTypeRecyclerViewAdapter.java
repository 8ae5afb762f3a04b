/*
 * Shows a list of ProjectWorks entries in a RecyclerView, inflating one item layout per row. The
 * constructor stores the list reference itself, so addWork changes the caller's list and
 * getItemCount follows its size. Each row's work-type text view is found by id in the holder
 * constructor.
 */
package com.example.renovation.ui.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.example.renovation.R;
import com.example.renovation.entity.projectRelease.ProjectWorks;

import java.util.List;

public class WorkTypeRecyclerViewAdapter extends RecyclerView.Adapter<WorkTypeRecyclerViewAdapter.MyViewHolder> {

    private List<ProjectWorks> projectWorks;
    private Context context;

    public WorkTypeRecyclerViewAdapter(List<ProjectWorks> projectWorks, Context context) {
        this.projectWorks = projectWorks;
        this.context = context;
    }

    //自己定义一个类
   public  static class MyViewHolder extends RecyclerView.ViewHolder  {
        //定义一个布局中控件对象

        @BindView(R.id.tv_price)
        TextView tvPrice;
        TextView tvItemWorktype;
        @BindView(R.id.tv_pepleNum)
        TextView tvPepleNum;

        public MyViewHolder(View view) {
            super(view);
            // The work-type view is found directly by id here, while the annotated price and
            // people-count fields are set only by the matching binding class.
            tvItemWorktype = view.findViewById(R.id.tv_item_worktype);
        }


    }


    @Override
    public WorkTypeRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //得到一个View对象相当于布局打气出来的
        View view = LayoutInflater.from(context).inflate(R.layout.item_projectrelease_rv, parent, false);
        return new WorkTypeRecyclerViewAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkTypeRecyclerViewAdapter.MyViewHolder holder, int position) {
        holder.tvItemWorktype.setText("djsklafj");

    }
    /**
     * Always inserts at the front and notifies index 0, so the RecyclerView animates one new first
     * row and shifts the existing rows down by one.
     */
    public void addWork(ProjectWorks projectWork, int position) {

        projectWorks.add(0, projectWork);
        notifyItemInserted(0);
    }
    @Override
    public int getItemCount() {
        return projectWorks.size();
    }
}

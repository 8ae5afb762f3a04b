/*
 * Adapts a list of ProjectInfo to rows of item_project_ing_lv, showing address, work types,
 * publish time and the publisher's picture. getCount and getItem read the list given to the
 * constructor, and item ids are positions. getView recycles a row through the ViewHolder kept in
 * its tag, or inflates and tags a new one. It rewrites all four fields on every call and starts a
 * Glide load of UserImage into the row's ImageView.
 */
package com.example.renovation.ui.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.renovation.R;
import com.example.renovation.entity.projectList.ProjectInfo;

import java.util.List;

public class ProjectIngListViewAdapter extends BaseAdapter {
    private List<ProjectInfo> projects;
    private Context context;

    public ProjectIngListViewAdapter(List<ProjectInfo> projects, Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_project_ing_lv, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The address is shown exactly as stored, hyphens included.
        holder.tvProjectAddress.setText(projects.get(position).Address);
        holder.tvWorktype.setText(projects.get(position).WorkTypes);
        holder.tvProjectTime.setText(projects.get(position).PublishTime);
        // Each branch builds the image address by putting a fixed host string directly in front of
        // UserImage, with no separator added. The stored value is used as the rest of the address.
        // No placeholder is given to Glide here.
        if ("https://www.renovation-app.example/".startsWith("http://uat.renovation-app.example/")){
            Glide.with(context).load("uatimg.renovation-app.example"+projects.get(position).UserImage).into(holder.ivUserPic);
        }else{
            Glide.with(context).load("img.renovation-app.example"+projects.get(position).UserImage).into(holder.ivUserPic);
        }


        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.iv_userPic)
        ImageView ivUserPic;
        @BindView(R.id.tv_project_address)
        TextView tvProjectAddress;
        @BindView(R.id.tv_worktype)
        TextView tvWorktype;
        @BindView(R.id.tv_project_time)
        TextView tvProjectTime;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

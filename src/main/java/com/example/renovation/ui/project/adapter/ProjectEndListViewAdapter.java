/*
 * Adapts a list of ProjectInfo to rows of the item_project_end_lv layout. getCount and getItem
 * read the list passed to the constructor, and the item id is just the position. getView inflates
 * a row only when no recycled view is offered and keeps its ViewHolder in the view's tag. It then
 * rewrites the address, work type, time and avatar for the current position, so a recycled row
 * shows this item's values rather than the previous item's. The avatar's last URI is also kept in
 * a tag on the ImageView so a rebind can tell whether the picture changed.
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

public class ProjectEndListViewAdapter extends BaseAdapter {
    private List<ProjectInfo> projects;
    private Context context;
    public ProjectEndListViewAdapter(List<ProjectInfo> projects, Context context){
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_project_end_lv, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first two parts of the split are shown. "A-B-C" gives "AB", "A" gives "A", and
        // "A-" gives "A" because split drops trailing empty strings.
        String[] arr = projects.get(position).Address.split("-");
        holder.tvProjectAddress.setText(arr.length > 1 ? arr[0] + arr[1] : arr[0]);
        holder.tvWorktype.setText(position + "");
        holder.tvProjectTime.setText(projects.get(position).PublishTime);
        holder.tvWorktype.setText(projects.get(position).WorkTypes);
        // Reset to the default icon only when the recycled view showed another image
        String temp = (String) holder.ivUserPic.getTag(R.id.imageloader_uri);
        String s = projects.get(position).UserImage;
        if (!s.equals(temp)) {
            holder.ivUserPic.setImageResource(R.drawable.icon_defaulticon);
        }
        // The tag is written after the comparison above, so the next rebind of this view compares
        // against this row's image.
        holder.ivUserPic.setTag(R.id.imageloader_uri, s);
        if ("https://www.renovation-app.example/".startsWith("http://uat.renovation-app.example/")){
            // An empty UserImage skips Glide. The view keeps the default icon set above, or its
            // earlier picture if the stored URI was also empty.
            if (!projects.get(position).UserImage.equals("")) {
                Glide.with(context).load(s).placeholder(R.drawable.icon_defaulticon).dontAnimate().into(holder.ivUserPic);
            }
        }else{
            if (!projects.get(position).UserImage.equals("")) {
                Glide.with(context).load(s).placeholder(R.drawable.icon_defaulticon).dontAnimate().into(holder.ivUserPic);
            }

        }


        return convertView;
    }

    static class ViewHolder {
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

/*
 * Drives a ListView of ProjectItem rows, each showing code, status, contact, time, a contact
 * picture and an address with its first dash removed. getView reuses rows through a ViewHolder
 * stored as the row's tag and loads the picture with Glide. It wires two click listeners per row.
 * The delete icon removes the item from the list and refreshes. The row opens
 * ProjectIngInfoActivity with the item id, a "worker" or "user" type read from preferences, and
 * the position. The list passed in is held, not copied, so removals here change the caller's list
 * too.
 */
package com.example.renovation.ui.my.adapter;

import model.ProjectItem;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.renovation.R;
import com.example.renovation.ui.project.activity.ProjectIngInfoActivity;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.PrefsUtils;

import java.util.List;

/**
 * <一人基层多员的listview的适配器>
 */
public class MultipleWorkTypeListViewAdapter extends BaseAdapter {
    /**
     * Shared with the caller and shrunk by the delete listener; getCount and every position lookup
     * read it live.
     */
    private List<ProjectItem> items;
    private Context context;

    public MultipleWorkTypeListViewAdapter(List<ProjectItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when an earlier item is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout once and stores its holder as the tag; a recycled row gets
        // the holder back from that tag.
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_multiple_worktype_lv,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The address loses its first dash. For "A-B-C" the dash is at index 1, so s="B-C" and
        // s2="A", and the row shows "AB-C".
        String pStr = items.get(position).address;
        if (pStr.contains("-")) {
            String s = pStr.substring(pStr.indexOf("-") + 1);
            String s2 = "";
            try {
                s2 = pStr.substring(0, pStr.indexOf("-"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            pStr = s2 + s;
            holder.tvProjectAddress.setText(pStr);
        } else {
            holder.tvProjectAddress.setText(pStr);
        }
        holder.tvProjectCode.setText(items.get(position).projectCode);
        holder.tvProjectStatus.setText(items.get(position).statusStr);
        holder.tvLinkman.setText(items.get(position).linkMan);
        holder.tvProjectTime.setText(items.get(position).createTime);

        // The tag keeps the URL this ImageView last showed. The default icon is set only when a
        // recycled row held a different picture, so a row rebound to the same URL does not flash
        // back to the placeholder.
        String ivUserPicUrl = (String) holder.ivUserPic.getTag(R.id.imageloader_uri);
        String url = items.get(position).userImage;
        if (!url.equals(ivUserPicUrl)) {
            holder.ivUserPic.setImageResource(R.drawable.icon_defaulticon);
        }
        holder.ivUserPic.setTag(R.id.imageloader_uri, url);
        // For an empty URL, clearing cancels any Glide load still pending on the recycled view, so
        // an older row's picture cannot land here.
        if (!items.get(position).userImage.equals("")) {
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.icon_defaulticon)
                    .dontAnimate()
                    .into(holder.ivUserPic);
        } else {
            Glide.clear(holder.ivUserPic);
        }

        //点击图标删除
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除信息
                items.remove(position);
                // Runs after removing the item at the position captured when this row was bound;
                // it makes every row rebind with the positions of the shrunk list.
                notifyDataSetChanged();
            }
        });

        //点击listview条目
        holder.rlItemMultipleWorktype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the row only shows a short toast and nothing is opened.
                if (NetworkUtils.isNetworkAvailable(MultipleWorkTypeListViewAdapter.this.context)){
                    String user = PrefsUtils.getString(MultipleWorkTypeListViewAdapter.this.context,"usertype","");
                    // Only a stored user type equal to 工人 sends type "worker"; any other value,
                    // including the empty default, sends "user".
                    if (user.equals("工人")){
                        context.startActivity(new Intent(context, ProjectIngInfoActivity.class)
                                .putExtra("projectID",items.get(position).id)
                                .putExtra("type","worker")
                                .putExtra("position",position));
                    }else {
                        context.startActivity(new Intent(context, ProjectIngInfoActivity.class)
                                .putExtra("projectID",items.get(position).id)
                                .putExtra("type","user")
                                .putExtra("position",position));
                    }
                }else {
                    Toast.makeText(context,"当前无网络连接",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The last row shows v1 and hides v2; every other row does the reverse.
        if (position==items.size()-1){
            holder.v1.setVisibility(View.VISIBLE);
            holder.v2.setVisibility(View.GONE);
        }else {
            holder.v1.setVisibility(View.GONE);
            holder.v2.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * ButterKnife fills these fields through the matching ViewBinding class, which assigns them
     * directly, so they stay package-private.
     */
    static class ViewHolder {
        @BindView(R.id.tv_project_code)
        TextView tvProjectCode;
        @BindView(R.id.tv_project_status)
        TextView tvProjectStatus;
        @BindView(R.id.iv_del)
        ImageView ivDel;
        @BindView(R.id.iv_userPic)
        ImageView ivUserPic;
        @BindView(R.id.tv_project_address)
        TextView tvProjectAddress;
        @BindView(R.id.tv_linkman)
        TextView tvLinkman;
        @BindView(R.id.tv_project_time)
        TextView tvProjectTime;
        @BindView(R.id.rl_item_multiple_worktype)
        RelativeLayout rlItemMultipleWorktype;
        @BindView(R.id.v1)
        View v1;
        @BindView(R.id.v2)
        View v2;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}

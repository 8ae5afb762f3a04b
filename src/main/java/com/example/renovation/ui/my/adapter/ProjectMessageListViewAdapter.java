/*
 * Feeds a ListView with one row per ProjectMessage, showing the poster's name, content, time and
 * avatar. getView recycles rows through a ViewHolder stored as each row's tag. It resets the
 * avatar to a default drawable before loading a remote image with Glide.
 */
package com.example.renovation.ui.my.adapter;

import model.ProjectMessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.renovation.R;

import java.util.List;

/**
 * <项目留言listview的适配器>
 */
public class ProjectMessageListViewAdapter extends BaseAdapter {
    /**
     * The caller's list is stored as is, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    private List<ProjectMessage> messages;
    private Context context;

    public ProjectMessageListViewAdapter(List<ProjectMessage> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated with attachToRoot false so the ListView does the attaching, and
        // reused rows get back the holder stored in their tag here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_project_message_lv, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProjectMessage message = messages.get(position);
        holder.tvUsername.setText(message.createUserName);
        holder.tvContent.setText(message.content);
        holder.tvTime.setText(message.createTime);
        // A recycled row may still show the previous message's picture, so the default icon is set
        // first. A null or empty userImage then keeps it, and any other value is loaded with the
        // same icon as placeholder.
        holder.ivUserPic.setImageResource(R.drawable.icon_defaulticon);
        if (message.userImage != null && !message.userImage.equals("")) {
            Glide.with(context)
                    .load(message.userImage)
                    .placeholder(R.drawable.icon_defaulticon)
                    .dontAnimate()
                    .into(holder.ivUserPic);
        }
        return convertView;
    }

    /**
     * Caches the four child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static class ViewHolder {
        ImageView ivUserPic;
        TextView tvUsername;
        TextView tvContent;
        TextView tvTime;

        ViewHolder(View view) {
            ivUserPic = (ImageView) view.findViewById(R.id.iv_userPic);
            tvUsername = (TextView) view.findViewById(R.id.tv_username);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}

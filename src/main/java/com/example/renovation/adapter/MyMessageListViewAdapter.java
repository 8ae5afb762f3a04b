/*
 * Adapts a list of messages to ListView rows showing title, content and creation time. Rows are
 * recycled through a ViewHolder stored in each row's tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.example.renovation.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.renovation.R;
import com.example.renovation.entity.myMessage.MyMessageEntity;

import java.util.List;

/**
 * <我的消息listview的适配器>
 */
public class MyMessageListViewAdapter extends BaseAdapter {
    private List<MyMessageEntity> messages;
    private Context context;

    public MyMessageListViewAdapter(List<MyMessageEntity> messages, Context context, Activity activity) {
        // The list is kept by reference, so changes the caller makes show up after
        // notifyDataSetChanged.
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
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // holder is cached in the tag.
        if (convertView == null) {
            // Passing false lets the ListView attach the row itself while still using the parent's
            // layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_message_lv, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyMessageEntity message = messages.get(position);
        holder.tvTitle.setText(message.MessageTitle);
        holder.tvContent.setText(message.MessageContent);
        holder.tvTime.setText(message.MessageCreateTime);
        return convertView;
    }

    /**
     * Caches the three text views of one row so recycled rows skip the lookups.
     */
    static class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;

        ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}

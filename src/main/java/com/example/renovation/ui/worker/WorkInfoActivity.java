/*
 * Shows one worker's details with the users' comments below them. onCreate reads the
 * WorkInfoEntity passed under "workerInfo" and the "isJoin" flag, puts the worker header from
 * WorkerInfoHeaders at the top of the list, then asks ApiService.getUserService for that worker's
 * ID. When the reply arrives, its Result list is appended to the comments field, which the inner
 * CommentAdapter reads for every row. A second header showing the comment count is then added and
 * the list is refreshed.
 */
package com.example.renovation.ui.worker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.renovation.R;
import com.example.renovation.constants.ApiService;
import com.example.renovation.entity.CommontEntity;
import com.example.renovation.entity.WorkInfoEntity;
import com.example.renovation.entity.response.GetUserServicesResponseEntity;

import java.util.ArrayList;
import java.util.List;

import api.ApiCallback;
import api.ApiClient;

/**
 * 工人详情：工人信息和用户评价
 */
public class WorkInfoActivity extends AppCompatActivity {
    private ListView listView;
    private List<CommontEntity> comments = new ArrayList<>();
    private CommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_info);
        // The request at the end calls workInfo.getID(), so the starting intent must carry this
        // extra.
        WorkInfoEntity workInfo = (WorkInfoEntity) getIntent().getSerializableExtra("workerInfo");
        boolean isJoin = getIntent().getBooleanExtra("isJoin", false);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.lv_workinfo);
        // The worker header goes in before setAdapter, because older ListView versions require
        // headers to be added first.
        listView.addHeaderView(WorkerInfoHeaders.createWorkInfoHeader(this, workInfo, isJoin));
        adapter = new CommentAdapter();
        listView.setAdapter(adapter);
        ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
            @Override
            public void onSuccess(String url, Object obj) {
                GetUserServicesResponseEntity response = (GetUserServicesResponseEntity) obj;
                // A null Result leaves the list empty, so the header below then shows a count of
                // 0.
                if (response.Result != null) {
                    comments.addAll(response.Result);
                }
                // Added after the worker header, so it sits between that header and the comment
                // rows.
                listView.addHeaderView(WorkerInfoHeaders.createCommentHeader(WorkInfoActivity.this, "用户评价（" + comments.size() + "）"));
                // Needed because the adapter reads the shared comments list directly and cannot
                // see the append by itself.
                adapter.notifyDataSetChanged();
            }
        }).getUserService(workInfo.getID());
    }

    /**
     * Rows come straight from the comments field, and getItemId simply returns the position.
     */
    private class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only filled in again; a layout is inflated only when
            // there is nothing to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(WorkInfoActivity.this).inflate(R.layout.item_workinfo_comment, parent, false);
            }
            // ListView wraps this adapter with its headers, so the position here already excludes
            // them and indexes comments directly.
            CommontEntity comment = comments.get(position);
            ((TextView) convertView.findViewById(R.id.tv_comment_username)).setText(comment.UserName);
            ((RatingBar) convertView.findViewById(R.id.rb_comment_stars)).setRating(comment.Stars);
            ((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(comment.Content);
            ((TextView) convertView.findViewById(R.id.tv_comment_time)).setText(comment.CreateTime);
            return convertView;
        }
    }
}

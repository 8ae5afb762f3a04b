/*
 * Lets the user pick one work type from a grid and returns it to the caller as an activity result.
 * onCreate copies the app-wide work type list and keeps three parent groups, each with its child
 * types, in a fixed group order. Each parent is shown as a full-width header row. The screen
 * finishes with result 607, carrying the tapped item's id and name, or with 608 and id 0 when the
 * title bar's right-hand "全部" option is tapped.
 */
package com.example.renovation.ui.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.renovation.AppApplication;
import com.example.renovation.R;
import com.example.renovation.entity.response.WorkTypeEntity;
import com.example.renovation.ui.project.adapter.WorkTypeSelectRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择工种界面
 */

public class WorkTypeSelectActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_back_icon)
    RelativeLayout rlBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.iv_right)
    ImageView ivNewMessage;
    @BindView(R.id.tv_red)
    TextView tvRed;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    private WorkTypeSelectRecyclerViewAdapter adapter;
    /**
     * Display list in on-screen order; the span lookup below indexes into it by adapter position,
     * so it must hold the same items as the adapter.
     */
    List<WorkTypeEntity> workTypes = new ArrayList<>();
    private GridLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_type_select);
        ButterKnife.bind(this);

        tvTitle.setText("选择工种");
        ivBack.setOnClickListener(this);

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("全部");
        tvRight.setOnClickListener(this);

        List<WorkTypeEntity> tempWorkTypes = new ArrayList<>();
        // If the app-wide list has not been loaded, nothing is added and the grid stays empty.
        if (AppApplication.workTypes != null) {
            for (int i = 0; i < AppApplication.workTypes.getResult().size(); i++) {
                // Copies only ID, Pid and WorkName into new entities, so this screen does not
                // share entity objects with the app-wide list.
                WorkTypeEntity entity = new WorkTypeEntity();
                entity.ID = AppApplication.workTypes.getResult().get(i).ID;
                entity.Pid = AppApplication.workTypes.getResult().get(i).Pid;
                entity.WorkName = AppApplication.workTypes.getResult().get(i).WorkName;
                tempWorkTypes.add(entity);
            }

            // Group 1018: its parent is inserted at index 0 and each child is appended in source
            // order, so the parent heads the group even when listed later; e.g. source [childA,
            // parent, childB] gives [childA], then [parent, childA], then [parent, childA,
            // childB].
            for (int i = 0; i < tempWorkTypes.size(); i++) {
                if (tempWorkTypes.get(i).Pid == 0 && tempWorkTypes.get(i).ID == 1018) {
                    workTypes.add(0, tempWorkTypes.get(i));
                }
                if (tempWorkTypes.get(i).Pid == 1018) {
                    workTypes.add(tempWorkTypes.get(i));
                }
            }


            // tempSize marks where this group starts, so parent 1013 is inserted there, after all
            // of group 1018 and ahead of its own children.
            int tempSize = workTypes.size();
            for (int i = 0; i < tempWorkTypes.size(); i++) {
                if (tempWorkTypes.get(i).Pid == 0 && tempWorkTypes.get(i).ID == 1013) {
                    workTypes.add(tempSize, tempWorkTypes.get(i));
                }
                if (tempWorkTypes.get(i).Pid == 1013) {
                    workTypes.add(tempWorkTypes.get(i));
                }
            }

            // Same for group 1011, placed last; entries that belong to none of the three groups
            // are left out of the list.
            tempSize = workTypes.size();
            for (int i = 0; i < tempWorkTypes.size(); i++) {
                if (tempWorkTypes.get(i).Pid == 0 && tempWorkTypes.get(i).ID == 1011) {
                    workTypes.add(tempSize, tempWorkTypes.get(i));
                }
                if (tempWorkTypes.get(i).Pid == 1011) {
                    workTypes.add(tempWorkTypes.get(i));
                }
            }
        }
        // Three columns; entries with Pid 0 take all three spans so that each parent fills a row
        // as a header, and its children sit three to a row beneath it.
        layoutManager = new GridLayoutManager(WorkTypeSelectActivity.this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (workTypes.get(position).Pid == 0) {
                    return 3;
                }
                return 1;
            }
        });

        recycleview.setLayoutManager(layoutManager);
        adapter = new WorkTypeSelectRecyclerViewAdapter(WorkTypeSelectActivity.this);
        recycleview.setAdapter(adapter);

        adapter.setItemClickListener(new WorkTypeSelectRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId, WorkTypeEntity workTypeEntity) {
                // Result 607 returns the tapped entry's ID as "worktypeid" and its name as
                // "worktypeName".
                setResult(607, new Intent()
                        .putExtra("worktypeid", workTypeEntity.ID)
                        .putExtra("worktypeName", workTypeEntity.WorkName)
                );
                finish();
            }
        });

        adapter.addWorkTypes(workTypes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // Result 608 carries worktypeid 0 and no worktypeName, so callers must handle this
                // code apart from 607.
                setResult(608,new Intent().putExtra("worktypeid",0));
                finish();
                break;
        }
    }
}

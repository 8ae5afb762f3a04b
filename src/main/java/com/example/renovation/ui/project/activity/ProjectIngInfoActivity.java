/*
 * Shows one project's details and its work-type entries, and lets a worker sign up for an entry.
 * onCreate reads the project id and list position from the intent and calls getProjectInfo. A
 * successful reply goes to showProjectInfo, which fills the header views, refills the shared
 * workOrders list and rebuilds the entry rows. joinProject sends a sign-up and reloads the whole
 * project when it succeeds. Every request shows the progress dialog when it starts and dismisses
 * it when it finishes.
 */
package com.example.renovation.ui.project.activity;

import api.ApiCallback;

import api.ApiClient;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.renovation.LoginActivity;
import com.example.renovation.R;
import com.example.renovation.constants.ApiService;
import com.example.renovation.customview.XCRoundImageView;
import com.example.renovation.entity.projectList.ProjectIngInfo;
import com.example.renovation.entity.projectList.ProjectIngInfoEntity;
import com.example.renovation.entity.projectList.WorkOrders;
import com.example.renovation.entity.projectRelease.ProjectReleaseEntity;
import com.example.renovation.ui.project.adapter.ProjectIngInfoListViewAdapter;
import com.example.renovation.utils.DialogUtil;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.PhoneUtils;
import com.example.renovation.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情界面：工人可报名工种，业主查看
 */
public class ProjectIngInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate, so each id must exist in activity_project_ing_info
     * or binding throws.
     */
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
    ImageView ivRight;
    @BindView(R.id.tv_red)
    TextView tvRed;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_project_title)
    TextView tvProjectTitle;
    @BindView(R.id.tv_project_status_str)
    TextView tvProjectStatusStr;
    @BindView(R.id.tv_project_address)
    TextView tvProjectAddress;
    @BindView(R.id.tv_project_code)
    TextView tvProjectCode;
    @BindView(R.id.tv_linkman)
    TextView tvLinkman;
    @BindView(R.id.tv_linkphone)
    TextView tvLinkphone;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.ll_project_ing_info)
    LinearLayout llProjectIngInfo;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.tv_liulan_num)
    TextView tvLiulanNum;
    @BindView(R.id.tv_lianxi_num)
    TextView tvLianxiNum;
    @BindView(R.id.rl_num)
    RelativeLayout rlNum;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.rb_workerinfo_stars)
    RatingBar rbWorkerinfoStars;
    @BindView(R.id.view_worktype)
    View viewWorktype;
    @BindView(R.id.tv_worktype)
    TextView tvWorktype;
    @BindView(R.id.ll_worktype)
    LinearLayout llWorktype;
    @BindView(R.id.tv_project_time)
    TextView tvProjectTime;
    @BindView(R.id.iv_userPhoto)
    XCRoundImageView ivUserPhoto;

    /**
     * projectID falls back to 0 when the extra is absent, and position falls back to -1, which
     * turns off the status broadcast in showProjectInfo.
     */
    private int projectID;
    private int position;
    /**
     * Starts empty, so the phone button passes an empty number until the details have loaded.
     */
    private String linkPhone = "";
    /**
     * This same list object is handed to the adapter, so clearing and refilling it in
     * showProjectInfo changes what the adapter returns.
     */
    private List<WorkOrders> workOrders = new ArrayList<>();
    private ProjectIngInfoListViewAdapter adapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_ing_info);
        // bind has to follow setContentView so the annotated ids can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        tvTitle.setText("项目详情");
        ivBack.setOnClickListener(this);
        tvTel.setOnClickListener(this);
        projectID = getIntent().getIntExtra("projectID", 0);
        position = getIntent().getIntExtra("position", -1);
        //推送打开时没有type，按工人处理
        adapter = new ProjectIngInfoListViewAdapter(workOrders, this, !"user".equals(getIntent().getStringExtra("type")), this);
        getProjectInfo();
    }

    private void getProjectInfo() {
        // Returning before the request means no progress dialog is shown while offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
            @Override
            public void onStart(String s) {
                showProgress();
            }

            @Override
            public void onSuccess(String s, Object o) {
                ProjectIngInfoEntity entity = (ProjectIngInfoEntity) o;
                // Only Code 1 with a non-null Result counts as success, and any other reply shows
                // the server's Msg. The empty-string prefix turns a null Msg into the text null
                // instead of throwing.
                if (entity.Code == 1 && entity.Result != null) {
                    showProjectInfo(entity.Result);
                } else {
                    Toast.makeText(ProjectIngInfoActivity.this, "" + entity.Msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String s, Throwable throwable) {
                Toast.makeText(ProjectIngInfoActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(String s) {
                dismissProgress();
            }
        }).getProjectInfo(projectID);
    }

    private void showProjectInfo(ProjectIngInfo info) {
        tvProjectTitle.setText(info.Title);
        tvProjectStatusStr.setText(info.StatusStr);
        tvProjectAddress.setText(info.Address);
        tvProjectCode.setText("项目编号：" + info.ProjectCode);
        tvLinkman.setText(info.LinkMan);
        tvLinkphone.setText(info.LinkPhone);
        // Stored for the tel button, which dials this project contact.
        linkPhone = info.LinkPhone;
        tvRemark.setText(info.Remark);
        tvLiulanNum.setText(info.ViewNumber + "人浏览");
        tvLianxiNum.setText(info.LinkNumber + "人联系");
        tvUsername.setText(info.UserName);
        rbWorkerinfoStars.setRating(info.Stars);
        // The avatar is loaded only for a non-empty URL, and otherwise the view keeps the image it
        // already has.
        if (info.UserImage != null && !info.UserImage.equals("")) {
            Glide.with(this).load(info.UserImage).asBitmap().placeholder(R.drawable.icon_defaulticon).into(ivUserPhoto);
        }
        if (info.WorkTypeStr != null && !info.WorkTypeStr.equals("")) {
            llWorktype.setVisibility(View.VISIBLE);
            tvWorktype.setText(info.WorkTypeStr);
        } else {
            llWorktype.setVisibility(View.GONE);
        }
        // IsTerm 1 shows a long-term label. Any other value shows BeginTime, a dash and EndTime.
        if (info.IsTerm == 1) {
            tvProjectTime.setText("长期");
        } else {
            tvProjectTime.setText(info.BeginTime + " ─ " + info.EndTime);
        }
        //工种条目
        workOrders.clear();
        if (info.WorkOrders != null) {
            workOrders.addAll(info.WorkOrders);
        }
        // Rows come from calling adapter.getView directly with no convertView and are added to a
        // LinearLayout, so each refresh inflates every row anew. For example, three entries give
        // three fresh rows. Removing all views first keeps rows from an earlier load from stacking
        // up.
        llProjectIngInfo.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            llProjectIngInfo.addView(adapter.getView(i, null, llProjectIngInfo));
        }
        //通知订单列表更新状态
        if (position >= 0) {
            // The broadcast action statusStr.change carries the list position and the new status
            // text, and it is sent on every successful load.
            sendBroadcast(new Intent("statusStr.change").putExtra("position", position).putExtra("statusStr", info.StatusStr));
        }
    }

    private void joinProject(WorkOrders workOrder) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
            @Override
            public void onStart(String s) {
                showProgress();
            }

            @Override
            public void onSuccess(String s, Object o) {
                ProjectReleaseEntity entity = (ProjectReleaseEntity) o;
                // Code 1 reloads the project so the joined entry shows its already-joined label.
                // Code -1 clears the stored login, opens LoginActivity and closes this screen.
                if (entity.Code == 1) {
                    Toast.makeText(ProjectIngInfoActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
                    getProjectInfo();
                } else if (entity.Code == -1) {
                    PrefsUtils.clearUserData(ProjectIngInfoActivity.this);
                    Toast.makeText(ProjectIngInfoActivity.this, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(ProjectIngInfoActivity.this, LoginActivity.class));
                    finish();
                } else {
                    Toast.makeText(ProjectIngInfoActivity.this, "" + entity.Msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String s, Throwable throwable) {
                Toast.makeText(ProjectIngInfoActivity.this, "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(String s) {
                dismissProgress();
            }
        }).joinProject(PrefsUtils.getUserData(this).userId, PrefsUtils.getUserData(this).token, workOrder.ID);
    }

    private void showProgress() {
        // The dialog is created once through DialogUtil and reused by later requests.
        if (progressDialog == null) {
            progressDialog = DialogUtil.showProgressDialog(this, true);
        } else {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        // Dismissing only a dialog that is showing lets onFinish run even when no dialog was ever
        // created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tel:
                PhoneUtils.call(this, linkPhone);
                break;
            case R.id.tv_join:
                // The tag holds the row index set by the adapter, and it indexes workOrders, the
                // same list the rows were built from.
                joinProject(workOrders.get((int) v.getTag()));
                break;
        }
    }
}

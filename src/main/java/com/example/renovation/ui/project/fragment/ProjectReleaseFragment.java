/*
 * A form an owner fills in to publish a project: title, address, contact, phone, notes, a long- or
 * short-term choice with start and end dates, and a work type picked on another screen. Tapping a
 * date opens a date dialog, and the work-type field opens WorkTypeSelectActivity, whose result
 * sets worksType. The release button checks the fields in order, then sends them with the stored
 * user id, token and city code through createProjectOrder. The reply code decides what happens
 * next. Views are bound by ButterKnife in onCreateView and unbound in onDestroyView.
 */
package com.example.renovation.ui.project.fragment;

import api.ApiCallback;

import api.ApiClient;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.renovation.LoginActivity;
import com.example.renovation.R;
import com.example.renovation.constants.ApiService;
import com.example.renovation.entity.projectRelease.ProjectReleaseEntity;
import com.example.renovation.ui.project.activity.ProjectReleaseSuccessActivity;
import com.example.renovation.ui.project.activity.WorkTypeSelectActivity;
import com.example.renovation.utils.DialogUtil;
import com.example.renovation.utils.NetworkUtils;
import com.example.renovation.utils.PrefsUtils;
import com.example.renovation.view.DateSelectView;

import java.util.Calendar;

/**
 * 业主发布项目
 */
public class ProjectReleaseFragment extends Fragment implements View.OnClickListener {

    /**
     * These bound fields are valid only between bind and unbind. That is why the network callbacks
     * check getView() before touching them.
     */
    @BindView(R.id.et_project_address)
    EditText etProjectAddress;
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
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_contact_people)
    RelativeLayout rlContactPeople;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.rl_phonenum)
    RelativeLayout rlPhonenum;
    @BindView(R.id.et_beizhu)
    EditText etBeizhu;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.et_contactperson)
    EditText etContactperson;
    @BindView(R.id.tv_project_address)
    TextView tvProjectAddress;
    @BindView(R.id.rl_project_address)
    RelativeLayout rlProjectAddress;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.iv_right)
    ImageView ivNewMessage;
    @BindView(R.id.tv_red)
    TextView tvRed;
    @BindView(R.id.rb_longtime)
    RadioButton rbLongtime;
    @BindView(R.id.rb_shorttime)
    RadioButton rbShorttime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    @BindView(R.id.view_time)
    View viewTime;
    @BindView(R.id.tv_workertype)
    TextView tvWorkertype;
    @BindView(R.id.rg_time)
    RadioGroup rgTime;

    Unbinder unbinder;
    /**
     * 0 means no work type has been chosen, and release refuses to send while it is 0. A returned
     * "worktypeid" that is missing also gives 0.
     */
    private int worksType = 0;
    /**
     * Created on the first request, then shown again for later requests instead of building a new
     * one.
     */
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_release, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText("信息发布");
        rlBackIcon.setVisibility(View.GONE);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvWorkertype.setOnClickListener(this);
        tvRelease.setOnClickListener(this);
        //长期项目不需要开始、结束时间
        rgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Long-term hides the date row and its divider. release then skips the date checks
                // and sends empty dates.
                rlTime.setVisibility(checkedId == R.id.rb_longtime ? View.GONE : View.VISIBLE);
                viewTime.setVisibility(checkedId == R.id.rb_longtime ? View.GONE : View.VISIBLE);
            }
        });
        // Called after the listener is attached, so if this changes the checked button, the
        // listener also shows the date row.
        rbShorttime.setChecked(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                selectDate(tvStartTime);
                break;
            case R.id.tv_end_time:
                selectDate(tvEndTime);
                break;
            case R.id.tv_workertype:
                // Request code 606. onActivityResult accepts the answer only when the result code
                // is 607.
                startActivityForResult(new Intent(getContext(), WorkTypeSelectActivity.class), 606);
                break;
            case R.id.tv_release:
                release();
                break;
        }
    }

    private void selectDate(final TextView textView) {
        // The picker offers the current year and the next one only. The result is written as
        // year-month-day from the strings DateSelectView returns.
        final Dialog dialog = new Dialog(getContext(), R.style.time_dialog);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        DateSelectView dateSelectView = new DateSelectView(getContext(), currentYear, currentYear + 1);
        dateSelectView.setListener(new DateSelectView.OnDateSelectListener() {
            @Override
            public void onConfirm(String year, String month, String day, Boolean un) {
                textView.setText(year + "-" + month + "-" + day);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dateSelectView);
        dialog.show();
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops. Fields are only tested
     * for being empty: text made only of spaces passes, and the end date is not compared with the
     * start. Network is checked last, so going offline is reported only once the form is complete.
     */
    private void release() {
        boolean isLongTerm = rbLongtime.isChecked();
        if (etTitle.getText().toString().equals("")) {
            Toast.makeText(getContext(), "请输入项目标题", Toast.LENGTH_SHORT).show();
        } else if (etProjectAddress.getText().toString().equals("")) {
            Toast.makeText(getContext(), "请输入项目地址", Toast.LENGTH_SHORT).show();
        } else if (etContactperson.getText().toString().equals("")) {
            Toast.makeText(getContext(), "请输入联系人", Toast.LENGTH_SHORT).show();
        } else if (etPhone.getText().toString().equals("")) {
            Toast.makeText(getContext(), "请输入联系电话", Toast.LENGTH_SHORT).show();
        } else if (!isLongTerm && tvStartTime.getText().toString().equals("")) {
            Toast.makeText(getContext(), "请选择开始时间", Toast.LENGTH_SHORT).show();
        } else if (!isLongTerm && tvEndTime.getText().toString().equals("")) {
            Toast.makeText(getContext(), "请选择结束时间", Toast.LENGTH_SHORT).show();
        } else if (worksType == 0) {
            Toast.makeText(getContext(), "请选择工种", Toast.LENGTH_SHORT).show();
        } else if (!NetworkUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), "当前无网络连接", Toast.LENGTH_SHORT).show();
        } else {
            // createProjectOrder gets the long-term flag as 1 or 0, plus empty date strings for
            // long-term projects. Inside the callback, onStart shows the progress dialog and
            // onFinish hides it.
            ApiClient.getInstance().create(ApiService.class, new ApiCallback() {
                @Override
                public void onStart(String s) {
                    if (progressDialog == null) {
                        progressDialog = DialogUtil.showProgressDialog(getContext(), true);
                    } else {
                        progressDialog.show();
                    }
                }

                @Override
                public void onSuccess(String s, Object o) {
                    // A reply can arrive after onDestroyView. The bound views are then unbound, so
                    // the callback returns without touching them.
                    if (getView() == null) {
                        return;
                    }
                    ProjectReleaseEntity entity = (ProjectReleaseEntity) o;
                    // On success only the title, address and notes are cleared. The contact,
                    // phone, dates and work type stay for the next release.
                    if (entity.Code == 1) {
                        etTitle.setText("");
                        etProjectAddress.setText("");
                        etBeizhu.setText("");
                        startActivity(new Intent(getContext(), ProjectReleaseSuccessActivity.class));
                    } else if (entity.Code == -1) {
                        // -1 means the session is invalid. The stored login is cleared, the login
                        // screen opens, and the host activity closes.
                        PrefsUtils.clearUserData(getContext());
                        Toast.makeText(getContext(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getContext(), LoginActivity.class));
                        getActivity().finish();
                    } else {
                        // A null message shows as "null" because it is joined to a string.
                        Toast.makeText(getContext(), "" + entity.Msg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(String s, Throwable throwable) {
                    if (getView() == null) {
                        return;
                    }
                    Toast.makeText(getContext(), "当前网络连接缓慢，请检查网络", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish(String s) {
                    // No getView() check is needed because only the dialog is touched here.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }).createProjectOrder(PrefsUtils.getUserData(getContext()).userId, PrefsUtils.getUserData(getContext()).token,
                    etProjectAddress.getText().toString(), PrefsUtils.getString(getContext(), "citycode", ""),
                    etTitle.getText().toString(), etContactperson.getText().toString(), etPhone.getText().toString(),
                    etBeizhu.getText().toString(), isLongTerm ? 1 : 0, worksType,
                    isLongTerm ? "" : tvStartTime.getText().toString(), isLongTerm ? "" : tvEndTime.getText().toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as backing out of the picker, keeps the previous choice.
        // With 607, data is expected to be non-null.
        if (requestCode == 606 && resultCode == 607) {
            worksType = data.getIntExtra("worktypeid", 0);
            tvWorkertype.setText(data.getStringExtra("worktypeName"));
        }
    }
}

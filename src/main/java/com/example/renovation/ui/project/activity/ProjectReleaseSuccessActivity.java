/*
 * Shows a fixed-title confirmation screen with a return button and a button that opens the user's
 * order list. ButterKnife binds the views in onCreate, and a single click handler routes the back
 * icon and both buttons by view id.
 */
package com.example.renovation.ui.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.renovation.R;
import com.example.renovation.ui.my.activity.MyOrderActivity;

public class ProjectReleaseSuccessActivity extends AppCompatActivity implements View.OnClickListener{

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
    @BindView(R.id.btn_return)
    Button btnReturn;
    @BindView(R.id.btn_myorder)
    Button btnMyorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prject_relase_success);

        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates; the listener calls below use the bound fields.
        ButterKnife.bind(this);
        tvTitle.setText("订单发布成功");
        ivBack.setOnClickListener(this);
        btnReturn.setOnClickListener(this);
        btnMyorder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back icon and the return button both only close this screen.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_return:
                finish();
                break;
            case R.id.btn_myorder:
                // Opens MyOrderActivity and then finishes this one, so pressing back from the
                // order list does not return to this screen.
                startActivity(new Intent(ProjectReleaseSuccessActivity.this, MyOrderActivity.class));
                finish();
                break;
        }
    }
}

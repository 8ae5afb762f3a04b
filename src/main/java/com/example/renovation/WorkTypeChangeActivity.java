/*
 * Stores the chosen user type in preferences and moves on to the main screen. A worker also gets
 * the profile-editing screen on top.
 */
package com.example.renovation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.renovation.utils.PrefsUtils;

/**
 * Description:
 * 新用户登录后选择身份：工人去完善个人信息，业主直接进入首页
 */
public class WorkTypeChangeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_type_change);
        findViewById(R.id.tv_worker).setOnClickListener(this);
        findViewById(R.id.tv_yezhu).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_worker:
                // The stored value is the literal string used for each type, so readers of
                // "usertype" must compare against these exact strings.
                PrefsUtils.putString(this, "usertype", "工人");
                startActivity(new Intent(this, MainActivity.class));
                // Started after MainActivity, so ChangeUserInfoActivity sits on top and Back from
                // it lands on the main screen.
                startActivity(new Intent(this, ChangeUserInfoActivity.class));
                // Finishing removes this chooser from the back stack.
                finish();
                break;
            case R.id.tv_yezhu:
                PrefsUtils.putString(this, "usertype", "业主");
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }
}

/*
 * Shows the welcome layout. Tapping the start view opens LoginActivity and closes this screen.
 */
package com.example.renovation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Description:
 * 首次启动的欢迎页，点击“立即体验”进入登录页
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                // projectID is copied only when present, so LoginActivity can tell a missing id
                // from one that is set.
                if (getIntent().hasExtra("projectID")) {
                    intent.putExtra("projectID", getIntent().getIntExtra("projectID", 0));
                }
                startActivity(intent);
                // Finishing removes the welcome page, so Back from login does not return to it.
                finish();
            }
        });
    }
}

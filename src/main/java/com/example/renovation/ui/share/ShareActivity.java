/*
 * Shows a share message built from the server base URL plus a fixed apk path, and hands that text
 * to the system share chooser. The back icon closes the screen.
 */
package com.example.renovation.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.renovation.AppApplication;
import com.example.renovation.R;

/**
 * 分享：把App的下载地址分享给好友
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The final local is captured by the share listener, so the text sent is exactly the text
        // displayed.
        final String shareText = "叫人App下载地址：" + AppApplication.serverUrl() + "apps/call.apk";
        ((TextView) findViewById(R.id.tv_share_content)).setText(shareText);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with text/plain and EXTRA_TEXT offers the text to any app that
                // accepts plain text, and createChooser shows the picker every time.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(intent, "分享到"));
            }
        });
    }
}

/*
 * Static instruction screen whose only behaviour is closing itself when the back icon is tapped.
 */
package com.example.renovation.ui.my.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.renovation.R;

/**
 * <使用说明Activity>
 */
public class InstructionActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
        // The activity is its own click listener, and onClick ignores which view was tapped
        // because iv_back is the only view registered.
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}

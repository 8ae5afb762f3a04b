/*
 * Hosts a single fragment: the layout is set first so its container exists, then one
 * UserFuwuxieyiFragment is placed into fl_fuwuxieyi through a support-library transaction.
 */
package com.example.renovation.ui.my.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.example.renovation.R;
import com.example.renovation.ui.my.fragment.UserFuwuxieyiFragment;

/**
 * <服务协议Activity>
 */
public class FuwuxieyiActivity extends AppCompatActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fuwuxieyi);

        // The manager and transaction fields are only used inside onCreate, and commit schedules
        // the add on the main thread instead of running it immediately.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_fuwuxieyi, new UserFuwuxieyiFragment());
        fragmentTransaction.commit();
    }
}

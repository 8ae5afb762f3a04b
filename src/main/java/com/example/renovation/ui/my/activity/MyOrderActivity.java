/*
 * Host screen that inflates activity_my_order_host and adds a single MyOrderFragment into
 * fl_my_order_host, so the order list and its behaviour live entirely in that fragment.
 */
package com.example.renovation.ui.my.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.example.renovation.R;
import com.example.renovation.ui.myOrder.MyOrderFragment;

/**
 * <我的订单Activity>
 */
public class MyOrderActivity extends AppCompatActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_host);

        // Both fields stay untouched after this method, and commit queues the add to run on the
        // main thread after onCreate returns.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_my_order_host, new MyOrderFragment());
        fragmentTransaction.commit();
    }
}

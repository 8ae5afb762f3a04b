/*
 * Shell screen for MyEvaluateFragment: after inflating activity_my_evaluate it places one new
 * instance of that fragment into fl_my_evaluate and leaves all content to the fragment.
 */
package com.example.renovation.ui.my.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.example.renovation.R;
import com.example.renovation.ui.my.fragment.MyEvaluateFragment;

/**
 * <我的评价Activity>
 */
public class MyEvaluateActivity extends AppCompatActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_evaluate);

        // setContentView must come first, because the container id has to exist in the view
        // hierarchy when the scheduled add executes.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_my_evaluate, new MyEvaluateFragment());
        fragmentTransaction.commit();
    }
}

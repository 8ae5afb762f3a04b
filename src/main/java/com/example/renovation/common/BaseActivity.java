/*
 * Base screen that wraps every subclass layout in a shared frame holding a title bar and a content
 * container. onCreate installs that frame, locks portrait orientation, then runs the four abstract
 * hooks in a fixed order: initView, initData, initListener, loadData. The setContentView overrides
 * inflate into the container and then bind ButterKnife, so they work only after onCreate has set
 * contentLayout. onResume and onPause report the screen to MobclickAgent.
 */
package com.example.renovation.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.example.renovation.R;
import com.example.renovation.view.CustomTittleView;
import com.umeng.analytics.MobclickAgent;

import app.callback.LocationStateListener;

public abstract class BaseActivity extends AppCompatActivity implements LocationStateListener {

    public CustomTittleView titleBar;
    protected Activity activity;//当前activity的引用

    /**
     * Stays null until onCreate runs; either setContentView override called before that fails on
     * the null container.
     */
    private ViewGroup contentLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Goes through super.setContentView, so the base frame becomes the window content instead
        // of being added to the still-null container.
        setBaseLayout(R.layout.activity_base);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        contentLayout = (ViewGroup) findViewById(R.id.activity_content);
        initComponents();
    }

    @Override
    public void setContentView(View view) {
        contentLayout.addView(view);
        // Binding after addView lets ButterKnife find the views of the layout just added.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Passing the container as parent with attachToRoot false gives the root proper layout
        // params, while the View overload does the single addView.
        View view = LayoutInflater.from(this).inflate(layoutResID, contentLayout, false);
        setContentView(view);
    }

    /**
     * 设置activity的基础布局并初始化标题栏
     *
     * @param view 布局资源id
     */
    protected void setBaseLayout(int view) {
        super.setContentView(view);
        initTitleBar();
    }

    private void initTitleBar() {
        contentLayout = (ViewGroup) findViewById(R.id.activity_content);
        titleBar = (CustomTittleView) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(Color.rgb(28, 171, 252));
    }

    /**
     * 初始化窗口中的组件
     */
    private void initComponents() {

        initView();
        initData();
        initListener();
        loadData();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void loadData();

    @Override
    protected void onStart() {
        super.onStart();
    }

    public Activity getActivity() {
        return activity;
    }


    @Override
    public void onResume() {
        super.onResume();
        //友盟分析统计打开
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟分析统计关闭
        MobclickAgent.onPause(this);
    }
}

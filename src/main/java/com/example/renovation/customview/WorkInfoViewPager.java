/*
 * Sizes its height to the tallest child instead of filling the parent. Each child is measured with
 * unbounded height, and the largest result becomes an exact height unless the parent already fixed
 * one.
 */
package com.example.renovation.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页底部的工人信息ViewPager，高度随内容
 */
public class WorkInfoViewPager extends ViewPager {

    public WorkInfoViewPager(Context context) {
        super(context);
    }

    public WorkInfoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED height lets each child report its natural height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // An EXACTLY height from the parent is kept. With no children, the computed height is 0.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

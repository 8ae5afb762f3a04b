/*
 * Builds a title bar in code. A left TextView finishes the hosting Activity when tapped, and an
 * 18sp title sits in the centre. Both children are created in the two-argument constructor, which
 * the one-argument one calls, so setTitle and getCenterView work right after construction. The
 * left view shows no text or icon until setLeftViewLeftDrawable is called, but it still reacts to
 * taps.
 */
package com.example.renovation.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.renovation.utils.DensityUtils;

/**
 * 标题栏：左侧返回，中间标题
 */
public class CustomTittleView extends RelativeLayout {
    private TextView leftView;
    private TextView centerView;

    public CustomTittleView(Context context) {
        this(context, null);
    }

    public CustomTittleView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum height is 45dp, converted with DensityUtils.
        setMinimumHeight(DensityUtils.dp2px(context, 45));
        leftView = new TextView(context);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(DensityUtils.dp2px(context, 12), 0, DensityUtils.dp2px(context, 12), 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);
        //点击返回
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the context is not an Activity itself, for example a wrapper around one, the
                // tap does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        centerView = new TextView(context);
        centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerView, centerParams);
    }

    public void setTitle(String title) {
        centerView.setText(title);
    }

    /**
     * Puts the icon left of the text at its intrinsic size and sets the back label.
     */
    public void setLeftViewLeftDrawable(int resId) {
        leftView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        leftView.setText("返回");
    }

    public TextView getCenterView() {
        return centerView;
    }
}

/*
 * A two-state switch drawn as a pill-shaped track with a white knob. The toggleOn field holds the
 * state, and onDraw picks the track colour and knob position from it. Clicks flip the state and
 * tell the listener, if one is set.
 */
package com.example.renovation.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换并通知监听；toggleOn()/toggleOff() 也通知，setToggleOn/setToggleOff 只改状态
 */
public class SwitchButton extends View implements View.OnClickListener {
    private boolean toggleOn;
    private OnToggleChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own clicks, so any outside setOnClickListener call replaces the
        // toggling.
        setOnClickListener(this);
    }

    public interface OnToggleChangedListener {
        void onToggle(boolean on);
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The animate argument has no effect; the state changes at once and a redraw is requested.
     */
    public void setToggleOn(boolean animate) {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff(boolean animate) {
        toggleOn = false;
        invalidate();
    }

    public void toggleOn() {
        setToggleOn(true);
        notifyToggle();
    }

    public void toggleOff() {
        setToggleOff(true);
        notifyToggle();
    }

    @Override
    public void onClick(View v) {
        if (toggleOn) {
            toggleOff();
        } else {
            toggleOn();
        }
    }

    private void notifyToggle() {
        if (listener != null) {
            // The listener receives the state after the change.
            listener.onToggle(toggleOn);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 by 30 dp, adjusted by resolveSize to the parent's constraints; at
        // density 2 that is 100 by 60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(toggleOn ? Color.rgb(76, 217, 100) : Color.rgb(218, 218, 218));
        // A corner radius of half the height gives fully round ends.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob centre is h/2 from the left when off, or w - h/2 when on, with a 2 px rim. For
        // a 100 by 60 view that is x 30 or 70, with radius 28.
        canvas.drawCircle(toggleOn ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}

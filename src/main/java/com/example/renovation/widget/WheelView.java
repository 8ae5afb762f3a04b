/*
 * A wheel picker that does not loop: it draws the items of an ArrayWheelAdapter around
 * currentItem, and dragging or tapping changes the selection. Every change, whether from touch or
 * from code, goes through setCurrentItem. That method clamps the index and notifies each listener
 * in the order they were added. A row is twice the text size tall, and the view asks for
 * visibleItems rows.
 */
package com.example.renovation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import wheel.ArrayWheelAdapter;

/**
 * 滚轮选择控件：显示适配器的各项，上下拖动或点击切换选中项
 */
public class WheelView extends View {
    private ArrayWheelAdapter<?> adapter;
    /**
     * An odd count keeps the selection centred. An even count, such as 4, still draws count/2 rows
     * on each side, which makes 5 rows in a 4-row height.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Keeps the selection within the new adapter's range without notifying listeners; with no
        // items it becomes 0.
        currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Because of the clamp, a step past either end lands on that end, and with no items the
        // index is 0.
        index = Math.max(0, Math.min(index, getItemsCount() - 1));
        // Listeners run only on a real change, after currentItem is updated, so getCurrentItem
        // already returns the new value.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        // The text size is in pixels, scaled from 16sp in the constructor.
        return (int) (paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        // Rows outside the list are skipped, so the ends show blank space instead of wrapping.
        for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= getItemsCount()) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Subtracting half of descent plus ascent centres each line of text on its row.
            float baseline = centerY + i * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, baseline, paint);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                //每拖动一项的高度切换一项
                int steps = (int) ((lastY - event.getY()) / itemHeight);
                if (steps != 0) {
                    setCurrentItem(currentItem + steps);
                    lastY -= steps * itemHeight;
                }
                break;
            case MotionEvent.ACTION_UP:
                //点击时选中点到的那一项
                if (Math.abs(event.getY() - downY) < itemHeight / 4f) {
                    // Example: with height 320 and itemHeight 64, a tap at y 250 gives
                    // (250-160)/64 ≈ 1.4, which rounds to 1 and selects the next item.
                    setCurrentItem(currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight));
                }
                break;
        }
        return true;
    }
}

/*
 * A wheel picker that draws a list of strings in a loop, so scrolling past the last item comes
 * back round to the first. Dragging changes scrollOffset, and onDraw splits that offset into a
 * whole-item shift plus a pixel remainder. On release, the nearest item becomes currentItem and
 * the listener receives its index. The view asks for a height of seven rows of itemHeight, which
 * is twice the font spacing and changes with setTextSize.
 */
package com.example.renovation.view.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环滚轮选择控件
 */
public class LoopView extends View {
    private static final int VISIBLE_COUNT = 7;   // 可见的条目数

    private List<String> items = new ArrayList<>();
    private int currentItem;
    private float scrollOffset;   // 手指拖动的偏移
    /**
     * If this were zero, onDraw would draw nothing and a release would not change the selection.
     */
    private int itemHeight;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureDetector gestureDetector;
    private LoopViewItemListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector reports the scroll and fling that follow only if the down event
                // returns true.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so dragging down
                // increases the offset and brings earlier items to the centre.
                scrollOffset -= distanceY;
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // This adds velocity/10 pixels without redrawing; for example, 3000 px/s adds 300
                // px. The ACTION_UP handled right after this snaps using the larger offset.
                scrollOffset += velocityY / 10;   // 惯性滑动的距离
                return true;
            }
        });
    }

    public void setArrayList(List<String> list) {
        items = list == null ? new ArrayList<String>() : list;
        // Keeps the old selection when it still fits and clamps it to the last index otherwise. An
        // empty list resets it to 0.
        currentItem = items.isEmpty() ? 0 : Math.min(currentItem, items.size() - 1);
        requestLayout();
        invalidate();
    }

    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        // Each row is twice the font spacing tall, which leaves a gap between lines.
        itemHeight = (int) (paint.getFontSpacing() * 2);
        requestLayout();
        invalidate();
    }

    public void setPosition(int position) {
        setCurrentItem(position);
    }

    /**
     * Positions out of range are ignored, and any drag offset in progress is dropped.
     */
    public void setCurrentItem(int position) {
        if (position >= 0 && position < items.size()) {
            currentItem = position;
            scrollOffset = 0;
            invalidate();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setListener(LoopViewItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for seven rows, limited by what the parent allows, and takes the width spec's size
        // as it is.
        int height = resolveSize(itemHeight * VISIBLE_COUNT, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty() || itemHeight == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        // Example: with itemHeight 40 and offset 95, shift is 2 and rest is 15. The items are
        // drawn two places earlier and moved down 15 px.
        int shift = Math.round(scrollOffset / itemHeight);
        float rest = scrollOffset - shift * itemHeight;
        // i runs from -4 to 4, one extra row above and one below the seven visible ones, so rows
        // sliding in at the edges are not blank.
        for (int i = -VISIBLE_COUNT / 2 - 1; i <= VISIBLE_COUNT / 2 + 1; i++) {
            int index = loopIndex(currentItem - shift + i);
            float y = centerY + i * itemHeight + rest;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Subtracting half of descent plus ascent centres the text vertically on y.
            canvas.drawText(items.get(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(Color.LTGRAY);
        // These two lines mark the band of the selected centre row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 停在最近的条目上
            if (!items.isEmpty() && itemHeight > 0) {
                // Uses the same rounding as onDraw, so the row shown at the centre is the one
                // selected.
                currentItem = loopIndex(currentItem - Math.round(scrollOffset / itemHeight));
                scrollOffset = 0;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(currentItem);
                }
            }
        }
        return true;
    }

    private int loopIndex(int index) {
        int size = items.size();
        // Also wraps negative indexes: with 5 items, -1 gives 4 and 7 gives 2. Callers check for
        // an empty list first, because a size of 0 would divide by zero.
        return ((index % size) + size) % size;
    }
}

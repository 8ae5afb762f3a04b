/*
 * Draws a one-pixel horizontal line in the color_divider1 colour between the rows of a
 * RecyclerView.
 */
package com.example.renovation.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.renovation.R;

/**
 * 列表分割线
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint = new Paint();
    /**
     * Thickness of the divider in pixels. The constructor sets it to 1.
     */
    private int dividerHeight;

    public ListDividerDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.color_divider1));
        dividerHeight = 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves dividerHeight pixels below every item, the last one included, so the line is
        // drawn in that gap and not over the item.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Each line spans the width between the parent's left and right padding and runs from the
        // child's bottom edge down by dividerHeight. The loop stops one short of the attached
        // child count, so the last attached child gets no line, although its 1-pixel gap stays.
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // 最后一项下方不绘制分割线
        for (int i = 0; i < childCount - 1; i++) {
            View view = parent.getChildAt(i);
            c.drawRect(left, view.getBottom(), right, view.getBottom() + dividerHeight, paint);
        }
    }
}

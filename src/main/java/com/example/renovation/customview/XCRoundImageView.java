/*
 * Draws the image clipped to the largest circle centred in the view. For example, a 100×60 view
 * shows a circle of radius 30 centred at (50,30).
 */
package com.example.renovation.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 */
public class XCRoundImageView extends ImageView {
    /**
     * One Path is reused and reset on each draw, so no new Path is allocated per frame.
     */
    private final Path clipPath = new Path();

    public XCRoundImageView(Context context) {
        super(context);
    }

    public XCRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // The clip must be in place before super.onDraw so the image is drawn only inside the
        // circle.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}

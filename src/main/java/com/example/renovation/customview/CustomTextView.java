/*
 * Draws its text by hand so that it slides from the screen's right edge to the left, wrapping
 * around. init must be called first; until then paint is null and the view draws as a plain
 * TextView. startScroll and stopScroll only toggle a flag, and onDraw keeps calling invalidate
 * while that flag is set, advancing 2 px per frame.
 */
package com.example.renovation.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 跑马灯效果的公告栏
 */
public class CustomTextView extends TextView {
    public boolean isScrolling = false;
    private float textLength;   // 文字长度
    private float viewWidth;    // 控件宽度（屏幕宽度）
    private float step;         // 文字已移动的距离
    private float y;
    private Paint paint;
    private String text = "";

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Captures the text and its measured width once, so text set later is not scrolled until init
     * runs again.
     */
    public void init(WindowManager windowManager) {
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
        text = getText().toString();
        textLength = paint.measureText(text);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // The scroll range uses the screen width, not the view's own width.
        viewWidth = metrics.widthPixels;
        step = 0;
        // The baseline sits one text size below the top padding.
        y = getTextSize() + getPaddingTop();
    }

    public void startScroll() {
        isScrolling = true;
        invalidate();
    }

    public void stopScroll() {
        isScrolling = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 滚动需要占满可用宽度
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint == null) {
            super.onDraw(canvas);
            return;
        }
        // 从右向左移动，移出左边后从右边重新进入
        canvas.drawText(text, viewWidth - step, y, paint);
        // When scrolling is stopped, the text stays drawn at its current offset.
        if (!isScrolling) {
            return;
        }
        // With a 1080 px screen and 300 px of text, step resets to 0 once it exceeds 1380, after
        // 691 frames. At that point the text has fully left the left edge.
        step += 2;
        if (step > viewWidth + textLength) {
            step = 0;
        }
        // Requesting another draw keeps the animation running frame after frame.
        invalidate();
    }
}

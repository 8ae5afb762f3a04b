/*
 * Draws a vertical strip of index letters and reports which one is under the user's finger. onDraw
 * splits the height evenly among the entries of letterList and highlights currentPosition.
 * dispatchTouchEvent maps the touch y to an entry, updates currentPosition, notifies the listener
 * and shows the letter in an optional TextView. letterList starts as the 26 letters and can be
 * replaced through setIndexText.
 */
package com.example.renovation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.renovation.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SideBar extends View {
    /**
     * Public and mutable; init wraps this array with Arrays.asList, so the default list is
     * fixed-size and reflects any later change to the array.
     */
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private List<String> letterList;   // 存放26个字母的集合
    private Paint paint = new Paint();
    private OnTouchingLetterChangedListener touchingLetterChangedListener;
    private TextView textDialog;   // 显示字母
    private int currentPosition = -1;  // 记录选中的上标

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        this.setBackgroundColor(Color.parseColor("#FFFFFF"));
        letterList = Arrays.asList(LETTERS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取高度宽度
        int height = getHeight();
        int width = getWidth();
        // Integer division: a height of 780 with 26 entries gives 30 px per entry, and the guard
        // avoids dividing by zero for an empty list.
        int space = letterList.isEmpty() ? 0 : height / letterList.size();  // 字母间隔

        for (int i = 0; i < letterList.size(); i++) {
            paint.setColor(Color.parseColor("#DF6262"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(30);

            if (i == currentPosition) {
                // 颜色变色
                paint.setColor(Color.parseColor("#4F41FD"));
                paint.setFakeBoldText(true);
            }
            // 确定x坐标
            float xPos = width / 2 - paint.measureText(letterList.get(i)) / 2;

            // 确定Y坐标
            float yPos = space * i + space / 2;
            // Entry i's baseline sits at the middle of its slot, e.g. 30 * 2 + 15 = 75 for the
            // third letter, while x centres the measured text.
            canvas.drawText(letterList.get(i), xPos, yPos, paint);
            // Resetting clears the highlight colour and fake bold, which is why every attribute is
            // set again at the top of each pass.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();     // 获取事件
        float y = event.getY();

        int oldCurrentPosition = currentPosition;
        // 获取监听的事件
        OnTouchingLetterChangedListener listener = touchingLetterChangedListener;
        // 获取当前字母对应的上标
        int letterPosition = (int) (y / getHeight() * letterList.size());
        // The entry index is y as a fraction of the height times the count: y = 400 of 780 with 26
        // entries gives 13, which is "N". The cast truncates toward zero, so a touch just above
        // the top still maps to 0, while a larger overshoot falls outside the list and is ignored
        // below.
        switch (action) {
            // Lifting or cancelling restores the white background, clears the highlight and hides
            // the letter popup.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.parseColor("#FFFFFF"));
                currentPosition = -1;
                invalidate();
                if (textDialog != null) {
                    textDialog.setVisibility(GONE);
                }
                break;
            default:
                setBackgroundResource(R.drawable.bg_sidebar);
                // Other events act only when the entry changes, so the listener fires once per
                // letter crossed, not once per move event.
                if (oldCurrentPosition != letterPosition) {
                    if (letterPosition >= 0 && letterPosition < letterList.size()) {
                        if (listener != null) {
                            listener.onLetterChanged(letterList.get(letterPosition));
                        }
                        if (textDialog != null) {
                            textDialog.setText(letterList.get(letterPosition));
                            textDialog.setVisibility(VISIBLE);
                        }
                        currentPosition = letterPosition;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setIndexText(ArrayList<String> indexText) {
        // Stores the caller's list by reference; later drawing and touch mapping use it directly.
        this.letterList = indexText;
        invalidate();
    }

    // 给SlideBar设置显示字母的TextView
    public void setTextView(TextView mTextDialog) {
        this.textDialog = mTextDialog;
    }

    /**
     * 回调方法
     */
    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String s);
    }

    /**
     * 设置回调
     *
     * @param listener
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listener) {
        this.touchingLetterChangedListener = listener;
    }

}

/*
 * Callback that WheelView runs with the old and new index whenever setCurrentItem changes the
 * selection.
 */
package com.example.renovation.widget;

/**
 * 滚轮选中项变化监听
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

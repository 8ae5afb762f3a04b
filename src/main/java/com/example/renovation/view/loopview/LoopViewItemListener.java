/*
 * Implementers receive only the new index, not the item value.
 */
package com.example.renovation.view.loopview;

/**
 * 滚轮选中项变化的回调
 */
public interface LoopViewItemListener {
    void onItemSelected(int idx);
}

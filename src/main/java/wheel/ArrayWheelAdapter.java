/*
 * Wraps an array for WheelView and supplies its length and each element's text. The context
 * argument is not kept.
 */
package wheel;

import android.content.Context;

/**
 * 滚轮控件的数组适配器
 */
public class ArrayWheelAdapter<T> {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        // An index out of range or a null element gives an empty string.
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return "";
        }
        return items[index].toString();
    }
}

/*
 * Supplies WheelView's items from an array: the count is its length, and each text comes from
 * String.valueOf, so a null item shows as "null".
 */
package obtatia.cn.eyetest.eyeonlinelib.view.wheelview.adapters;

import android.content.Context;

/**
 * The items of a wheel, from an array.
 */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}

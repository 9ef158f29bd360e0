/*
 * Draws the current item in a highlighted middle band, with up to visibleItems/2 neighbours above
 * and below it. Each row is twice the text size tall. setCurrentItem clamps the index to the
 * adapter's range and notifies listeners only on a real change. onTouchEvent turns a vertical drag
 * into these steps, so listeners hear about every item the wheel passes.
 */
package obtatia.cn.eyetest.eyeonlinelib.view.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import obtatia.cn.eyetest.eyeonlinelib.view.wheelview.adapters.ArrayWheelAdapter;

/**
 * A vertical picker: the current item sits in the middle band and a drag moves it one item per
 * item height, telling the changing listeners at each step.
 */
public class WheelView extends View {
    /**
     * A copy is taken before each notification, so a listener may add listeners without breaking
     * the loop.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private int visibleItems = 5;
    private float lastY;
    /**
     * Drag distance in pixels that has not yet become a step; it is positive when the finger moves
     * up.
     */
    private float dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int old = currentItem;
        setCurrentItemWithoutNotifyChange(index);
        if (old != currentItem) {
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void setCurrentItemWithoutNotifyChange(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // With no adapter or no items, count is 0: min gives -1 and max raises it to 0. With 5
        // items, index 9 becomes 4.
        currentItem = Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private float itemHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At a 40 px text size each item is 80 px, so five visible items ask for 400 px plus
        // padding; resolveSize lets the parent's limit win.
        int height = (int) (itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float middle = getHeight() / 2f;
        paint.setColor(Color.rgb(0xBB, 0xDE, 0xFB));
        canvas.drawRect(0, middle - h / 2, getWidth(), middle + h / 2, paint);
        if (adapter == null) {
            return;
        }
        // Half of ascent plus descent is the distance from the baseline to the text's middle, so
        // subtracting it centres each row on its slot.
        float baseline = (paint.descent() + paint.ascent()) / 2;
        // Five visible items draw rows currentItem-2 to currentItem+2; four also draw five rows,
        // because visibleItems/2 rounds down.
        for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
            if (i < 0 || i >= adapter.getItemsCount()) {
                continue;
            }
            boolean current = i == currentItem;
            paint.setColor(current ? Color.BLACK : Color.GRAY);
            paint.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            CharSequence text = adapter.getItemText(i);
            canvas.drawText(text, 0, text.length(), getWidth() / 2f, middle + (i - currentItem) * h - baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                // Returning true on DOWN is what makes the view receive the MOVE events.
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += lastY - event.getY();
                lastY = event.getY();
                // One move can cover several items: 170 px up with 80 px items steps twice and
                // leaves 10 px. At either end the clamp keeps the index where it is, while dragged
                // keeps shrinking.
                while (Math.abs(dragged) >= itemHeight()) {
                    int step = dragged > 0 ? 1 : -1;
                    dragged -= step * itemHeight();
                    setCurrentItem(currentItem + step);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

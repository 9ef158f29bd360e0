/*
 * Fills a vertical LinearLayout inside the ScrollView with fixed-height rows, padded by offset
 * blank rows at each end so the first and last items can reach the centre band. Scroll position
 * maps straight to an index as scrollY divided by itemHeight. onScrollChanged recolours the rows
 * as the wheel moves. After the finger lifts, settleCheck polls until scrolling stops, snaps to
 * the nearest row and reports a changed selection. Call setOffset before setItems, because both
 * the padding and the height depend on it.
 */
package com.elsania.eyehealth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elsania.eyehealth.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items scroll past a centre band, offset items show above and below it,
 * and after a drag or fling the wheel settles on the nearest item and reports it.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /** Interval of the checks for the end of a fling. */
    private static final int SETTLE_CHECK_MS = 50;

    /**
     * The ScrollView's only child, holding offset blank rows, then the items, then offset blank
     * rows.
     */
    private final LinearLayout itemContainer;
    /**
     * Row height in pixels: 40 dp at the device density, e.g. 120 px at density 3.0.
     */
    private final int itemHeight;
    private final Paint linePaint = new Paint();
    private List<String> items = new ArrayList<>();
    /**
     * Rows shown above and below the centre; the view is always itemHeight * (2 * offset + 1)
     * tall.
     */
    private int offset = 1;
    /**
     * An index into items, not into the container's children; the matching child index is
     * selectedIndex + offset.
     */
    private int selectedIndex;
    private OnWheelViewListener onWheelViewListener;
    /**
     * Scroll position seen by the previous check, compared with the current one to tell when a
     * fling has stopped.
     */
    private int lastScrollY;

    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            // Still moving, so it records the position and checks again later; it settles only
            // when two checks SETTLE_CHECK_MS apart see the same scrollY.
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, SETTLE_CHECK_MS);
                return;
            }
            // Rounds to the nearest row, e.g. scrollY 130 with itemHeight 120 gives index 1 and a
            // snap to 120.
            int index = Math.round((float) getScrollY() / itemHeight);
            smoothScrollTo(0, index * itemHeight);
            // The listener fires only when the index changes and names an existing item.
            if (index != selectedIndex && index < items.size()) {
                selectedIndex = index;
                if (onWheelViewListener != null) {
                    onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
                }
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        addView(itemContainer);
        linePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // The lines are a twentieth of a row thick, e.g. 6 px for a 120 px row.
        linePaint.setStrokeWidth(itemHeight / 20f);
    }

    /**
     * Number of items shown above and below the selected one.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> items) {
        // Copied, so later changes to the caller's list do not change the wheel.
        this.items = new ArrayList<>(items);
        itemContainer.removeAllViews();
        for (int i = 0; i < offset; i++) {
            itemContainer.addView(createItem(""));
        }
        for (String item : this.items) {
            itemContainer.addView(createItem(item));
        }
        for (int i = 0; i < offset; i++) {
            itemContainer.addView(createItem(""));
        }
        requestLayout();
        // Recolours for the stored selection without scrolling; setSelection is what moves the
        // wheel.
        highlight(selectedIndex);
    }

    /**
     * Shows the item at this index in the centre band; an index outside the items picks the
     * nearest end.
     */
    public void setSelection(int index) {
        // Clamps into range, e.g. index 9 with 5 items gives 4 and -2 gives 0. With no items the
        // result is also 0, because max is applied last.
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        // Posted so the scroll happens after layout, once the container is tall enough to scroll
        // that far; the listener is not called.
        post(() -> scrollTo(0, selectedIndex * itemHeight));
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private TextView createItem(String text) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setText(text);
        return textView;
    }

    /** Darkens the item in the centre band and greys the others. */
    private void highlight(int index) {
        // Child i shows item i - offset, so the centre row is child index + offset; the blank
        // padding rows are recoloured too.
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            ((TextView) itemContainer.getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    i == index + offset ? R.color.widget_text : R.color.widget_text_light));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly 2 * offset + 1 rows, e.g. offset 1 always shows three 40 dp
        // rows, whatever size the layout asks for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Uses the same rounding as settleCheck, so the highlighted row is always the one the
        // wheel will snap to.
        highlight(Math.round((float) t / itemHeight));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only lift or cancel starts settling. A fling goes on scrolling after this, which is why
        // settleCheck polls instead of snapping at once.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            // Removing any pending check first keeps a single polling chain running.
            removeCallbacks(settleCheck);
            postDelayed(settleCheck, SETTLE_CHECK_MS);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the band lines are drawn over the text.
        super.dispatchDraw(canvas);
        // The centre band's edges, in content coordinates.
        float top = getScrollY() + offset * itemHeight;
        // Adding getScrollY keeps the lines fixed on screen while the content scrolls, e.g. offset
        // 1 puts them one and two rows below the view's top.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}

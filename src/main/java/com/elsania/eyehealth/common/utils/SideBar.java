/*
 * Custom view that draws the index letters evenly down its height and maps a touch's y position to
 * one of them. choose is shared by drawing and touch handling: a touch sets it and redraws so that
 * letter is highlighted, and lifting or cancelling clears it together with the grey background.
 * The listener hears only when the finger reaches a different letter, not on every move.
 */
package com.elsania.eyehealth.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z,# index strip. Touching or sliding over it reports each newly touched letter.
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_CHOSEN = Color.parseColor("#1E88E5");
    private static final int COLOR_TOUCHED_BACKGROUND = Color.parseColor("#22000000");

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the letter under the finger, -1 when not touched.
     */
    private int choose = -1;
    /**
     * One Paint reused by every draw; colour and bold are set again for each letter.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12 sp converted to pixels, so the letters follow the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slot, e.g. a height of 540 px / 27 letters = 20 px.
        float itemHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? COLOR_CHOSEN : COLOR_NORMAL);
            paint.setFakeBoldText(i == choose);
            // Centred across by the measured width of this letter.
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            // Centres the text in its slot: ascent is negative, so subtracting half of ascent plus
            // descent moves the baseline down from the slot's middle by half the text height.
            float y = itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same slot size as onDraw: y 50 of a 540 px height gives 50/540*27 = 2.5, truncated to 2,
        // "C". A y at or below the bottom gives 27 or more, which the range check skips.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so the next touch on the same letter is reported again.
                choose = -1;
                setBackgroundColor(Color.TRANSPARENT);
                invalidate();
                break;
            default:
                setBackgroundColor(COLOR_TOUCHED_BACKGROUND);
                // index != choose stops repeat calls while the finger stays on one letter.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        // null is allowed; touches then only move the highlight.
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        /**
         * s is one entry of LETTERS, e.g. "A" or "#".
         */
        void onTouchingLetterChanged(String s);
    }
}

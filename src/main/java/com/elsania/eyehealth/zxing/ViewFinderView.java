/*
 * Inflates view_finder into itself to get the flash button, and paints the scanner overlay in
 * onDraw. onSizeChanged computes the centred square framingRect. Both the drawing and the scanner
 * library, through IViewFinder.getFramingRect, use that rect, so the dimmed area and the decoded
 * area always match. Flash taps go to the listener set with setViewFinderFlashClick, if any.
 */
package com.elsania.eyehealth.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.elsania.eyehealth.R;

import cn.szx.simplescanner.base.IViewFinder;

/**
 * The scanner's overlay: a square frame in the middle with the camera image dimmed around it,
 * and the flash button (iv_flash) below it, whose taps go to the ViewFinderFlashClick.
 */
public class ViewFinderView extends RelativeLayout implements IViewFinder {

    /** The frame's side as a share of the view's shorter side. */
    private static final float FRAME_RATIO = 0.65f;

    /**
     * Updated in place on every size change; getFramingRect hands out this same object.
     */
    private final Rect framingRect = new Rect();
    private final Paint maskPaint = new Paint();
    private final Paint cornerPaint = new Paint();
    /**
     * Null until set, and taps on the flash button are ignored until then.
     */
    private ViewFinderFlashClick viewFinderFlashClick;

    public interface ViewFinderFlashClick {
        void doClick(View view);
    }

    public ViewFinderView(Context context) {
        super(context);
        // A RelativeLayout skips onDraw by default, so without this the overlay would never paint.
        setWillNotDraw(false);
        // Inflating with this view as root attaches the layout's views as its children.
        LayoutInflater.from(context).inflate(R.layout.view_finder, this);
        maskPaint.setColor(ContextCompat.getColor(context, R.color.widget_mask));
        cornerPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        findViewById(R.id.iv_flash).setOnClickListener(v -> {
            if (viewFinderFlashClick != null) {
                viewFinderFlashClick.doClick(v);
            }
        });
    }

    public void setViewFinderFlashClick(ViewFinderFlashClick viewFinderFlashClick) {
        this.viewFinderFlashClick = viewFinderFlashClick;
    }

    /**
     * The part of the view, in its own pixels, that the scanner decodes; empty before layout.
     */
    @Override
    public Rect getFramingRect() {
        return framingRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // e.g. a 1080 x 1920 view gives a side of 702, left 189 and top 609, so the frame runs
        // from (189, 609) to (891, 1311).
        int side = (int) (Math.min(w, h) * FRAME_RATIO);
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        framingRect.set(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect f = framingRect;
        int width = getWidth();
        // Dim everything outside the frame.
        canvas.drawRect(0, 0, width, f.top, maskPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, maskPaint);
        canvas.drawRect(f.right, f.top, width, f.bottom, maskPaint);
        canvas.drawRect(0, f.bottom, width, getHeight(), maskPaint);
        // Mark the frame's four corners.
        int len = f.width() / 8;
        int thick = Math.max(1, f.width() / 60);
        // Each corner is one horizontal and one vertical rectangle, both drawn inside the frame
        // edges so they never cover the mask.
        canvas.drawRect(f.left, f.top, f.left + len, f.top + thick, cornerPaint);
        canvas.drawRect(f.left, f.top, f.left + thick, f.top + len, cornerPaint);
        canvas.drawRect(f.right - len, f.top, f.right, f.top + thick, cornerPaint);
        canvas.drawRect(f.right - thick, f.top, f.right, f.top + len, cornerPaint);
        canvas.drawRect(f.left, f.bottom - thick, f.left + len, f.bottom, cornerPaint);
        canvas.drawRect(f.left, f.bottom - len, f.left + thick, f.bottom, cornerPaint);
        canvas.drawRect(f.right - len, f.bottom - thick, f.right, f.bottom, cornerPaint);
        canvas.drawRect(f.right - thick, f.bottom - len, f.right, f.bottom, cornerPaint);
    }
}

/*
 * The selected look comes from the bg_select_view and text_select_view state lists, which react to
 * View.setSelected; setSelect only forwards to it.
 */
package com.elsania.eyehealth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.elsania.eyehealth.R;

/**
 * A clickable option of the settings screen. Its label is the layout's android:text; a selected
 * option is filled with the primary colour and its label turns white.
 */
public class SelectView extends AppCompatTextView {

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setGravity(Gravity.CENTER);
        // A background set in XML is kept; only views without one get the default selector.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.bg_select_view);
        }
        // The text colour is always replaced, so a textColor set in XML has no effect.
        setTextColor(ContextCompat.getColorStateList(context, R.color.text_select_view));
    }

    public void setSelect(boolean select) {
        setSelected(select);
    }
}

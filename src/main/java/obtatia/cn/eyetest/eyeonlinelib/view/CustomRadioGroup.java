/*
 * When the layout is inflated, listen walks the whole child tree and gives every RadioButton, at
 * any depth, the same listener. When one of them becomes checked, uncheckOthers walks the tree
 * again and unchecks all the others. Buttons added after inflation are not linked, because listen
 * runs only from onFinishInflate.
 */
package obtatia.cn.eyetest.eyeonlinelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit in nested rows: checking one unchecks the others.
 */
public class CustomRadioGroup extends LinearLayout {
    /**
     * Unchecking the other buttons fires this listener again with checked false, which does
     * nothing, so the walk never starts itself.
     */
    private final CompoundButton.OnCheckedChangeListener exclusive = (button, checked) -> {
        if (checked) {
            uncheckOthers(this, button);
        }
    };

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listen(this);
    }

    private void listen(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(exclusive);
            } else if (child instanceof ViewGroup) {
                listen((ViewGroup) child);
            }
        }
    }

    private void uncheckOthers(ViewGroup group, CompoundButton keep) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The kept button is matched by identity, so it alone stays checked.
            if (child instanceof RadioButton && child != keep) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, keep);
            }
        }
    }
}

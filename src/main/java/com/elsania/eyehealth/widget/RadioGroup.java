/*
 * Lifts the platform RadioGroup's limit to direct children by walking each added child's subtree
 * and attaching one shared listener to every RadioButton found. Taps and check() both go through
 * setButtonChecked and setCheckedId. setButtonChecked raises protectFromCheckedChange while it
 * toggles a button, so the echoed callback is ignored. setCheckedId records the id and notifies
 * the group's listener.
 */
package com.elsania.eyehealth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit at any depth inside its child layouts (rows of
 * buttons, a button beside its text field). At most one of them is checked at a time.
 * Buttons are picked up as the children are added, so they must be in the layout by then.
 */
public class RadioGroup extends LinearLayout {

    /**
     * View.NO_ID (-1) means nothing is checked; it is both the starting state and what check(-1)
     * stores.
     */
    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Reacts only to a button turning on: it unchecks the previous button, whose own callback is
     * suppressed, then records the new id. A button turning off is ignored, because the newly
     * checked one already reports.
     */
    private final CompoundButton.OnCheckedChangeListener childListener = (button, isChecked) -> {
        if (protectFromCheckedChange || !isChecked) {
            return;
        }
        uncheck(checkedId);
        setCheckedId(button.getId());
    };

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Runs after super.addView, so the child is already attached; buttons added inside that
        // child later are never picked up.
        addButtons(child);
    }

    private void addButtons(View view) {
        if (view instanceof RadioButton) {
            // A button without an id gets a generated one, because the group tracks and finds
            // buttons only by id.
            if (view.getId() == View.NO_ID) {
                view.setId(View.generateViewId());
            }
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(childListener);
            // A button checked in XML becomes the selection; if two are, the later one wins and
            // the earlier is unchecked.
            if (button.isChecked()) {
                childListener.onCheckedChanged(button, true);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * @return the id of the checked button, or -1 when none is checked
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * Checks the button with this id and unchecks the one checked before; -1 clears the group.
     */
    public void check(int id) {
        // Checking the current id again does nothing, so the listener isn't called twice.
        // check(-1) still goes on and reports -1, even when nothing was checked.
        if (id != View.NO_ID && id == checkedId) {
            return;
        }
        uncheck(checkedId);
        if (id != View.NO_ID) {
            setButtonChecked(id, true);
        }
        setCheckedId(id);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    private void uncheck(int id) {
        if (id != View.NO_ID) {
            setButtonChecked(id, false);
        }
    }

    private void setButtonChecked(int id, boolean checked) {
        // findViewById searches the whole subtree, matching how addButtons found the buttons at
        // any depth.
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            protectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            protectFromCheckedChange = false;
        }
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }
}

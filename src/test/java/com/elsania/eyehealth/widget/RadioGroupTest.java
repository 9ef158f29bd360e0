/*
 * Checks that the widget package's RadioGroup keeps a single button checked when its buttons sit
 * inside nested LinearLayouts: one directly in a row, the other two levels down. Clicks and
 * check(id) both move the selection, and the checked id starts at -1. The listener must be told
 * once per change in order, so the three changes here give exactly three reports.
 */
package com.elsania.eyehealth.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

// The manifest's application class (.base.SgApp) is not in this branch.
@RunWith(RobolectricTestRunner.class)
public class RadioGroupTest {

    @Test
    public void buttonsNestedInRowsStayExclusive() {
        Context context = RuntimeEnvironment.getApplication();
        RadioButton normal = new RadioButton(context);
        RadioButton other = new RadioButton(context);
        LinearLayout row1 = new LinearLayout(context);
        row1.addView(normal);
        LinearLayout row2 = new LinearLayout(context);
        LinearLayout cell = new LinearLayout(context);
        cell.addView(other);
        row2.addView(cell);
        // Built in code with null attributes. The rows are added after the buttons are already
        // inside them, so the group must find buttons in subtrees added whole.
        RadioGroup group = new RadioGroup(context, null);
        group.addView(row1);
        group.addView(row2);
        List<Integer> reported = new ArrayList<>();
        group.setOnCheckedChangeListener((g, checkedId) -> reported.add(checkedId));

        assertEquals(-1, group.getCheckedRadioButtonId());
        normal.performClick();
        // The second click must clear the first button even though the two share no parent.
        other.performClick();
        assertFalse(normal.isChecked());
        assertEquals(other.getId(), group.getCheckedRadioButtonId());

        group.check(normal.getId());
        assertTrue(normal.isChecked());
        assertFalse(other.isChecked());
        // One report per change, in order: the two clicks, then the check call.
        assertEquals(List.of(normal.getId(), other.getId(), normal.getId()), reported);
    }
}

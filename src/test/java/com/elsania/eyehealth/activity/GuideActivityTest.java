/*
 * Checks the guide screen's toolbar: the centred title is shown with the guide text while the
 * plain title is gone, and a tap on the left icon area finishes the screen. setupActivity brings
 * the screen to resumed before any view is read.
 */
package com.elsania.eyehealth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.elsania.eyehealth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @Test
    public void showsItsCentredTitleAndTheLeftIconClosesIt() {
        GuideActivity activity = Robolectric.setupActivity(GuideActivity.class);
        TextView title = activity.findViewById(R.id.toolbar_title_middle);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(activity.getString(R.string.guide), title.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_title).getVisibility());

        activity.findViewById(R.id.rl_logo).performClick();
        assertTrue(activity.isFinishing());
    }
}

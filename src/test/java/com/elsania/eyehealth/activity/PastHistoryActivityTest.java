/*
 * Holds two screen tests. One follows the user picker into the address book and checks that
 * touching a side-bar letter scrolls to the first contact filed under it. The other checks the
 * radio groups whose "exception" or "other" choice reveals a text box, on the OCT screen and the
 * past-history screen. The shows and check helpers share that rule, so one check call covers each
 * screen.
 */
package com.elsania.eyehealth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.utils.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PastHistoryActivityTest {

    @Test
    public void selectUserOpensTheAddressBookWhichJumpsToATappedLetter() {
        // setup runs the activity through create, start and resume, so its views are laid out and
        // clickable.
        PastHistoryActivity history = Robolectric.buildActivity(PastHistoryActivity.class).setup().get();
        history.findViewById(R.id.rl_select_user).performClick();
        // The intent the history screen tried to start is replayed here to build the address book
        // it would have opened.
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        RecyclerView list = book.findViewById(R.id.contact_list);
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        // Scrolling to the end first moves the list away from the top, so the later jump back is a
        // real move that can be observed.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.findFirstVisibleItemPosition() > 1);

        SideBar sideBar = book.findViewById(R.id.sideBar);
        // With n letters, slot i covers heights h*i/n to h*(i+1)/n; adding 0.5 aims at the middle
        // of the W slot, so rounding cannot land on a neighbouring letter.
        float y = sideBar.getHeight() * (Arrays.asList(SideBar.LETTERS).indexOf("W") + 0.5f) / SideBar.LETTERS.length;
        long now = SystemClock.uptimeMillis();
        // A single DOWN at x = 5, inside the bar, is enough to trigger the jump; no UP is sent.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // 老王 (L) comes first, then 王源 (W)
        int first = manager.findFirstVisibleItemPosition();
        assertEquals(1, first);
        View row = manager.findViewByPosition(first);
        assertEquals("王源", ((TextView) row.findViewById(R.id.addressbook_name)).getText().toString());
        // The row reached is the first of its letter, and its tag view is visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.addressbook_tag).getVisibility());
    }

    /** Checks the button and tells whether the text box shows. */
    private static boolean shows(Activity screen, int button, int box) {
        screen.findViewById(button).performClick();
        return screen.findViewById(box).getVisibility() == View.VISIBLE;
    }

    /** "Exception" or "other" shows its group's text box; another choice in that group hides it. */
    private static void check(Activity screen, int first, int firstBox, int second, int secondBox, int firstAgain) {
        // The order matters: the second group's box must appear while the first group's box is
        // still shown, and only a different choice within the first group may hide it.
        assertTrue(shows(screen, first, firstBox));
        assertTrue(shows(screen, second, secondBox));
        assertTrue(screen.findViewById(firstBox).getVisibility() == View.VISIBLE);
        assertFalse(shows(screen, firstAgain, firstBox));
    }

    @Test
    public void exceptionOrOtherShowsOnlyItsOwnGroupsTextBox() {
        // On the OCT screen the groups are the right and left eye, and right normal is the other
        // choice in the right group.
        check(Robolectric.buildActivity(OctActivity.class).setup().get(),
                R.id.rb_right_exception, R.id.et_right, R.id.rb_left_exception, R.id.et_left, R.id.rb_right_normal);
        // On the history screen, rb_gxy is the choice in the rb_ph_other group that should hide
        // its box.
        check(Robolectric.buildActivity(PastHistoryActivity.class).setup().get(),
                R.id.rb_ph_other, R.id.et_ph_other_remind, R.id.rb_eye_other, R.id.et_eye_other_remind, R.id.rb_gxy);
    }
}

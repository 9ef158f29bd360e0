/*
 * Drives the slit-lamp screen end to end: the CheckScreens rule opens it from the main screen
 * after a card scan, and the ServerRule records each request the screen posts. The first test
 * fills every finding group for both eyes, partly by clicks and partly by typing into the
 * free-text and depth fields, then checks both the uploaded JSON and the row stored locally
 * through LitePal. The second test leaves one group empty and checks that submit stops at a dialog
 * naming that finding and eye.
 */
package com.elsania.eyehealth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.EditText;

import com.elsania.eyehealth.CheckScreens;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OcularActivityTest {
    /**
     * The path submit posts to; both tests read the server's record of it.
     */
    private static final String UPLOAD = "/v3/admin/recheck/slitLamp";

    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public CheckScreens screens = new CheckScreens();

    private final Application app = RuntimeEnvironment.getApplication();

    private OcularActivity open() {
        return screens.scanCardFor(screens.startMain(), R.id.ll_ocular, OcularActivity.class);
    }

    /**
     * setText goes straight to the field without key events, yet the screen still reacts to it.
     */
    private static void type(OcularActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void everyGroupChosenUploadsTheChosenLabels() {
        OcularActivity screen = open();
        // The left eyelid and both atria are left unclicked here; the typed fields below are what
        // fill them.
        for (int id : new int[]{R.id.rb_eyelid_right_normal, R.id.rb_jm_right_cx, R.id.rb_jm_left_normal,
                R.id.rb_jom_right_muddy, R.id.rb_jom_left_normal, R.id.rb_lenses_right_iol, R.id.rb_lenses_left_lack}) {
            screen.findViewById(id).performClick();
        }
        // typing in an "other" or depth field picks its button
        type(screen, R.id.et_eyelid_left_other, "睑缘炎");
        // A bare depth comes back composed: 2 in the right centre field uploads as 中央2CT, and 3 in
        // the left peripheral field as 周边3CT.
        type(screen, R.id.et_atria_right_center, "2");
        type(screen, R.id.et_atria_left_peripheral, "3");
        type(screen, R.id.et_who_reviewed, "刘医生");
        screen.findViewById(R.id.tv_submit).performClick();
        // The upload runs off the main thread, so the test waits until the screen finishes, which
        // it does once the submit has gone through.
        ServerRule.await(screen::isFinishing);
        String body = server.server.received(UPLOAD).get(0);
        for (String value : new String[]{"\"eyelidRight\":\"正常\"", "\"eyelidLeft\":\"睑缘炎\"",
                "\"conjunctivaRight\":\"充血\"", "\"conjunctivaLeft\":\"正常\"", "\"corneaRight\":\"混浊\"",
                "\"corneaLeft\":\"正常\"", "\"atriaRight\":\"中央2CT\"", "\"atriaLeft\":\"周边3CT\"",
                "\"lensRight\":\"人工晶体\"", "\"lensLeft\":\"无晶体\"", "\"slitLampAuditor\":\"刘医生\"",
                "\"idCard\":\"440300201501010011\""}) {
            // The whole body is the failure message, so a missing key shows what was sent instead.
            assertTrue(body, body.contains(value));
        }
        // Reads the newest slit-lamp row straight from the database, which shows submit also
        // stores the composed value locally.
        assertEquals("中央2CT", DatabaseUtils.stringForQuery(LitePal.getDatabase(),
                "SELECT atriaRight FROM slitlamprequestentity ORDER BY id DESC LIMIT 1", null));
    }

    @Test
    public void groupLeftEmptyNamesItsFindingAndEye() {
        OcularActivity screen = open();
        // Both eyelids are set but only the right eye of the jm group, so the check should stop at
        // that group's left eye.
        for (int id : new int[]{R.id.rb_eyelid_right_normal, R.id.rb_eyelid_left_normal, R.id.rb_jm_right_normal}) {
            screen.findViewById(id).performClick();
        }
        screen.findViewById(R.id.tv_submit).performClick();
        // No network is involved, so draining the main looper is enough for the dialog to appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CheckScreens.dialogShows(app.getString(R.string.remind_ocular_isnt_legal,
                app.getString(R.string.text_jm), app.getString(R.string.text_eye_left))));
        assertFalse(screen.isFinishing());
        // Refusing must happen before any request is made.
        assertTrue(server.server.received(UPLOAD).isEmpty());
    }
}

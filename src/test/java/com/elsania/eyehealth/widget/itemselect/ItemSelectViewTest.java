/*
 * Checks the check-item panel of VisionCheckResultActivity with machine_vision_hand current: the
 * vision item shows as selected and the diopter item does not. Tapping the diopter item must only
 * show the reminder_connect_close dialog and start nothing. Tapping the vision item must start
 * ZxingCheckActivity with TOWHICH 0. Started intents are read from the application's shadow, not
 * the activity's.
 */
package com.elsania.eyehealth.widget.itemselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elsania.eyehealth.CheckScreens;
import com.elsania.eyehealth.NewProcess;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.vision.VisionCheckResultActivity;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemSelectViewTest {
    @Rule
    public NewProcess process = new NewProcess();

    @Test
    public void checkScreenPanelMarksItsCheckAndOpensTheScannerForAllowedOnes() {
        DataCenter.getInstance().setCurrentScreenMachine(RuntimeEnvironment.getApplication().getString(R.string.machine_vision_hand));
        VisionCheckResultActivity activity = Robolectric.buildActivity(VisionCheckResultActivity.class,
                new Intent().putExtra("saveType", 0)).setup().get();
        assertTrue(activity.findViewById(R.id.iv_vision).isSelected());
        assertFalse(activity.findViewById(R.id.iv_diopter).isSelected());

        // the hand vision chart cannot feed a refraction check
        activity.findViewById(R.id.ll_diopter).performClick();
        // Runs whatever the click queued, so the dialog and any started activity are in place
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        String remind = activity.getString(R.string.reminder_connect_close);
        assertTrue(CheckScreens.dialogShows(remind));
        // null means the refused item started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        activity.findViewById(R.id.ll_vision).performClick();
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZxingCheckActivity.class.getName(), scan.getComponent().getClassName());
        // The default of -1 makes a missing extra fail this check instead of reading as 0.
        assertEquals(0, scan.getIntExtra("TOWHICH", -1));
    }
}

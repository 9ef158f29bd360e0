/*
 * Drives MainActivity's machine drawer against a ChartBox listening on ChartBox.PORT and checks
 * the link that ConnectActivity makes. The pick helper opens the drawer and taps a row, which row
 * finds after it measures and lays out the RecyclerView so that its rows exist. The texts and
 * collect helpers gather every TextView's text from a dialog window. The first test hands the
 * intent MainActivity started to a separately built ConnectActivity and then brings MainActivity
 * back, as the two screens would stack on a device. ConnectServiceHost.install must run before
 * MainActivity is built in each test.
 */
package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.NewProcess;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.ServerRule;
import com.elsania.visualchartcontrol.ConnectActivity;
import com.elsania.visualchartcontrol.client.MySocketClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.ChartBox;

/**
 * The chart box picked in MainActivity's drawer: linked through ConnectActivity to the box
 * stand-in, or not linked at all.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartBoxConnectTest {
    @Rule
    public NewProcess process = new NewProcess();
    /**
     * Only the first test starts a box; tearDown stops it after that test whether it passed or
     * failed, and skips the stop while this is still null.
     */
    private ChartBox box;

    @After
    public void tearDown() throws Exception {
        if (box != null) {
            box.stop();
        }
    }

    @Test
    public void pickingTheChartBoxConnectsItUntilAnotherMachineIsPicked() throws Exception {
        // Started before MainActivity so the box is already listening on ChartBox.PORT when
        // ConnectActivity connects to it.
        box = new ChartBox(Collections.emptyMap()).start(ChartBox.PORT);
        ConnectServiceHost.install();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        String bat = main.get().getString(R.string.machine_bat);
        pick(main.get(), bat);

        // The pick goes through startActivityForResult, so the intent is read from the for-result
        // queue together with its request code.
        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(ConnectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(201, started.requestCode);
        // MainActivity is paused and stopped as it would be behind ConnectActivity, then restarted
        // below so the connected flag is checked after it resumes.
        main.pause().stop();
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class, started.intent).setup().get();
        ((EditText) connect.findViewById(R.id.vcc_address_et)).setText("127.0.0.1");
        // The address typed just above points ConnectActivity at the local box. The connection
        // completes asynchronously, so the test waits for the screen to finish instead of
        // asserting at once.
        connect.findViewById(R.id.vcc_connect_btn).performClick();
        ServerRule.await(connect::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(connect).getResultCode());

        main.restart().start().resume();
        assertEquals(View.VISIBLE, row(main.get(), bat).findViewById(R.id.tv_machine_connected).getVisibility());

        // Picking another machine drops the box link (DataCenter.connectControl).
        pick(main.get(), main.get().getString(R.string.machine_vision_hand));
        assertEquals(0, MySocketClient.getInstance().getConnectStatus());
    }

    @Test
    public void withNoBoxLinkedTheVisionRowShowsTheReminder() {
        // Camera permission is granted before MainActivity is built, and no box is started here,
        // so the pick below leaves nothing linked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ConnectServiceHost.install();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        pick(main.get(), main.get().getString(R.string.machine_bat));
        // getNextStartedActivity takes the ConnectActivity intent off the shared started-activity
        // queue, so the null check at the end means the vision click started no screen of its own.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), started.getComponent().getClassName());

        main.get().findViewById(R.id.ll_vision).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder is matched as a substring of all the dialog's texts joined by newlines, so
        // other lines in the dialog don't matter.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(main.get().getString(R.string.reminder_connect_close)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Opens the device drawer from the toolbar and clicks the machine's row. */
    private static void pick(MainActivity activity, String machine) {
        // The main looper is idled after each click so that the drawer opening and the row's click
        // handling both run before the next step.
        activity.findViewById(R.id.rl_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(activity, machine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(MainActivity activity, String machine) {
        RecyclerView list = activity.findViewById(R.id.rl_connect);
        // Exact 600 by 2000 pixel specs plus a layout pass force the RecyclerView to bind and
        // attach its rows; without layout it has no children to search. Only rows that fit in that
        // height become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_machine_name);
            // contentEquals compares against the CharSequence directly, so spanned row text still
            // matches the plain string; the first matching child wins.
            if (name != null && machine.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        // Failing here names the missing machine instead of leaving a NullPointerException at the
        // caller.
        throw new AssertionError("no row " + machine);
    }

    private static String texts(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView) {
            // EditTexts and Buttons count as TextViews here, and hidden views are included because
            // visibility is never checked.
            all.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }
}

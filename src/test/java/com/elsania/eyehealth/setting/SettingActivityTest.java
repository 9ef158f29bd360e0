/*
 * Checks SettingActivity opened the way a user reaches it, from the records tab of a logged-in
 * MainActivity. It covers selections that are confirmed, stored in DataCenter and shown again by a
 * new SettingActivity, cancel resetting the view, and the logout row. openSettings logs in against
 * the ServerRule server before building MainActivity, then passes on the intent that the records
 * tab's rl_more started. Every tap goes through Host.tap, which idles the looper so the click
 * handling finishes before the next tap.
 */
package com.elsania.eyehealth.setting;

import static com.elsania.eyehealth.setting.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.elsania.eyehealth.NewProcess;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.ServerRule;
import com.elsania.eyehealth.activity.LoginActivity;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public NewProcess process = new NewProcess();

    /** Logs the stand-in's user in, then opens settings from the records tab's right icon. */
    private ActivityController<SettingActivity> openSettings() {
        DataCenter.getInstance().setUserData(Api.getApiService().login("doctor", "eye123").blockingFirst().getData());
        MainActivity main = Host.main();
        tap(main, R.id.ll_record);
        // On the records tab rl_more starts SettingActivity, so the next started intent is that
        // one and it is passed to the new activity.
        tap(main, R.id.rl_more);
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static void assertSelected(Activity a, boolean selected, int... ids) {
        for (int id : ids) {
            // The failure message is the view's resource entry name, so a mismatch names the
            // option at fault.
            assertEquals(a.getResources().getResourceEntryName(id), selected, a.findViewById(id).isSelected());
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmedSettingsAreSavedAndShownAgainWhileCancelShowsTheDefaults() {
        ActivityController<SettingActivity> controller = openSettings();
        SettingActivity settings = controller.get();
        assertEquals("doctor", text(settings, R.id.tv_name));
        assertEquals(DataCenter.getInstance().getUserData().getUser().getTeamName(), text(settings, R.id.tv_address));
        // These five options are the selections shown before anything is changed.
        assertSelected(settings, true, R.id.sv_teenager, R.id.sv_standard, R.id.sv_5, R.id.sv_distance_5, R.id.sv_no);

        // Yes is tapped twice: a second tap on the selected option keeps it selected.
        for (int id : new int[]{R.id.sv_adult, R.id.sv_fast, R.id.sv_end_5_3, R.id.sv_distance_3, R.id.sv_yes, R.id.sv_yes}) {
            tap(settings, id);
        }
        assertSelected(settings, true, R.id.sv_adult, R.id.sv_fast, R.id.sv_end_5_3, R.id.sv_distance_3, R.id.sv_yes);
        assertSelected(settings, false, R.id.sv_teenager, R.id.sv_standard, R.id.sv_5, R.id.sv_distance_5, R.id.sv_no);
        // Confirm stores the new choices, and the checks below read them back from DataCenter, not
        // only from the view.
        tap(settings, R.id.btn_confirm);
        assertTrue(Host.dialogShows(settings.getString(R.string.reminder_setting_save_success)));
        DataCenter dataCenter = DataCenter.getInstance();
        assertEquals(DataCenter.TYPE_APP_MODEL_ADULT, dataCenter.getAppModelType());
        assertEquals(DataCenter.TYPE_QUICKLY, dataCenter.getModelType());
        assertEquals(53, dataCenter.getVisionEnd());
        assertEquals(3, dataCenter.getVisionDistance());
        assertTrue(dataCenter.isVisionTypeDown4());
        // The first screen is torn down completely, so the new one below can show only what was
        // stored.
        controller.pause().stop().destroy();

        // This one is built without the drawer path and must still show the confirmed selections.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertSelected(settings, true, R.id.sv_adult, R.id.sv_fast, R.id.sv_end_5_3, R.id.sv_distance_3, R.id.sv_yes);
        assertSelected(settings, false, R.id.sv_teenager, R.id.sv_standard, R.id.sv_5, R.id.sv_distance_5, R.id.sv_no);

        // Cancel puts the default options back in the view but leaves DataCenter as confirmed, as
        // the last two checks show.
        tap(settings, R.id.btn_cancel);
        assertSelected(settings, true, R.id.sv_teenager, R.id.sv_standard, R.id.sv_5, R.id.sv_distance_5, R.id.sv_no);
        assertSelected(settings, false, R.id.sv_adult, R.id.sv_fast, R.id.sv_end_5_3, R.id.sv_distance_3, R.id.sv_yes);
        assertEquals(53, dataCenter.getVisionEnd());
        assertTrue(dataCenter.isVisionTypeDown4());
    }

    @Test
    public void logoutRowLogsOutOnTheServerAndOpensLogin() {
        SettingActivity settings = openSettings().get();
        tap(settings, R.id.rl_logout);
        // withText returns the confirm button or its clickable parent, so the click lands where a
        // user's tap would.
        Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                settings.getString(R.string.setting_eyes_confirm)).performClick();
        // Logout finishes the screen asynchronously, so the checks wait for it. Then exactly one
        // logout request must have reached the server, LoginActivity must be started and the user
        // data cleared.
        ServerRule.await(settings::isFinishing);
        assertEquals(1, server.server.received("/user/logout").size());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        assertNull(DataCenter.getInstance().getUserData());
    }
}

/*
 * Exercises MainActivity after a login against the ServerRule server: the device drawer, the
 * records tab, record expiry, a relayed bus event and logout from two entry points. Every test
 * starts from logInAndOpenMain, which installs the ConnectService host, stores the login's user
 * data in DataCenter and builds the activity, in that order, so MainActivity already has a user
 * when it is created. The shown and shownTexts helpers read what is visibly on screen, while
 * showFrames and idle advance the main looper. confirmLogout holds the steps and checks that both
 * logout tests share.
 */
package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsania.common.util.RxBus;
import com.elsania.common.util.SPUtils;
import com.elsania.device.ble.entitiy.ServiceOperatEntity;
import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.StudentModel;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.NewProcess;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.ServerRule;
import com.elsania.eyehealth.activity.LoginActivity;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.setting.IpSettingActivity;
import com.elsania.eyehealth.setting.SettingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import obtatia.cn.eyetest.eyeonlinelib.utils.DateUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MainActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public NewProcess process = new NewProcess();
    private MainActivity activity;

    @Before
    public void logInAndOpenMain() {
        ConnectServiceHost.install();
        // blockingFirst waits for the login response, so the user data is set before the activity
        // below is created.
        DataCenter.getInstance().setUserData(Api.getApiService().login("doctor", "eye123").blockingFirst().getData());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The shown TextViews under a view, by text. */
    private static Map<String, View> shown(View view) {
        // Insertion order follows a depth-first walk. When two shown views carry the same text,
        // the later view replaces the map value while the key keeps its first position.
        Map<String, View> texts = new LinkedHashMap<>();
        // isShown is false unless the view and every ancestor are visible and attached, so text
        // inside a closed drawer or a hidden tab is left out.
        if (view instanceof TextView && view.isShown()) {
            texts.put(((TextView) view).getText().toString(), view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.putAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static Set<String> shownTexts(View view) {
        return shown(view).keySet();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The host's display: Robolectric runs no draw pass of its own, and the drawer slides in as
     * the window is drawn frame by frame.
     */
    private void showFrames() {
        // A 1x1 bitmap is enough because only the draw calls matter, not the pixels. Five frames
        // 100 ms apart advance the clock by 500 ms in all.
        Bitmap frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 5; i++) {
            activity.getWindow().getDecorView().draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void drawerListsTheMachinesAndAnIpMachineOpensIpSettings() {
        activity.findViewById(R.id.rl_more).performClick();
        showFrames();
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.rlConnectDevice));
        Set<String> rows = shownTexts(activity.findViewById(R.id.rl_connect));
        String[] machines = activity.getResources().getStringArray(R.array.device_list);
        // The array must hold 12 entries and every one must appear among the drawer's shown texts;
        // on failure the message prints the texts actually shown.
        assertEquals(12, machines.length);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList(machines)));

        String weilun = activity.getString(R.string.machine_weilun);
        ViewGroup list = activity.findViewById(R.id.rl_connect);
        // Every row whose shown texts include the weilun label is clicked, so a repeated label
        // would click more than one row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(weilun)) {
                list.getChildAt(i).performClick();
            }
        }
        assertEquals(weilun, DataCenter.getInstance().getCurrentScreenMachine());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IpSettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void relayedOperationReachesTheServiceFromTheStart() {
        try {
            // No idle follows the event, so the assertion passes only if the subscriber acts
            // during the send itself. The finally block stops the server so that it does not
            // outlive the test.
            RxBus.get().sendEvent(new ServiceOperatEntity(5));
            assertNotNull(TCPCenter.getInstance().getSuoweiServer());
        } finally {
            TCPCenter.getInstance().stopSuoweiServer();
        }
    }

    @Test
    public void recordsTabListsTheScreenedStudents() {
        // The student is saved before the records tab is opened, so the tab's first load must
        // include it.
        StudentModel student = new StudentModel();
        student.setIdCard("440300201501010011");
        student.setName("张小明");
        student.setSchool("实验小学");
        student.setScreenType(DBCenter.TYPE_VISION);
        DBCenter.getInstance().saveStudentEyeSightInfo(student);

        activity.findViewById(R.id.ll_record).performClick();
        idle();
        // Only texts shown inside fr_content count; the checks expect the student's name and two
        // fixed labels.
        Set<String> texts = shownTexts(activity.findViewById(R.id.fr_content));
        assertTrue(texts.toString(), texts.contains("张小明"));
        assertTrue(texts.toString(), texts.contains("共1条记录"));
        assertTrue(texts.toString(), texts.contains("第一筛查队"));
    }

    @Test
    public void recordsAreWipedOnceTheyAreAWeekOld() {
        StudentModel student = new StudentModel();
        student.setIdCard("440300201501010011");
        student.setScreenType(DBCenter.TYPE_VISION);
        DBCenter.getInstance().saveStudentEyeSightInfo(student);
        Calendar day = Calendar.getInstance();
        // The date is rebuilt from today's date string, dropping the time of day, so the offsets
        // below count whole days.
        day.setTime(DateUtils.getDateFromString(DateUtils.getCurrentDate()));
        // With the stored date six days back, a new MainActivity keeps the record. Moving the same
        // Calendar back one more day gives seven, and the next MainActivity wipes the record and
        // stores today's date. For example, with today on the 10th, a date of the 4th keeps the
        // record and the 3rd wipes it.
        day.add(Calendar.DAY_OF_MONTH, -6);
        SPUtils.getInstance().put("SQLDATE", DateUtils.getDateStr(day.getTime()));
        // Building a new MainActivity is what triggers the check against the stored SQLDATE.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, DBCenter.getInstance().getStudentByVision().size());

        day.add(Calendar.DAY_OF_MONTH, -1);
        SPUtils.getInstance().put("SQLDATE", DateUtils.getDateStr(day.getTime()));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(DBCenter.getInstance().getStudentByVision().isEmpty());
        assertEquals(DateUtils.getCurrentDate(), SPUtils.getInstance().getString("SQLDATE"));
    }

    /** Confirms the logout dialog that the tapped logout row opened. */
    private void confirmLogout() {
        idle();
        // The latest dialog is the one the tapped logout row opened; its confirm button is found
        // by its shown text and clicked.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shownTexts(dialog).contains(activity.getString(R.string.logout_confirm)));
        shown(dialog).get(activity.getString(R.string.setting_eyes_confirm)).performClick();
        // activity is the MainActivity built in setup, so both logout paths must finish it. The
        // test waits because the logout completes asynchronously.
        ServerRule.await(activity::isFinishing);
        // Exactly one logout request must reach the server, carrying the body given here.
        assertEquals(Collections.singletonList("id=1"), server.server.received("/user/logout"));
        assertNull(DataCenter.getInstance().getUserData());
    }

    @Test
    public void logoutFromTheRecordsTabReturnsToLogin() {
        // The records tab is opened first because rl_logout is tapped from that tab.
        activity.findViewById(R.id.ll_record).performClick();
        idle();
        activity.findViewById(R.id.rl_logout).performClick();
        confirmLogout();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromSettingsLeavesNoMainScreenBehind() {
        // SettingActivity is built on top of the MainActivity from setup, so confirmLogout checks
        // that MainActivity finishes too, not only the settings screen.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_logout).performClick();
        confirmLogout();
        assertTrue(settings.isFinishing());
    }
}

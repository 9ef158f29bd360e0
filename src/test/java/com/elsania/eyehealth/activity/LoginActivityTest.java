/*
 * Tests the login screen against the local server. Before each test, URL connections are switched
 * to Android's HTTP handler and LoginActivity is built, and it opens its server dialog at once.
 * The server tests type an address and confirm: a reachable one closes the dialog and saves it, a
 * wrong one keeps the dialog with a toast, and with a user already logged in the check goes
 * straight to the main screen. The login tests cover the empty-password refusal, the server's own
 * error text, and the main screen opening on its home tab.
 */
package com.elsania.eyehealth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elsania.common.util.DataCenterUtils;
import com.elsania.common.util.SPUtils;
import com.elsania.eyehealth.NewProcess;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.ServerRule;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.main.ConnectServiceHost;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.main.MainFragment;
import com.elsania.eyehealth.widget.MsgDialog;

import com.android.okhttp.HttpHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public NewProcess process = new NewProcess();
    /**
     * Built anew before each test by startLauncher.
     */
    private LoginActivity activity;

    /**
     * The host's HTTP stack: on a device URL connections go through Android's own client, which
     * keeps the status line as the server sent it; the JVM's trims it.
     */
    static void useAndroidHttp() {
        try {
            // The factory can be set only once per JVM; later calls throw an Error, which is
            // swallowed so every test may call this. For other protocols the factory returns null
            // and the default handlers stay.
            URL.setURLStreamHandlerFactory(p -> "http".equals(p) ? new HttpHandler() : null);
        } catch (Error alreadySet) {
        }
    }

    @Before
    public void startLauncher() {
        useAndroidHttp();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the address into the server dialog and confirms it; returns the dialog. */
    private Dialog checkServer(String ip) {
        // The latest dialog is the server dialog the screen showed while starting.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_ip)).setText(ip);
        dialog.findViewById(R.id.tv_confirm).performClick();
        return dialog;
    }

    private String login(String username, String password) {
        ((EditText) activity.findViewById(R.id.et_username)).setText(username);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        // Only main-looper work has run; a server reply may still be pending, so tests that need
        // it await its toast instead.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private String startedActivity() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when no screen was started; the tests use that to assert the login screen
        // stayed.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void serverDialogOpensAndTheLocalServerPasses() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MsgDialog && dialog.isShowing());
        checkServer("127.0.0.1");
        // The check's reply is handled on the main thread, so the dialog closes only while await
        // idles the looper.
        ServerRule.await(() -> !dialog.isShowing());
        assertEquals("127.0.0.1", SPUtils.getInstance().getString("IP_CONNECT"));
        // With no user logged in, a passed check saves the address and stays on the login screen.
        assertNull(startedActivity());
    }

    @Test
    public void wrongServerAddressIsRefused() {
        Dialog dialog = checkServer("127.0.0.2");
        // A refused address shows the cannot-connect toast and leaves the dialog open for another
        // try.
        String refused = activity.getString(R.string.txt_show_cannotconent);
        ServerRule.await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void checkedServerEntersMainDirectlyWhenAUserIsLoggedIn() throws InterruptedException {
        // A user is logged in first by calling the API directly and blocking for its first reply,
        // so the server check takes its logged-in branch.
        DataCenter.getInstance().setUserData(Api.getApiService().login("doctor", "eye123").blockingFirst().getData());
        checkServer("127.0.0.1");
        // The checker saves the address after sending its event; the event is taken on the main
        // thread, so the screen changes only when the main looper runs.
        for (int i = 0; i < 250 && SPUtils.getInstance().getString("IP_CONNECT").isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Before the looper runs the screen must still be open.
        assertFalse(activity.isFinishing());
        ServerRule.await(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), startedActivity());
    }

    @Test
    public void emptyPasswordIsRefused() {
        // The refusal comes from the screen itself, with the noempty text and no request started.
        assertEquals(activity.getString(R.string.noempty), login("doctor", ""));
        assertNull(startedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        login("doctor", "wrong");
        // The toast text is taken from the server's reply, not from the app's resources.
        ServerRule.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(startedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rightPasswordOpensMainOnTheHomeTab() {
        login("doctor", "eye123");
        ServerRule.await(activity::isFinishing);
        // The user id from the login reply must be stored before the main screen is used.
        assertEquals("1", DataCenterUtils.getInstance().getUserId());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The service host is installed before MainActivity starts, since the main screen binds
        // its connection service.
        ConnectServiceHost.install();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.ll_main).isSelected());
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home instanceof MainFragment && home.isVisible());
        // The toolbar title is the app name followed by a space and the version label the test
        // expects.
        assertEquals(main.getString(R.string.app_name) + " v1.2.3",
                ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
    }
}

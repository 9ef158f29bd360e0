/*
 * Test rule that walks the app the way a user reaches a check. It starts the main screen with
 * camera permission and the service host installed, taps a check's row, hands the scanner an
 * encrypted card code and opens the screen the look-up starts. Every screen it opens is recorded:
 * close destroys one early and after destroys the rest. Only then does the parent rule reset the
 * singletons. The static dialog helpers find buttons and texts by their shown label.
 */
package com.elsania.eyehealth;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elsania.eyehealth.main.ConnectServiceHost;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.szx.simplescanner.zbar.Result;

/**
 * The way to a check screen: the main screen (with ConnectService bound, the host's part), a tap
 * on the check's row, and a card scan whose look-up opens the screen. Afterwards the screens are
 * destroyed, then the links are closed (NewProcess), so that no relay or listener outlives the test.
 */
public class CheckScreens extends NewProcess {
    /** The card of 张小明 (440300201501010011) as its QR code carries it, encrypted. */
    public static final String CARD_CODE = "Wbg4JNLslMpNUe8wDnf6Dw4UQoz/aLsdVeroGbXN1to=";

    /**
     * Controllers of screens opened here and not yet destroyed; after walks all of them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * setup runs the screen through create, start and resume, so the returned activity is already
     * showing; its controller is kept so it can be destroyed later.
     */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Destroys a screen that has finished, as Android does. */
    public void close(Activity screen) {
        // Removing from the list inside the loop is only possible because the method returns at
        // once; a screen that was not opened here is ignored.
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                controller.pause().stop().destroy();
                opened.remove(controller);
                return;
            }
        }
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // The screens are torn down before the parent rule replaces the singletons, so no screen's
        // teardown runs against the new ones.
        super.after();
    }

    public MainActivity startMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ConnectServiceHost.install();
        MainActivity main = open(MainActivity.class, null);
        // Runs the work the main screen posted while starting before the test taps anything.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the row, scans the card and opens the screen that the look-up starts. */
    public <T extends Activity> T scanCardFor(MainActivity main, int rowId, Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        main.findViewById(rowId).performClick();
        // a machine picked in the drawer may have started its settings screen before
        Intent scan;
        // Started intents queue up; earlier ones are skipped until the scanner's. If the scanner
        // was never started the queue runs dry, a null intent comes back and the test fails there.
        do {
            scan = shadowOf(app).getNextStartedActivity();
        } while (!scan.getComponent().getClassName().equals(ZxingCheckActivity.class.getName()));
        ZxingCheckActivity zxing = open(ZxingCheckActivity.class, scan);
        Result result = new Result();
        result.setContents(CARD_CODE);
        zxing.handleResult(result);
        // The look-up reply reaches the main thread only while the looper runs, so await idles it
        // until the scanner finishes; the next started intent is then the check screen.
        ServerRule.await(zxing::isFinishing);
        return open(screen, shadowOf(app).getNextStartedActivity());
    }

    /** Taps the dialog's button that shows this text. */
    public static void click(Dialog dialog, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, so the
        // loop clicks only views whose whole text equals it.
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (label.equals(((TextView) view).getText().toString())) {
                view.performClick();
            }
        }
        // Idling afterwards lets whatever the click posted run before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True when the latest dialog shows the text. */
    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        if (dialog != null) {
            // With no dialog the list stays empty and the answer is false; a text contained in a
            // longer one also counts as shown.
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }
}

package com.elsania.eyehealth.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.elsania.device.ble.BleCenter;
import com.elsania.eyehealth.ServerRule;
import com.elsania.eyehealth.main.ConnectService;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.szx.simplescanner.zbar.Result;

/**
 * The way to a check screen: the main screen (with ConnectService bound, the host's part), a tap
 * on the check's row, and a card scan whose look-up opens the screen. Afterwards the screens are
 * destroyed and any Bluetooth link is dropped, so that no relay or listener outlives the test.
 */
class CheckScreens extends ExternalResource {
    /** The card of 张小明 (440300201501010011) as its QR code carries it, encrypted. */
    static final String CARD_CODE = "Wbg4JNLslMpNUe8wDnf6Dw4UQoz/aLsdVeroGbXN1to=";

    private final List<ActivityController<?>> opened = new ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        for (BleDevice device : BleManager.getInstance().getAllConnectedDevice()) {
            BleManager.getInstance().disconnect(device);
        }
        BleCenter.getInstance().destroy();
    }

    MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ComponentName component = new ComponentName(app, ConnectService.class);
        Intent bind = new Intent(app, ConnectService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                Robolectric.buildService(ConnectService.class).create().get().onBind(bind));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = component;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        MainActivity main = open(MainActivity.class, null);
        app.bindService(bind, main.conn, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the row, scans the card and opens the screen that the look-up starts. */
    <T extends Activity> T scanCardFor(MainActivity main, int rowId, Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        main.findViewById(rowId).performClick();
        ZxingCheckActivity zxing = open(ZxingCheckActivity.class, shadowOf(app).getNextStartedActivity());
        Result result = new Result();
        result.setContents(CARD_CODE);
        zxing.handleResult(result);
        ServerRule.await(zxing::isFinishing);
        return open(screen, shadowOf(app).getNextStartedActivity());
    }

    /** True when the latest dialog shows the text. */
    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        if (dialog != null) {
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }
}

/*
 * Runs ClientActivity as VisionCheckResultActivity starts it for request 1, linked either to a
 * ChartTablet over Wi-Fi or to a chart over a Bluetooth socket. The tablet records each optotype
 * line it is told to show. tap() and answer() press a button, wait until exactly one more line
 * arrives, and read its level, while stored() reads the per-step result kept in MMKV. The helpers
 * share client and tablet, so openVision must run before them, and tearDown stops the tablet only
 * when one was started. The tests trace the classic and quick step rules, the submit dialog's
 * values, the Bluetooth frames and the refusal cases.
 */
package obtatia.cn.eyetest.eyeonlinelib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.elsania.common.util.SPUtils;
import com.elsania.device.ble.BleCenter;
import com.elsania.eyehealth.NewProcess;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.ServerRule;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.vision.VisionCheckResultActivity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import obtatia.cn.eyetest.eyeonlinelib.socket.EyeSocketManager;
import obtatia.cn.eyetest.eyeonlinelib.utils.DateUtils;
import obtatia.cn.eyetest.eyeonlinelib.view.SubmitDialog;
import obtatia.cn.eyetest.eyeonlinelib.view.wheelview.widget.WheelView;
import standin.ChartTablet;

/**
 * The remote vision test as the vision screen starts it. The chart stand-in reports each optotype as
 * "SHOW distance direction level"; level 4 is 4.9, 3 is 5.0, 5 is 4.8 and 13 is 4.0.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientActivityTest {
    /** Answer buttons by the direction shown: 0 right, 1 down, 2 left, 3 up. */
    private static final int[] BUTTONS = {R.id.right_btn, R.id.bottom_btn, R.id.left_btn, R.id.top_btn};
    @Rule
    public NewProcess process = new NewProcess();
    private final Application app = RuntimeEnvironment.getApplication();
    private ChartTablet tablet;
    private ClientActivity client;

    @After
    public void tearDown() throws Exception {
        // tablet stays null in tests that run without a chart, so only a started one is stopped.
        if (tablet != null) {
            tablet.stop();
        }
    }

    /** Opens the vision screen of the machine as the card scan does; it starts the test for request 1. */
    private void openVision(int machine) {
        DataCenter.getInstance().setCurrentScreenMachine(app.getString(machine));
        VisionCheckResultActivity vision = Robolectric.buildActivity(VisionCheckResultActivity.class,
                new Intent(app, VisionCheckResultActivity.class).putExtra("saveType", 0)).setup().get();
        // The vision screen must start the test for result with request code 1; that same intent
        // builds ClientActivity, so it gets the extras the screen set.
        ShadowActivity.IntentForResult started = shadowOf(vision).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        client = Robolectric.buildActivity(ClientActivity.class, started.intent).setup().get();
    }

    /** The phone on Wi-Fi at this address, the chart address 127.0.0.1 saved in the IP settings. */
    private void onWifi(String phone) throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName(phone));
        SPUtils.getInstance().put("MACHINE_IP", "127.0.0.1");
    }

    /** The phone on Wi-Fi 127.0.0.5, the chart address 127.0.0.1 saved in the IP settings. */
    private void openOverWifi(int modelType, boolean chartOn) throws Exception {
        onWifi("127.0.0.5");
        // setModelType picks the classic or quick rule before the screen is built.
        DataCenter.getInstance().setModelType(modelType);
        if (chartOn) {
            tablet = new ChartTablet().start(ChartTablet.PORT);
        }
        openVision(R.string.machine_vision_ip);
        if (chartOn) {
            // Taps must wait until the socket is connected; without a chart nothing is awaited and
            // the link stays down.
            ServerRule.await(() -> EyeSocketManager.getEyeSocketManager().isConnected());
        }
    }

    /** Taps a view and returns the level of the optotype the chart is told to show next. */
    private int tap(int id) {
        // The count taken before the click makes the wait exact: it ends when exactly one more
        // line arrives, and field 3 of that line, the level, is returned.
        int count = tablet.shown().size();
        client.findViewById(id).performClick();
        ServerRule.await(() -> tablet.shown().size() == count + 1);
        return Integer.parseInt(lastShown()[3]);
    }

    private String[] lastShown() {
        List<String> shown = tablet.shown();
        return shown.get(shown.size() - 1).split(" ");
    }

    /** Answers the optotype shown, rightly or wrongly. */
    private int answer(boolean right) {
        int direction = Integer.parseInt(lastShown()[2]);
        // A wrong answer presses the button one step round from the shown direction. For example,
        // shown 3 (up) gives (3+1)%4 = 0, the right button.
        return tap(BUTTONS[right ? direction : (direction + 1) % 4]);
    }

    /** Result kept for a step: 0 right, 1 left, 2 right with glasses, 3 left with glasses. */
    private static String stored(int step) {
        // The key joins a fixed prefix, today's date as DateUtils formats it and the step number,
        // so it only matches a result stored the same day; "" means nothing was kept.
        return MMKV.defaultMMKV().getString("studentTestStep:201907001:step:" + DateUtils.getDateStr(new Date()) + ":" + step, "");
    }

    /** The notice after a step closes by itself after two seconds. */
    private static void awaitNoticeClosed() {
        Dialog notice = ShadowDialog.getLatestDialog();
        // Idling two seconds runs the delayed close, and the await then holds until the dialog is
        // really gone.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        ServerRule.await(() -> !notice.isShowing());
    }

    @Test
    public void visionScreenOnTheIpMachineOpensTheTestLinkedToTheChart() throws Exception {
        openOverWifi(DataCenter.TYPE_CLASSIC, true);
        TextView status = client.findViewById(R.id.client_connect_status_tx);
        // The status text shows the chart's address once the link is up.
        ServerRule.await(() -> status.getText().toString().equals("127.0.0.1"));
        // The right-eye tab starts at level 4, with distance field 5 in the shown line.
        assertEquals(4, tap(R.id.right_eye_ll));
        assertEquals("5", lastShown()[1]);
    }

    @Test
    public void eachAnswerButtonSendsTheNextOptotype() throws Exception {
        openOverWifi(DataCenter.TYPE_CLASSIC, true);
        tap(R.id.right_eye_ll);
        // Every answer button, including unclear, must make the chart show exactly one more
        // optotype.
        for (int button : new int[]{R.id.top_btn, R.id.bottom_btn, R.id.left_btn, R.id.right_btn, R.id.unclear_btn}) {
            tap(button); // waits for the chart to show one more optotype
        }
    }

    @Test
    public void standardTestMovesUpOnRightDownAfterEnoughErrorsAndEndsAtTheLowestLineOnAnError() throws Exception {
        openOverWifi(DataCenter.TYPE_CLASSIC, true);
        assertEquals(4, tap(R.id.right_eye_glass_ll));
        // A right answer at the starting line moves up one level, from 4 to 3; the three wrong
        // answers after it keep level 3.
        assertEquals(3, answer(true));
        for (int i = 0; i < 3; i++) {
            assertEquals(3, answer(false));
        }
        assertEquals(4, answer(false)); // fourth error at 5.0 (8 x 0.5): one line down
        for (int i = 0; i < 2; i++) {
            assertEquals(4, answer(true)); // come down: right answers keep the line
        }
        // Nothing is kept for step 2 until that eye ends.
        assertEquals("", stored(2));
        answer(true); // with the first answer, more than 7 x 0.5 right at 4.9
        assertEquals("4.9", stored(2));
        LinearLayout tab = client.findViewById(R.id.right_eye_glass_ll);
        // The checked first child of the right-with-glasses tab marks that eye as done.
        assertTrue(((Checkable) tab.getChildAt(0)).isChecked());
        awaitNoticeClosed();

        int count = tablet.shown().size();
        ((WheelView) client.findViewById(R.id.wheelview)).setCurrentItem(0);
        ServerRule.await(() -> tablet.shown().size() == count + 1);
        assertEquals("13", lastShown()[3]);
        answer(false);
        assertEquals("4.0", stored(3));
    }

    @Test
    public void quickTestNeedsTwoRightOnALineAndStopsAtItsLimit() throws Exception {
        openOverWifi(DataCenter.TYPE_QUICKLY, true);
        // With TYPE_QUICKLY, the first error keeps level 4 and the second drops to 5; a right
        // answer then keeps level 5.
        assertEquals(4, tap(R.id.right_eye_glass_ll));
        assertEquals(4, answer(false));
        assertEquals(5, answer(false)); // two errors: one line down
        assertEquals(5, answer(true));
        assertEquals(4, answer(true)); // second right at 4.8 ends the eye; the next starts at 4.9
        assertEquals("4.8", stored(2));
        awaitNoticeClosed();

        // Each right answer moves up one line, from 4 to 3; at level 3 the limit holds the line,
        // and the next right answer ends the step with 5.0.
        assertEquals(3, answer(true));
        assertEquals(3, answer(true)); // 5.0 is the limit set on the vision screen
        answer(true);
        assertEquals("5.0", stored(3));
    }

    @Test
    public void valuesTypedInTheSubmitDialogAreWhereEyeSightResultReadsThem() throws Exception {
        openOverWifi(DataCenter.TYPE_QUICKLY, true);
        tap(R.id.right_eye_glass_ll);
        // Three right answers end each step under the quick rule; after the fourth step the
        // SubmitDialog opens instead of a notice.
        for (int step = 0; step < 4; step++) { // with glasses first, then right and left naked
            answer(true);
            answer(true);
            answer(true);
            if (step < 3) {
                awaitNoticeClosed();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SubmitDialog);
        // The dialog is prefilled from the stored results. Typing 4.8 in the right box sets its
        // Std1 box to the decimal 0.6, and typing 1.2 in the left-with-glasses Std1 box gives 5.1
        // as that eye's result.
        assertEquals("5.0", ((EditText) dialog.findViewById(R.id.left_eye_res_et)).getText().toString());
        ((EditText) dialog.findViewById(R.id.right_eye_res_et)).setText("4.8");
        assertEquals("0.6", ((EditText) dialog.findViewById(R.id.right_eye_res_etStd1)).getText().toString());
        ((EditText) dialog.findViewById(R.id.left_glass_eye_res_etStd1)).setText("1.2");
        dialog.findViewById(R.id.submit_btn).performClick();

        assertTrue(client.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(client).getResultCode());
        // EyeSightResult reads what the dialog submitted, under the same four keys that
        // BatVisionTest's box serves.
        Map<String, String> result = new EyeOnlineConfig().EyeSightResult();
        assertEquals("4.8", result.get("right_luo_yan"));
        assertEquals("5.0", result.get("left_luo_yan"));
        assertEquals("5.0", result.get("right_jiao_zheng"));
        assertEquals("5.1", result.get("left_jiao_zheng"));
    }

    @Test
    public void overBluetoothTheFirstOptotypeFollowsTheFrameLayout() throws Exception {
        // BLUETOOTH_CONNECT is granted before connectBySocket, and the wait yields the shadow
        // socket whose output sink records every byte written to the chart.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BleCenter.getInstance().connectBySocket(new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")));
        ServerRule.await(() -> BleCenter.getInstance().getCurrentBluetoothSocket() != null);
        InputStream chart = shadowOf(BleCenter.getInstance().getCurrentBluetoothSocket()).getOutputStreamSink();
        openVision(R.string.machine_vision);
        assertEquals("已连接械字视力表", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("本机IP未获取到。")); // the Wi-Fi checks are for the tablet link

        client.findViewById(R.id.right_eye_ll).performClick();
        // One tap writes exactly 16 bytes: an 8-byte distance frame, then an 8-byte optotype
        // frame, both read here to confirm nothing else was sent.
        assertEquals(16, chart.available());
        byte[] frames = new byte[16];
        assertEquals(16, chart.read(frames));
        byte[] distance = {(byte) 0xD5, 0, (byte) 0xB9, 5, 8, (byte) 0xAA, (byte) 0xFF, 0}; // 5 m
        assertArrayEquals(distance, Arrays.copyOf(frames, 8));
        // Byte 10 is read unsigned with & 0xFF, since Java bytes above 127 are negative. The &
        // 0xFC on byte 11 clears the two low bits that vary with direction.
        int column = frames[10] & 0xFF;
        assertTrue(column >= 145 && column <= 150); // 4.9: columns 145..150 of screen 21 (E chart)
        assertEquals(0xB0, frames[11] & 0xFC); // direction B0..B3
        assertArrayEquals(new byte[]{(byte) 0xD5, 0}, Arrays.copyOfRange(frames, 8, 10));
        assertArrayEquals(new byte[]{0x15, (byte) 0xAA, (byte) 0xFF, 0}, Arrays.copyOfRange(frames, 12, 16));
    }

    @Test
    public void chartOnAnotherNetworkClosesTheTestWithANotice() throws Exception {
        onWifi("192.168.1.20");
        openVision(R.string.machine_vision_ip);
        assertTrue(ShadowToast.showedToast("本机与配对平板不在同一局域网，请检查。"));
        assertTrue(client.isFinishing());
    }

    @Test
    public void answerWithoutTheChartLinkAsksToCheckIt() throws Exception {
        openOverWifi(DataCenter.TYPE_CLASSIC, false);
        // With no tablet the socket never connects, so an answer button brings up a dialog asking
        // to check the link instead of sending anything.
        client.findViewById(R.id.top_btn).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("当前未与PAD连接或连接断开，请先检查。", message.getText().toString());
    }
}

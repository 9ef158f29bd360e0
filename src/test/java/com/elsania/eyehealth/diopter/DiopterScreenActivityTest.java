package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.elsania.common.util.RxBus;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.ble.entitiy.ServiceOperatEntity;
import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.EyeModel;
import com.elsania.device.db.models.StudentModel;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.CheckScreens;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.ServerRule;
import com.elsania.eyehealth.common.entity.DiopterEntity;
import com.elsania.eyehealth.diopter.mvp.DiopterScreenPresenter;
import com.elsania.eyehealth.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DiopterScreenActivityTest {
    /** 张小明's card number (stubs/standin/students.json). */
    private static final String CARD_NO = "440300201501010011";

    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public CheckScreens screens = new CheckScreens();
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /** The main screen (ConnectService bound) with the machine picked in its drawer. */
    private void startMainWith(int machine) throws Exception {
        main = screens.startMain();
        int position = Arrays.asList(main.getResources().getStringArray(R.array.device_list)).indexOf(main.getString(machine));
        main.onItemClick((BaseQuickAdapter) ((RecyclerView) main.findViewById(R.id.rl_connect)).getAdapter(), null, position);
        idleFor(0);
    }

    /** Connects the RM-800 over the Bluetooth serial socket, as a pick on the Bluetooth screen does. */
    private BluetoothSocket connectTopcon() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        BleCenter.getInstance().connectByService(BleManager.getInstance().convertBleDevice(device));
        for (int i = 0; i < 50 && BleCenter.getInstance().getCurrentBluetoothSocket() == null; i++) {
            idleFor(100);
        }
        BluetoothSocket socket = BleCenter.getInstance().getCurrentBluetoothSocket();
        // Robolectric's RFCOMM socket has no remote device; a real one has.
        ReflectionHelpers.setField(socket, "mDevice", device);
        return socket;
    }

    /** Taps a tile of the main screen, scans the student's card and opens the screen that follows. */
    private DiopterScreenActivity scanCard(int tile) {
        return screens.scanCardFor(main, tile, DiopterScreenActivity.class);
    }

    /** Lets BleCenter read each chunk before the next. */
    private static void feed(BluetoothSocket socket, String... chunks) throws Exception {
        OutputStream feeder = shadowOf(socket).getInputStreamFeeder();
        for (String chunk : chunks) {
            feeder.write(chunk.getBytes(StandardCharsets.US_ASCII));
            feeder.flush();
            for (int i = 0; i < 50 && socket.getInputStream().available() > 0; i++) {
                idleFor(100);
            }
            idleFor(100);
        }
    }

    private static void idleFor(long ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(ms);
    }

    private static String shown(Activity a, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(texts.length() > 0 ? "/" : "").append(((TextView) a.findViewById(id)).getText());
        }
        return texts.toString();
    }

    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private void assertSent(String path, String... parts) {
        String body = server.server.received(path).get(0);
        for (String part : parts) {
            assertTrue(body, body.contains(part));
        }
    }

    @Test
    public void topconFrameFillsTheScreenAndSubmitUploadsAndRecords() throws Exception {
        startMainWith(R.string.machine_topcon);
        BluetoothSocket socket = connectTopcon();
        DiopterScreenActivity screen = scanCard(R.id.cl_todiopter);
        feed(socket, "*RM800\r\n", "VD12.00\r\nR-01.25-00.50180\r\nR-01.00-00.50178\r\nR-01.25-00.75180\r\n",
                "RAVG-01.25-00.50180\r\nRSE-01.50\r\nL+00.50-00.25090\r\nL+00.75-00.25090\r\nL+00.50-00.50088\r\n",
                "LAVG+00.50-00.25090\r\nLSE+00.38\r\nPD62\r\n", "*\r\n");
        ServerRule.await(() -> shown(screen, R.id.tv_diopter_pd).equals("62"));
        assertEquals("-1.25/-0.50/180/-1.00/-0.50/178/-1.25/-0.75/180/-1.25/-0.50/180/-1.50", shown(screen,
                R.id.tv_right_1_sph, R.id.tv_right_1_cyl, R.id.tv_right_1_axi, R.id.tv_right_2_sph, R.id.tv_right_2_cyl,
                R.id.tv_right_2_axi, R.id.tv_right_3_sph, R.id.tv_right_3_cyl, R.id.tv_right_3_axi, R.id.tv_right_mean_sph,
                R.id.tv_right_mean_cyl, R.id.tv_right_mean_axi, R.id.tv_right_se_sph));
        assertEquals("+0.50/-0.25/90/+0.75/-0.25/90/+0.50/-0.50/88/+0.50/-0.25/90/+0.38", shown(screen,
                R.id.tv_left_1_sph, R.id.tv_left_1_cyl, R.id.tv_left_1_axi, R.id.tv_left_2_sph, R.id.tv_left_2_cyl,
                R.id.tv_left_2_axi, R.id.tv_left_3_sph, R.id.tv_left_3_cyl, R.id.tv_left_3_axi, R.id.tv_left_mean_sph,
                R.id.tv_left_mean_cyl, R.id.tv_left_mean_axi, R.id.tv_left_se_sph));

        screen.findViewById(R.id.tv_submit).performClick();
        ServerRule.await(screen::isFinishing);
        assertSent("/v3/admin/recheck/niederk", "\"idCard\":\"" + CARD_NO, "\"oneRightDs\":-1.25", "\"oneRightSe\":-1.5",
                "\"oneLeftAxis\":90.0", "\"oneLeftSe\":0.38", "\"pupillaryDistance\":62.0");
        StudentModel record = DBCenter.getInstance().getStudentByDiopter().get(0);
        assertEquals(CARD_NO + " 张小明 62", record.getIdCard() + " " + record.getName() + " " + record.getEyeSeModel().getPd());
        // three readings and the mean, each once
        assertEquals(4, record.getEyeModels().size());
    }

    @Test
    public void readingsOfOneEyeAskForTheOtherEyesReasonAndAreRecordedAsRead() throws Exception {
        startMainWith(R.string.machine_topcon);
        BluetoothSocket socket = connectTopcon();
        DiopterScreenActivity screen = scanCard(R.id.cl_todiopter);
        feed(socket, "*RM800\r\n", "VD12.00\r\nR-01.25-00.50180\r\nR-01.00-00.50178\r\nR-01.50-00.25175\r\n",
                "RSE-01.50\r\nPD62\r\n", "*\r\n");
        ServerRule.await(() -> shown(screen, R.id.tv_diopter_pd).equals("62"));
        screen.findViewById(R.id.tv_submit).performClick();
        assertTrue(CheckScreens.dialogShows(screen.getString(R.string.txt_toconfirm)));
        CheckScreens.click(ShadowDialog.getLatestDialog(), screen.getString(R.string.setting_eyes_submit));
        Dialog reason = ShadowDialog.getLatestDialog();
        ((TextView) reason.findViewById(R.id.et_reason)).setText("左眼未能配合");
        reason.findViewById(R.id.tv_confirm).performClick();
        ServerRule.await(screen::isFinishing);
        // no mean came in: the last reading is kept as read
        EyeModel third = DBCenter.getInstance().getStudentByDiopter().get(0).getEyeModels().get(2);
        assertEquals("-1.50/-0.25/175", third.getR_s() + "/" + third.getR_c() + "/" + third.getR_a());
    }

    @Test
    public void vs100RecordOnPort9100FillsTheScreenAndBackAsksFirst() throws Exception {
        startMainWith(R.string.machine_weilun);
        RxBus.get().sendEvent(new ServiceOperatEntity(4)); // as the IP settings screen does for this machine
        DiopterScreenActivity screen = scanCard(R.id.cl_todiopter);
        try (Socket instrument = new Socket("127.0.0.1", TCPCenter.WEILUN_PORT)) {
            instrument.getOutputStream().write(("VS-100\r\n-CYL\r\nOD S-1.25 C-0.50 A180 SE-1.50\r\n"
                    + "OS S+0.75 C-0.25 A90\r\nPD 62\r\n\u0003").getBytes(StandardCharsets.US_ASCII));
            ServerRule.await(() -> shown(screen, R.id.tv_diopter_pd).equals("62"));
        }
        assertEquals("-1.25/-0.50/180/-1.50/+0.75/-0.25/90/+0.625", shown(screen, R.id.tv_right_mean_sph,
                R.id.tv_right_mean_cyl, R.id.tv_right_mean_axi, R.id.tv_right_se_sph, R.id.tv_left_mean_sph,
                R.id.tv_left_mean_cyl, R.id.tv_left_mean_axi, R.id.tv_left_se_sph));
        // the instrument has gone
        ServerRule.await(() -> CheckScreens.dialogShows(screen.getString(R.string.reminder_connect_close)));

        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertTrue(CheckScreens.dialogShows(screen.getString(R.string.reminder_data_un_upload)));
    }

    @Test
    public void submitWithoutValuesIsRefused() throws Exception {
        startMainWith(R.string.machine_diopter_hand);
        DiopterScreenActivity screen = scanCard(R.id.ll_diopter);
        screen.findViewById(R.id.tv_submit).performClick();
        assertTrue(CheckScreens.dialogShows(screen.getString(R.string.remind_please_check_data)));
        assertTrue(server.server.received("/v3/admin/recheck/niederk").isEmpty());
    }

    @Test
    public void handEntryUploadsTypedMeanSeAndPd() throws Exception {
        startMainWith(R.string.machine_diopter_hand);
        DiopterScreenActivity screen = scanCard(R.id.ll_diopter);
        type(screen, R.id.tv_right_mean_sph, "-2.00");
        type(screen, R.id.tv_right_se_sph, "-2.25");
        type(screen, R.id.tv_left_mean_cyl, "-0.75");
        type(screen, R.id.tv_diopter_pd, "60");
        type(screen, R.id.et_who_reviewed, "王医生");
        screen.findViewById(R.id.tv_submit).performClick();
        ServerRule.await(screen::isFinishing);
        assertSent("/v3/admin/recheck/niederk", "\"oneRightDs\":-2.0", "\"oneRightSe\":-2.25", "\"oneLeftDc\":-0.75",
                "\"pupillaryDistance\":60.0", "\"dioptricAuditor\":\"王医生\"");
    }

    @Test
    public void reviewModeUploadsTypedValuesToMydriasisRecheck() throws Exception {
        startMainWith(R.string.machine_diopter_hand);
        DiopterScreenActivity screen = scanCard(R.id.ll_fundus);
        assertEquals(screen.getString(R.string.text_mydriasis_review), shown(screen, R.id.toolbar_title_middle));
        type(screen, R.id.tv_left_mean_sph, "+1.50");
        type(screen, R.id.tv_left_mean_axi, "95");
        type(screen, R.id.tv_left_se_sph, "+1.25");
        screen.findViewById(R.id.tv_submit).performClick();
        ServerRule.await(screen::isFinishing);
        assertSent("/v3/admin/recheck/mydriasis", "\"idCard\":\"" + CARD_NO, "\"mydriasisLeftDs\":1.5",
                "\"mydriasisLeftAxis\":95.0", "\"mydriasisLeftSe\":1.25");
    }

    @Test
    public void singleEyeTestComparesReadingsWithTheTarget() throws Exception {
        startMainWith(R.string.machine_topcon);
        BluetoothSocket socket = connectTopcon();
        main.findViewById(R.id.cl_to_eye_test).performClick();
        DiopterScreenActivity screen = screens.open(DiopterScreenActivity.class, shadowOf(app).getNextStartedActivity());
        Dialog target = ShadowDialog.getLatestDialog();
        ((TextView) target.findViewById(R.id.et_content)).setText("-1.00");
        target.findViewById(R.id.tv_confirm).performClick();
        feed(socket, "*RM800\r\n", "VD12.00\r\nR-01.25-00.50180\r\nR-01.00-00.50178\r\nR-01.50-00.25180\r\n",
                "RAVG-01.25-00.50180\r\nRSE-01.50\r\n", "*\r\n");
        ServerRule.await(() -> shown(screen, R.id.tv_right_se_sph).equals("-1.50"));
        assertEquals(screen.getString(R.string.text_down_to_standard), shown(screen, R.id.tv_is_up_to_standard));
        assertTrue(CheckScreens.dialogShows(screen.getString(R.string.text_eye_test_down_to_standard)));
        // every reading within 0.25 D of the target, and not beyond
        DiopterScreenPresenter presenter = (DiopterScreenPresenter) screen.getPresenter();
        assertTrue(presenter.isUpToStandardS(new float[]{-125, -100, -75}));
        assertFalse(presenter.isUpToStandardS(new float[]{-125, -100, -74}));
    }

    @Test
    public void failedEyeTestAndReasonUploadsLeaveTheScreenUsable() throws Exception {
        startMainWith(R.string.machine_diopter_hand);
        DiopterScreenActivity screen = scanCard(R.id.ll_diopter);
        server.server.stop();
        DiopterScreenPresenter presenter = (DiopterScreenPresenter) screen.getPresenter();
        presenter.saveEyeTestVisualResult(new DiopterEntity());
        Dialog loading = ShadowDialog.getLatestDialog();
        ServerRule.await(() -> !loading.isShowing());
        presenter.noCheckRefractReason();
        ServerRule.await(() -> screen.getString(R.string.text_internet_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void suoweiReadingWithNoScreenOpenLeavesTheServerWorking() throws Exception {
        startMainWith(R.string.machine_suowei);
        RxBus.get().sendEvent(new ServiceOperatEntity(5));
        DiopterScreenActivity first = scanCard(R.id.cl_todiopter);
        first.onBackPressed();
        screens.close(first);
        String zeros = "000000000000000000";
        byte[] pair = (zeros + zeros + "\u0029\u0000\u0000000-1.25-1.00-0.50180" + zeros + "6200" + zeros + zeros
                + "\u0029\u0000\u0000000+0.50+0.75-0.50090" + zeros + "6200").getBytes(StandardCharsets.ISO_8859_1);
        try (Socket instrument = new Socket("127.0.0.1", TCPCenter.SUOWEI_PORT)) {
            instrument.getOutputStream().write(pair);
            idleFor(300);
            DiopterScreenActivity screen = scanCard(R.id.cl_todiopter);
            instrument.getOutputStream().write(pair);
            ServerRule.await(() -> shown(screen, R.id.tv_diopter_pd).equals("62"));
            assertEquals("-1.00/-0.50/180/+0.75/-0.50/090", shown(screen, R.id.tv_right_mean_sph, R.id.tv_right_mean_cyl,
                    R.id.tv_right_mean_axi, R.id.tv_left_mean_sph, R.id.tv_left_mean_cyl, R.id.tv_left_mean_axi));
        }
    }
}

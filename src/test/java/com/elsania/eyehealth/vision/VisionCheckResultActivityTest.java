/*
 * Drives VisionCheckResultActivity against a ServerRule web server. Each test opens the screen
 * with saveType 0 and fills the vision boxes through the wheel picker, typed text or a scanned web
 * test. It then submits and checks the JSON body posted to the upload path. The @Before method
 * leaves a scanned student, the machine_vision_hand machine and eye type 0 in the DataCenter
 * singleton, and tests that need other state change it before calling open(). ServerRule.await
 * waits for the screen to finish after its upload before the body is read.
 */
package com.elsania.eyehealth.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elsania.device.db.DBCenter;
import com.elsania.eyehealth.CheckScreens;
import com.elsania.eyehealth.NewProcess;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.ServerRule;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.notes.EsightFragment;
import com.elsania.eyehealth.widget.WheelView;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;
import com.elsania.eyehealth.zxing.ZxingCheckActivityTest;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VisionCheckResultActivityTest {
    /**
     * Upload path whose received bodies are read; get(0) is the first one, so each test checks the
     * body of its first successful submit.
     */
    private static final String UPLOAD = "/v3/admin/recheck/avivaVision";
    private static final String CARD = "440300201501010011";

    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public NewProcess process = new NewProcess();

    /** The student a scanned card found, the hand entry machine picked and no glasses chosen. */
    @Before
    public void scannedStudent() {
        DataCenter data = DataCenter.getInstance();
        // The JSON has the shape a card lookup returns, a screeningStudentLocal object; CARD set
        // here is the idCard every upload must carry.
        data.setStudentInfoByCardNo(new Gson().fromJson("{\"screeningStudentLocal\":{\"cardNo\":\"" + CARD
                + "\",\"studentName\":\"张小明\",\"age\":9,\"sex\":1,\"schoolName\":\"实验小学\"}}", StudentEntity.class));
        data.setCurrentScreenMachine(RuntimeEnvironment.getApplication().getString(R.string.machine_vision_hand));
        data.setEyeType(0);
    }

    private static VisionCheckResultActivity open() {
        // saveType 0 is the only extra, and every test opens the screen this way.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisionCheckResultActivity.class).putExtra("saveType", 0);
        return Robolectric.buildActivity(VisionCheckResultActivity.class, intent).setup().get();
    }

    private static void idle() {
        // Runs the main looper's queued tasks, so a dialog a click queued exists before
        // ShadowDialog.getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a box, turns the picker's wheel by some steps and confirms. */
    private static void pick(Activity activity, int box, int steps) {
        activity.findViewById(box).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView wheel = picker.findViewById(R.id.wheel_view_wv);
        if (steps != 0) {
            // One row's height times the step count scrolls by whole rows; negative steps scroll
            // up. In the first test, 0 keeps the preset 5.0 and -2 gives 4.8.
            View item = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0);
            wheel.scrollBy(0, steps * item.getHeight());
            // The ACTION_UP event and the 200 ms idle let the wheel settle on the row it was
            // scrolled to before the choice is confirmed.
            wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // tv_choose confirms the picker, which writes the chosen value into the tapped box.
        picker.findViewById(R.id.tv_choose).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void valuesEnteredAreUploadedWithTheIdCardAndListedInRecords() {
        VisionCheckResultActivity activity = open();
        pick(activity, R.id.et_or_uvca, 0);
        pick(activity, R.id.et_ol_uvca, -2);
        ((EditText) activity.findViewById(R.id.et_who_reviewed)).setText("王老师");

        // The reviewer name is typed directly; the submit then sends the two picked values and the
        // name.
        activity.findViewById(R.id.tv_submit).performClick();
        ServerRule.await(activity::isFinishing);

        String body = server.server.received(UPLOAD).get(0);
        assertTrue(body, body.contains("\"idCard\":\"" + CARD + "\""));
        // Values go out as JSON numbers, not strings, and glassesType 0 follows eye type 0 from
        // the setup.
        assertTrue(body, body.contains("\"nakedVisionRight\":5.0") && body.contains("\"nakedVisionLeft\":4.8"));
        assertTrue(body, body.contains("\"glassesType\":0") && body.contains("\"visionAuditor\":\"王老师\""));

        // A separate host opens the records list to check that the submit also stored the entry
        // locally: EsightFragment(0) shows one student, whose first eyesight model holds the left
        // value 4.8.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EsightFragment(0)).commitNow();
        RecyclerView records = host.findViewById(R.id.ry_eyesight);
        assertEquals(1, records.getAdapter().getItemCount());
        assertEquals("4.8", DBCenter.getInstance().getStudentByVision().get(0).getEyeSightModels().get(0).getNakedLeft());
        // the diopter list, recreated as after a rotation, is still the diopter list: no record there
        ActivityController<FragmentActivity> restored = Robolectric.buildActivity(FragmentActivity.class).setup();
        restored.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EsightFragment(1)).commitNow();
        restored.recreate();
        assertEquals(0, ((RecyclerView) restored.get().findViewById(R.id.ry_eyesight)).getAdapter().getItemCount());
    }

    @Test
    public void glassesValueKeptForOneEyeLeavesTheOtherEyesBox() {
        // as a plastic-lens entry with the left value only leaves it
        DataCenter.getInstance().setGlassLeft("4.9");
        // setGlassLeft runs before open(), so the screen already has it while building. Only the
        // right corrected box is picked, so cvaLeft 4.9 must come from the kept glasses value and
        // cvaRight is the picked 5.0.
        VisionCheckResultActivity activity = open();
        pick(activity, R.id.et_or_uvca, 0);
        pick(activity, R.id.et_ol_uvca, 0);
        pick(activity, R.id.et_or_vcc, 0);
        activity.findViewById(R.id.tv_submit).performClick();
        ServerRule.await(activity::isFinishing);
        String body = server.server.received(UPLOAD).get(0);
        assertTrue(body, body.contains("\"cvaLeft\":4.9") && body.contains("\"cvaRight\":5.0"));
    }

    @Test
    public void scannedWebTestFillsTheBoxes() throws Exception {
        // With machine_aiweishi current and no test address kept, opening the screen shows a tip;
        // dismissing it starts the scanner with TOWHICH -1.
        DataCenter.getInstance().setCurrentScreenMachine(RuntimeEnvironment.getApplication().getString(R.string.machine_aiweishi));
        VisionCheckResultActivity activity = open();
        // no test address yet: the tip, then the scanner for it
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(-1, scan.getIntExtra("TOWHICH", 0));
        ZxingCheckActivity scanner = Robolectric.buildActivity(ZxingCheckActivity.class, scan).setup().get();
        // The scanned link is kept as the test address, and the scanner finishes after this one
        // code.
        ZxingCheckActivityTest.showCode(scanner, "http://127.0.0.1:8088/vision/test.html");
        assertTrue(scanner.isFinishing());

        // The vision screen then starts VisionCheckResultWebActivity for result, and the WebView
        // loads exactly the scanned URL.
        Intent web = shadowOf(activity).getNextStartedActivityForResult().intent;
        VisionCheckResultWebActivity test = Robolectric.buildActivity(VisionCheckResultWebActivity.class, web).setup().get();
        WebView page = test.findViewById(R.id.wb_content);
        assertEquals("http://127.0.0.1:8088/vision/test.html", shadowOf(page).getLastLoadedUrl());
        // the page's result without glasses, then with glasses
        test.onBackPressed();
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(
                "{\"code\":3,\"data\":{\"rightVisionLogarithm\":\"4.6\",\"leftVisionLogarithm\":\"4.7\"}}");
        // the prompt is answered by its buttons only
        Dialog prompt = ShadowDialog.getLatestDialog();
        // A back press on the prompt must leave it showing; only its confirm button closes it, and
        // the page title then switches to the glasses test.
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());
        CheckScreens.click(prompt, test.getString(R.string.setting_eyes_confirm));
        assertEquals(test.getString(R.string.test_glass), ((TextView) test.findViewById(R.id.toolbar_title_middle)).getText().toString());
        test.onBackPressed();
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(
                "\"{\\\"code\\\":3,\\\"data\\\":{\\\"rightVisionLogarithm\\\":\\\"5.0\\\",\\\"leftVisionLogarithm\\\":\\\"5.1\\\"}}\"");
        assertTrue(test.isFinishing());

        // The web activity's own result code and intent are passed back, so the naked values 4.6
        // and 4.7 and the corrected values 5.0 and 5.1 each reach their box.
        shadowOf(activity).receiveResult(web, shadowOf(test).getResultCode(), shadowOf(test).getResultIntent());
        assertEquals("4.6", text(activity, R.id.et_or_uvca));
        assertEquals("4.7", text(activity, R.id.et_ol_uvca));
        assertEquals("5.0", text(activity, R.id.et_or_vcc));
        assertEquals("5.1", text(activity, R.id.et_ol_vcc));
    }

    @Test
    public void spotCheckStudentConfirmsAndChoosesTheEyeTypeBeforeAOneEyedUpload() {
        // spotCheckFlag 1 with eye type -1 makes the screen ask before uploading: first a submit
        // confirmation, then the eye-type dialog, where "with glasses" is chosen.
        DataCenter.getInstance().setStudentInfoByCardNo(new Gson().fromJson("{\"screeningStudentLocal\":{\"cardNo\":\""
                + CARD + "\",\"studentName\":\"张小明\",\"spotCheckFlag\":1}}", StudentEntity.class));
        DataCenter.getInstance().setEyeType(-1);
        VisionCheckResultActivity activity = open();
        pick(activity, R.id.et_or_uvca, 0);
        activity.findViewById(R.id.tv_submit).performClick();
        idle();
        CheckScreens.click(ShadowDialog.getLatestDialog(), activity.getString(R.string.setting_eyes_submit));
        Dialog eyeType = ShadowDialog.getLatestDialog();
        eyeType.findViewById(R.id.rb_with_glasses).performClick();
        eyeType.findViewById(R.id.tv_confirm).performClick();
        idle();
        // Nothing is sent yet: only the right naked value was filled, and the missing left one
        // needs its own confirmation.
        assertTrue(server.server.received(UPLOAD).isEmpty());
        // the left eye is missing: sent only once confirmed
        CheckScreens.click(ShadowDialog.getLatestDialog(), activity.getString(R.string.widget_confirm));
        ServerRule.await(activity::isFinishing);
        String body = server.server.received(UPLOAD).get(0);
        // glassesType 1 follows the "with glasses" choice, and the empty left eye is left out of
        // the body, not sent empty.
        assertTrue(body, body.contains("\"glassesType\":1") && !body.contains("nakedVisionLeft"));
    }

    @Test
    public void invalidValueIsRefusedUnlessValuesBelowFourAreOn() {
        VisionCheckResultActivity activity = open();
        // as an instrument's result lands in the box
        ((EditText) activity.findViewById(R.id.et_or_uvca)).setText("3.8");
        ((EditText) activity.findViewById(R.id.et_ol_uvca)).setText("4.9");
        activity.findViewById(R.id.tv_submit).performClick();
        idle();
        assertEquals(activity.getString(R.string.eyecheckResult), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // After setVisionTypeIsDown4(true), the same unchanged values pass on the next submit, and
        // 3.8 is sent as a number.
        DataCenter.getInstance().setVisionTypeIsDown4(true);
        activity.findViewById(R.id.tv_submit).performClick();
        ServerRule.await(activity::isFinishing);
        assertTrue(server.server.received(UPLOAD).get(0).contains("\"nakedVisionRight\":3.8"));
    }
}

package com.elsania.eyehealth.vision;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elsania.common.util.Utils;
import com.elsania.eyehealth.NewProcess;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.ServerRule;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.visualchartcontrol.ConnectActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import standin.ChartBox;

/**
 * The vision screen with the chart box as the current machine.
 */
@RunWith(RobolectricTestRunner.class)
public class BatVisionTest {
    @Rule
    public NewProcess process = new NewProcess();
    private ChartBox box;

    @After
    public void tearDown() throws Exception {
        // Stops the ChartBox the test started; it runs after each test.
        box.stop();
    }

    @Test
    public void theBoxValuesFillTheFourVisionBoxes() throws Exception {
        // Four distinct values, one per key, so a mix-up between eyes or between the two key
        // groups shows in the final assertions: right_luo_yan 5.0 must land in et_or_uvca and
        // left_jiao_zheng 4.9 in et_ol_vcc.
        Map<String, String> values = new HashMap<>();
        values.put("right_luo_yan", "5.0");
        values.put("left_luo_yan", "4.8");
        values.put("right_jiao_zheng", "5.1");
        values.put("left_jiao_zheng", "4.9");
        box = new ChartBox(values).start(ChartBox.PORT);
        // The link is made through ConnectActivity with the loopback address, so it reaches the
        // ChartBox listening on ChartBox.PORT; the activity finishing is taken as the link being
        // up.
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        ((EditText) connect.findViewById(R.id.vcc_address_et)).setText("127.0.0.1");
        connect.findViewById(R.id.vcc_connect_btn).performClick();
        ServerRule.await(connect::isFinishing);
        // DataCenter is filled before the vision screen is built, because the screen acts on the
        // current machine as soon as setup() runs; eye type 1 is set here.
        DataCenter.getInstance().setCurrentScreenMachine(Utils.getApp().getString(R.string.machine_bat));
        DataCenter.getInstance().setStudentInfoByCardNo(new Gson().fromJson("{\"screeningStudentLocal\":"
                + "{\"cardNo\":\"440300201501010011\",\"studentName\":\"张小明\"}}", StudentEntity.class));
        DataCenter.getInstance().setEyeType(1);

        VisionCheckResultActivity vision = Robolectric.buildActivity(VisionCheckResultActivity.class,
                new Intent().putExtra("saveType", 0)).setup().get();
        // With machine_bat current, building the vision screen must start the next activity for
        // result at once with request code 1002; that intent is reused to build BatVisionActivity.
        ShadowActivity.IntentForResult started = shadowOf(vision).getNextStartedActivityForResult();
        assertEquals(1002, started.requestCode);
        BatVisionActivity bat = Robolectric.buildActivity(BatVisionActivity.class, started.intent).setup().get();
        // BatVisionActivity queries the box itself and finishes when done; the first request the
        // box saw must be exactly "TEST 1 0".
        ServerRule.await(bat::isFinishing);
        assertEquals("TEST 1 0", box.requests().get(0));
        assertEquals(Activity.RESULT_OK, shadowOf(bat).getResultCode());
        // The result goes back with a null data intent, so the four values reach the boxes by a
        // path other than the result's extras.
        shadowOf(vision).receiveResult(started.intent, Activity.RESULT_OK, null);

        assertEquals("5.0", ((EditText) vision.findViewById(R.id.et_or_uvca)).getText().toString());
        assertEquals("4.8", ((EditText) vision.findViewById(R.id.et_ol_uvca)).getText().toString());
        assertEquals("5.1", ((EditText) vision.findViewById(R.id.et_or_vcc)).getText().toString());
        assertEquals("4.9", ((EditText) vision.findViewById(R.id.et_ol_vcc)).getText().toString());
    }
}

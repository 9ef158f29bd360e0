/*
 * Screen that asks the vision chart box to test one student and returns once the box reports.
 * startTest picks the socket or Bluetooth client from the saved IS_WIFI_MODE flag, makes this
 * activity its only listener and sends the eye type from the intent along with the saved
 * VISUAL_TYPE. onResult saves the values through ConfigModel and finishes with RESULT_OK. A test
 * is requested when the screen opens, on the start button, and after ConnectActivity returns
 * RESULT_OK. Leaving without a result returns the default canceled code.
 */
package com.elsania.eyehealth.vision;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.eyehealth.R;
import com.elsania.visualchartcontrol.ConfigModel;
import com.elsania.visualchartcontrol.ConnectActivity;
import com.elsania.visualchartcontrol.SPUtils;
import com.elsania.visualchartcontrol.client.BoxClient;
import com.elsania.visualchartcontrol.client.MyBtClient;
import com.elsania.visualchartcontrol.client.MySocketClient;

import java.util.Map;

/**
 * Vision test on the chart box: asks the linked box to test the student and, when it reports,
 * keeps the values where ConfigModel.getVisualResult reads them and returns RESULT_OK.
 */
public class BatVisionActivity extends BaseWrapperActivity implements BoxClient.Listener {
    /** Extra: the student's eye type (DataCenter.getEyeType, -1 when not chosen). */
    public static final String EYE_TYPE = "EYE_TYPE";
    /** Extra: whether the screen offers to link the box. */
    public static final String IS_SHOW_CONNECT = "IS_SHOW_CONNECT";
    /**
     * Request code that ties the ConnectActivity launch to its result in onActivityResult.
     */
    private static final int REQUEST_CONNECT = 201;

    private TextView statusTx;
    private BoxClient client;

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_bat_vision;
    }

    @Override
    public void onInit() {
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.bat_vision_title);
        statusTx = findViewById(R.id.tv_bat_status);
        View connect = findViewById(R.id.btn_bat_connect);
        // Without the extra, the connect button stays hidden.
        connect.setVisibility(getIntent().getBooleanExtra(IS_SHOW_CONNECT, false) ? View.VISIBLE : View.GONE);
        connect.setOnClickListener(v -> startActivityForResult(new Intent(this, ConnectActivity.class), REQUEST_CONNECT));
        findViewById(R.id.btn_bat_start).setOnClickListener(v -> startTest());
        // A test is requested at once, so the status text reads "waiting" or "not connected" as
        // soon as the screen opens.
        startTest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONNECT && resultCode == RESULT_OK) {
            startTest();
        }
    }

    /**
     * Sends the test request to the box of the current link mode.
     */
    private void startTest() {
        // The previous client's listener is cleared first, so after a mode switch only the current
        // client can reach onResult.
        if (client != null) {
            client.setListener(null);
        }
        // Both clients come from getInstance and are shared; only the listener ties one of them to
        // this screen.
        client = SPUtils.getInstance().getBoolean("IS_WIFI_MODE") ? MySocketClient.getInstance() : MyBtClient.getInstance();
        client.setListener(this);
        boolean sent = client.startTest(getIntent().getIntExtra(EYE_TYPE, -1), SPUtils.getInstance().getInt("VISUAL_TYPE"));
        // A false return is shown as "not connected"; nothing is retried until the user taps start
        // or links the box.
        statusTx.setText(sent ? R.string.bat_vision_waiting : R.string.bat_vision_not_connected);
    }

    /**
     * Link state changes are ignored; the status text changes only in startTest.
     */
    @Override
    public void onConnectStatus(int status) {
    }

    @Override
    public void onResult(Map<String, String> values) {
        // The values are saved before setResult, so the caller can read them as soon as it sees
        // RESULT_OK.
        ConfigModel.saveVisualResult(getApplicationContext(), values);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLeftImageClick(View v) {
        super.onLeftImageClick(v);
        finish();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops a late report from the shared client from reaching a
        // destroyed activity.
        if (client != null) {
            client.setListener(null);
        }
    }
}

/*
 * Stand-in for the chart-box library's connect screen (com.elsania.visualchartcontrol, the maker's
 * library, which no registry serves). Extras as MainActivity sends them: "visual_type" (int, kept
 * for the test requests), "device_type" and "PAD_WIDTH" (accepted, not used here). The user picks
 * Wi-Fi (an address "host[:port]") or Bluetooth (the box's MAC); on success the choice is kept
 * under IS_WIFI_MODE in the library's SPUtils and the screen returns RESULT_OK.
 */
package com.elsania.visualchartcontrol;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elsania.eyehealth.R;
import com.elsania.visualchartcontrol.client.BoxClient;
import com.elsania.visualchartcontrol.client.MyBtClient;
import com.elsania.visualchartcontrol.client.MySocketClient;

import java.util.Map;

/**
 * Links the app to the chart box over Wi-Fi or Bluetooth.
 */
public class ConnectActivity extends AppCompatActivity implements BoxClient.Listener {
    private RadioButton wifiRb;
    private EditText addressEt;
    private TextView statusTx;
    private BoxClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcc_activity_connect);
        SPUtils.getInstance().put("VISUAL_TYPE", getIntent().getIntExtra("visual_type", 0));
        wifiRb = findViewById(R.id.vcc_wifi_rb);
        addressEt = findViewById(R.id.vcc_address_et);
        statusTx = findViewById(R.id.vcc_status_tx);
        findViewById(R.id.vcc_connect_btn).setOnClickListener(v -> connect());
    }

    private void connect() {
        String address = addressEt.getText().toString().trim();
        boolean wifi = wifiRb.isChecked();
        if (TextUtils.isEmpty(address) || (!wifi && !BluetoothAdapter.checkBluetoothAddress(address))) {
            statusTx.setText(R.string.vcc_connect_failed);
            return;
        }
        statusTx.setText(R.string.vcc_connecting);
        if (client != null) {
            client.setListener(null);
        }
        if (wifi) {
            MySocketClient.getInstance().setListener(this);
            MySocketClient.getInstance().connect(address);
            client = MySocketClient.getInstance();
        } else {
            MyBtClient.getInstance().setListener(this);
            MyBtClient.getInstance().connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
            client = MyBtClient.getInstance();
        }
    }

    @Override
    public void onConnectStatus(int status) {
        if (status == BoxClient.CONNECTED) {
            SPUtils.getInstance().put("IS_WIFI_MODE", client == MySocketClient.getInstance());
            statusTx.setText(R.string.vcc_connected);
            setResult(RESULT_OK);
            finish();
        } else {
            statusTx.setText(R.string.vcc_connect_failed);
        }
    }

    @Override
    public void onResult(Map<String, String> values) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (client != null) {
            client.setListener(null);
        }
    }
}

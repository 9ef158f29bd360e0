/*
 * Checks BleConnectActivity's device list against Robolectric's Bluetooth shadows: a paired
 * instrument that connects, a GATT connection that fails, and scans that add the devices they
 * find. pairInstrument prepares the adapter before each test. open reaches the screen the way a
 * user does, through MainActivity's drawer and the intent its pick starts. rowState reads the
 * instrument row's state label after idling, and scanFinds feeds one result to every registered
 * scan callback before letting the scan time out.
 */
package com.elsania.eyehealth.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elsania.device.ble.BleCenter;
import com.elsania.eyehealth.NewProcess;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BleConnectActivityTest {
    @Rule
    public NewProcess process = new NewProcess();
    private BluetoothDevice instrument;

    /** One instrument paired with the phone; Bluetooth on and its permissions given. */
    @Before
    public void pairInstrument() {
        // Both the Bluetooth runtime permissions and the location permissions that older Android
        // versions require for scanning are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The paired device is fixed here; its address is what BleCenter must report after a
        // connect.
        instrument = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(instrument).setName("RM-800");
        shadowOf(adapter).setBondedDevices(Collections.singleton(instrument));
    }

    private BleConnectActivity open(int machine) {
        // A new MainActivity is built for every open and the pick's intent is passed on; if the
        // pick starts nothing, that intent is null.
        return Robolectric.buildActivity(BleConnectActivity.class, Host.pick(Host.main(), machine)).setup().get();
    }

    /** The state text of the instrument's row, or null while the row shows the connecting spinner. */
    private static String rowState(BleConnectActivity screen) {
        Host.idle();
        View row = Host.withText(screen.findViewById(R.id.rl_devices), "RM-800");
        TextView state = row.findViewById(R.id.tv_ble_state);
        // A visible label gives its text, while a hidden one means the spinner is showing, which
        // is reported as null.
        return state.getVisibility() == View.VISIBLE ? state.getText().toString() : null;
    }

    @Test
    public void pairedTopconIsListedAndConnectsOverTheSerialSocket() {
        BleConnectActivity screen = open(R.string.machine_topcon);
        assertEquals(screen.getString(R.string.text_ble_paired), rowState(screen));

        Host.tapRow(screen.findViewById(R.id.rl_devices), "RM-800");
        // Right after the tap the row shows the spinner; the connected text appears only later,
        // hence the wait.
        assertNull(rowState(screen));
        String connected = screen.getString(R.string.text_ble_connected);
        ServerRule.await(() -> connected.equals(rowState(screen)));
        assertEquals(instrument.getAddress(), BleCenter.getInstance().getConnectedBleDevice().getMac());
    }

    @Test
    public void gattConnectionThatFailsShowsTheRowNotConnected() {
        BleConnectActivity screen = open(R.string.machine_nidek);
        Host.tapRow(screen.findViewById(R.id.rl_devices), "RM-800");
        assertNull(rowState(screen));

        // A failed GATT change to disconnected must return the row to paired and leave BleCenter
        // with no connected device.
        shadowOf(instrument).simulateGattConnectionChange(BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals(screen.getString(R.string.text_ble_paired), rowState(screen));
        assertNull(BleCenter.getInstance().getConnectedBleDevice());
    }

    /** Taps scan; the device is found and the scan runs to its end. */
    private static BluetoothDevice scanFinds(BleConnectActivity screen, String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice found = adapter.getRemoteDevice(mac);
        Host.tap(screen, R.id.btn_scan);
        // Every callback the scanner has registered gets the same result, with an RSSI of -50, no
        // scan record and a zero timestamp.
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(found, null, -50, 0));
        }
        // Ten seconds of looper time let the scan's timed end run before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return found;
    }

    @Test
    public void scanAddsFoundDevicesAndAnEmptyScanKeepsTheRows() {
        BleConnectActivity screen = open(R.string.machine_nidek);
        View list = screen.findViewById(R.id.rl_devices);
        BluetoothDevice found = scanFinds(screen, "66:77:88:99:AA:BB");
        assertNotNull(Host.withText(list, found.getAddress()));

        // This second scan reports nothing, yet both the paired row and the row found earlier must
        // remain.
        Host.tap(screen, R.id.btn_scan);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotNull(Host.withText(list, "RM-800"));
        assertNotNull(Host.withText(list, found.getAddress()));

        // with nothing paired, the list starts empty and the scan fills it
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.emptySet());
        BleConnectActivity unpaired = open(R.string.machine_nidek);
        assertNotNull(Host.withText(unpaired.findViewById(R.id.rl_devices), scanFinds(unpaired, "66:77:88:99:AA:CC").getAddress()));
    }
}

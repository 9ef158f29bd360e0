/*
 * Tests the intraocular pressure screen in both of its input modes. With the Bluetooth tonometer,
 * a shadow GATT device offering one notifying characteristic is connected before the screen is
 * reached by a card scan. Two notification packets then fill the right and left fields, and submit
 * uploads both with the card to the local server and stores them in the database. With hand entry,
 * a value above 100 or one that is not a number brings up a reminder dialog and nothing is sent.
 * ServerRule supplies the server and CheckScreens the way to the screen.
 */
package com.elsania.eyehealth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.EditText;

import com.clj.fastble.data.BleDevice;
import com.elsania.device.ble.BleCenter;
import com.elsania.eyehealth.CheckScreens;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.ServerRule;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class EyePressureActivityTest {
    /**
     * The server records request bodies by path; the assertions read them back under this path.
     */
    private static final String UPLOAD = "/v3/admin/recheck/nonContactTonometer";

    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public CheckScreens screens = new CheckScreens();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tonometerPacketsFillBothEyesAndSubmitUploadsThem() {
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // The descriptor uses the standard client characteristic configuration UUID, the one
        // written to turn notifications on.
        notify.addDescriptor(new BluetoothGattDescriptor(
                UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), 0);
        service.addCharacteristic(notify);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("star-T");
        // The interceptor runs when a GATT connection is opened, so the service and its
        // notification permission are in place before the app looks for them.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(notify);
        });
        MainActivity main = screens.startMain();
        // The tonometer is picked and connected over GATT, as the Bluetooth settings screen does.
        DataCenter.getInstance().setCurrentScreenMachine(app.getString(R.string.machine_eye_pressure));
        BleCenter.getInstance().connect(new BleDevice(device));
        // The shadow reports the link as connected; idling delivers the resulting callbacks on the
        // main thread.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();

        EyePressureActivity screen = screens.scanCardFor(main, R.id.ll_intraocular, EyePressureActivity.class);
        // The only GATT object is the one that connect opened.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        // Packets go straight into the app's own callback as the device would send them; the one
        // marked R must fill the right field and the one marked L the left, each with its trailing
        // value.
        callback.onCharacteristicChanged(gatt, notify, "000R00000000000015.0".getBytes());
        callback.onCharacteristicChanged(gatt, notify, "000L00000000000016.5".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15.0", ((EditText) screen.findViewById(R.id.et_or_uvca)).getText().toString());
        assertEquals("16.5", ((EditText) screen.findViewById(R.id.et_ol_uvca)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_who_reviewed)).setText("刘医生");
        // On success the screen finishes, so await waits on isFinishing before the toast and the
        // recorded body are read.
        screen.findViewById(R.id.tv_submit).performClick();
        ServerRule.await(screen::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String body = server.server.received(UPLOAD).get(0);
        // The body is checked by substrings: the readings as JSON numbers, the card the scanned
        // code carries, and the reviewer typed above.
        assertTrue(body, body.contains("\"iopLeft\":16.5") && body.contains("\"iopRight\":15.0")
                && body.contains("\"idCard\":\"440300201501010011\"") && body.contains("刘医生"));
        // The newest row of the pressure table must hold the same readings, right then left, so
        // the submit is also kept locally.
        assertEquals("15.0 16.5", DatabaseUtils.stringForQuery(LitePal.getDatabase(),
                "SELECT iopRight || ' ' || iopLeft FROM pressurerequestentity ORDER BY id DESC LIMIT 1", null));
    }

    /** Typed by hand; the values must be numbers from 0 to 100. */
    private void submitByHand(String right, String left) {
        // Choosing the hand-entry machine makes the screen take typed values instead of waiting
        // for the device.
        DataCenter.getInstance().setCurrentScreenMachine(app.getString(R.string.machine_eye_pressure_hand));
        EyePressureActivity screen = screens.scanCardFor(screens.startMain(), R.id.ll_intraocular, EyePressureActivity.class);
        ((EditText) screen.findViewById(R.id.et_or_uvca)).setText(right);
        ((EditText) screen.findViewById(R.id.et_ol_uvca)).setText(left);
        screen.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A refused value must show the reminder dialog and leave the upload path without any
        // request.
        assertTrue(CheckScreens.dialogShows(app.getString(R.string.remind_please_check_data_2)));
        assertTrue(server.server.received(UPLOAD).isEmpty());
    }

    @Test
    public void handValueOver100IsRefused() {
        // 101 is one above the highest allowed value.
        submitByHand("101", "15");
    }

    @Test
    public void handValueThatIsNoNumberIsRefused() {
        // A lone dot passes as text but is not a number.
        submitByHand("16", ".");
    }
}

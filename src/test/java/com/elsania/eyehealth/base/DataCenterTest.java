/*
 * Exercises the app-wide DataCenter singleton under the NewProcess rule. The tests cover which
 * machine counts as connected, how picking a machine shuts down the links of the others, how a
 * scanned student replaces the current one, and how a device type is stored for each machine.
 * Picking goes through the same two calls the drawer makes, followed by draining the main looper,
 * because the link work is posted rather than run inline. Bluetooth state is built with
 * Robolectric shadows and the fastble manager. The TCP servers are started directly on TCPCenter.
 */
package com.elsania.eyehealth.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.elsania.common.util.SPUtils;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.db.models.StudentModel;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.NewProcess;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DataCenterTest {
    @Rule
    public NewProcess process = new NewProcess();
    /**
     * This is the same instance the screens use, so each call here changes shared app state.
     */
    private final DataCenter dc = DataCenter.getInstance();

    private static String machine(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** As MainActivity does when a machine is picked in the drawer. */
    private void pick(String machine) {
        // The current machine has to be set before connectControl, which acts on the link for that
        // machine.
        dc.setCurrentScreenMachine(machine);
        dc.connectControl(machine);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickingAMachineStopsTheOtherLinks() {
        String nidek = machine(R.string.machine_nidek);
        String weilun = machine(R.string.machine_weilun);
        pick(nidek);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        // The connect goes through fastble, just as a scan pick would.
        BleCenter.getInstance().connect(BleManager.getInstance().convertBleDevice(device));
        // The GATT that connect opened is the first one recorded on the device's shadow. It is
        // given one service so that discovery finds something after the connection.
        shadowOf(shadowOf(device).getBluetoothGatts().get(0)).addDiscoverableService(
                new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        // Reports a successful connection, which is what makes Nidek count as connected once the
        // looper has run.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dc.isConnectMachine(nidek));
        // Both TCP servers run alongside the Bluetooth link, so picking a machine next has three
        // links to deal with.
        TCPCenter.getInstance().startWeilunServer();
        TCPCenter.getInstance().startSuoweiServer();

        // Picking Weilun must close the Suowei server and the Bluetooth link while keeping its own
        // server. Picking the hand vision machine afterwards also closes the Weilun server.
        pick(weilun);
        assertNull(TCPCenter.getInstance().getSuoweiServer());
        assertNull(BleCenter.getInstance().getConnectedBleDevice());
        assertTrue(BleManager.getInstance().getAllConnectedDevice().isEmpty());
        assertTrue(dc.isConnectMachine(weilun));
        assertFalse(dc.isConnectMachine(nidek));

        pick(machine(R.string.machine_vision_hand));
        assertNull(TCPCenter.getInstance().getWeilunServer());
    }

    @Test
    public void isConnectMachineNeedsTheCurrentMachineAndItsLink() {
        // Three cases are checked. A hand-entry machine counts as connected as soon as it is
        // current. Another machine counts as not connected while it is not current, even a hand
        // one. The IP machine needs a saved MACHINE_IP, and the bat machine stays unconnected with
        // no link.
        String hand = machine(R.string.machine_diopter_hand);
        String ip = machine(R.string.machine_vision_ip);
        String bat = machine(R.string.machine_bat);
        dc.setCurrentScreenMachine(hand);
        assertTrue(dc.isConnectMachine(hand));
        assertFalse(dc.isConnectMachine(machine(R.string.machine_eye_pressure_hand)));
        assertFalse(dc.isConnectMachine(machine(R.string.machine_topcon)));
        dc.setCurrentScreenMachine(ip);
        assertFalse(dc.isConnectMachine(ip));
        SPUtils.getInstance().put("MACHINE_IP", "127.0.0.1");
        assertTrue(dc.isConnectMachine(ip));
        dc.setCurrentScreenMachine(bat);
        assertFalse(dc.isConnectMachine(bat));
    }

    @Test
    public void scannedStudentBecomesTheCurrentStudent() {
        // Before any scan, the current student's card defaults to "1".
        assertEquals("1", dc.getCurrentStudentIdCard());
        assertEquals("1", dc.getCurrentStudentModel().getIdCard());
        // Gson's fromJson reads leniently, so single quotes and unquoted names parse here.
        dc.setStudentInfoByCardNo(new Gson().fromJson("{screeningStudentLocal:{studentName:'李四',cardNo:'C100',"
                + "age:12,sex:1,spotCheckFlag:1,studentId:'S7'}}", StudentEntity.class));
        // A null scan afterwards leaves the scanned student in place.
        dc.setStudentInfoByCardNo(null);
        StudentModel current = dc.getCurrentStudentModel();
        // cardNo becomes the id card, studentName the name and studentId the study number. sex 1
        // reads as male, and spotCheckFlag 1 sets the need to check the screen.
        assertEquals("C100/李四/12/S7", current.getIdCard() + "/" + current.getName() + "/" + current.getAge()
                + "/" + current.getStudyNumber());
        assertTrue(current.isMale());
        assertTrue(dc.isNeedCheckScreen());
    }

    @Test
    public void deviceTypeIsKeptPerMachine() {
        dc.setCurrentScreenMachine(machine(R.string.machine_weilun));
        // A machine that has never had a device type set returns null.
        assertNull(dc.getDeviceType());
        dc.setDeviceType("VS-100");
        dc.setCurrentScreenMachine(machine(R.string.machine_suowei));
        dc.setDeviceType("SW-800");
        dc.setCurrentScreenMachine(machine(R.string.machine_weilun));
        assertEquals("VS-100", dc.getDeviceType());
    }
}

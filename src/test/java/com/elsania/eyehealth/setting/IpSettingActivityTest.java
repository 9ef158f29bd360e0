/*
 * Checks IpSettingActivity as reached from MainActivity's drawer: the phone's Wi-Fi address shown
 * and prefilled, the TCP server an instrument connects to, validation of the entered instrument
 * IP, the confirm step when leaving with an edited device type, and the Wi-Fi reminder. Each test
 * calls Host.wifi before Host.main and the pick because the screen reads the address when it is
 * set up. The last test skips that call to cover the case with no Wi-Fi.
 */
package com.elsania.eyehealth.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.elsania.common.util.SPUtils;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.CheckScreens;
import com.elsania.eyehealth.NewProcess;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.ServerRule;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class IpSettingActivityTest {

    @Rule
    public NewProcess process = new NewProcess();

    @Test
    public void weilunPickStartsTheServerAnInstrumentReachesOnPort9100() throws Exception {
        Host.wifi(192, 168, 1, 20);
        MainActivity main = Host.main();
        IpSettingActivity ip = Robolectric.buildActivity(IpSettingActivity.class,
                Host.pick(main, R.string.machine_weilun)).setup().get();
        String notes = ((TextView) ip.findViewById(R.id.tv_notes_ip)).getText().toString();
        // Both the phone address set through Host.wifi and 9100 must appear in the notes text.
        assertTrue(notes, notes.contains("192.168.1.20") && notes.contains("9100"));
        assertEquals("192.168.1.20", ((EditText) ip.findViewById(R.id.tv_eqip)).getText().toString());

        // A plain socket to the loopback address on TCPCenter.WEILUN_PORT plays the instrument. It
        // stays open until the server reports the connection and is closed when the try block
        // ends.
        try (Socket instrument = new Socket("127.0.0.1", TCPCenter.WEILUN_PORT)) {
            ServerRule.await(() -> TCPCenter.getInstance().isConnectByWeilunServer());
        }
    }

    @Test
    public void instrumentIpIsSavedOnlyWhenValidAndOnThePhonesSubnet() {
        Host.wifi(192, 168, 1, 20);
        IpSettingActivity ip = Robolectric.buildActivity(IpSettingActivity.class,
                Host.pick(Host.main(), R.string.machine_vision_ip)).setup().get();
        EditText field = ip.findViewById(R.id.tv_eqip);

        // An octet of 300 is out of range, so the validity dialog appears.
        field.setText("192.168.1.300");
        Host.tap(ip, R.id.btn_isdone);
        assertTrue(Host.dialogShows(ip.getString(R.string.txt_show_correctconent)));
        field.setText("192.168.2.30");
        Host.tap(ip, R.id.btn_isdone);
        assertTrue(Host.dialogShows(ip.getString(R.string.txt_show_inconent)));
        assertEquals("", SPUtils.getInstance().getString("MACHINE_IP"));

        field.setText("192.168.1.30");
        Host.tap(ip, R.id.btn_isdone);
        assertTrue(Host.dialogShows(ip.getString(R.string.ip_save)));
        assertEquals("192.168.1.30", SPUtils.getInstance().getString("MACHINE_IP"));
    }

    @Test
    public void anEditedDeviceTypeIsConfirmedOnLeavingAndStored() {
        Host.wifi(192, 168, 1, 20);
        IpSettingActivity ip = Robolectric.buildActivity(IpSettingActivity.class,
                Host.pick(Host.main(), R.string.machine_vision_ip)).setup().get();
        ((EditText) ip.findViewById(R.id.et_device_type)).setText("VT-1");
        // Tapping rl_logo with an edited device type opens a confirm dialog instead of finishing
        // at once.
        Host.tap(ip, R.id.rl_logo);
        assertFalse(ip.isFinishing());
        // Only the confirm stores the type in DataCenter and lets the screen finish.
        CheckScreens.click(ShadowDialog.getLatestDialog(), ip.getString(R.string.widget_confirm));
        assertEquals("VT-1", DataCenter.getInstance().getDeviceType());
        assertTrue(ip.isFinishing());
    }

    @Test
    public void withoutWifiTheScreenOnlyAsksForIt() {
        // Host.wifi is not called, so no active network exists when the screen starts.
        IpSettingActivity ip = Robolectric.buildActivity(IpSettingActivity.class,
                Host.pick(Host.main(), R.string.machine_weilun)).setup().get();
        assertTrue(Host.dialogShows(ip.getString(R.string.reminder_connect_wifi_please)));
        // TCPCenter must not report its HTTP server as connected when Wi-Fi is missing.
        assertFalse(TCPCenter.getInstance().httpServerIsConnect());
    }
}

/*
 * Tests BleCenter's Bluetooth socket path under Robolectric. The test connects to a shadow device,
 * starts the reader with notifyBySocket and writes instrument bytes into the shadow socket's
 * input. It then checks the order of listener events and the parsed RM800 record. A second phase
 * checks that a closed stream ends the read and that two quick notifyBySocket calls start only one
 * reader. Events pass through a blocking queue, so the test thread can wait for the reader thread.
 */
package com.elsania.device.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.elsania.device.analysize.entity.EyeResultEntity;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.device.analysize.util.ParseMachineUtils;
import com.elsania.eyehealth.NewProcess;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BleCenterTest {
    @Rule
    public NewProcess process = new NewProcess();

    @Test
    public void rm800FrameReadFromSocketGivesPerEyeValuesAndPd() throws Exception {
        BleCenter center = BleCenter.getInstance();
        center.connectBySocket(BleManager.getInstance().convertBleDevice(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")));
        // the connect runs after 1 s on io, then is handed to the main thread
        for (int i = 0; i < 100 && center.getCurrentBluetoothSocket() == null; i++) {
            // Each of up to 100 rounds moves the main looper 100 ms ahead and lets real threads
            // run for 50 ms, giving the connect about 10 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        BluetoothSocket socket = center.getCurrentBluetoothSocket();
        assertNotNull(socket);
        // A StringBuffer, because the reader thread appends to it while the test thread reads it
        // later.
        final StringBuffer hex = new StringBuffer();
        final BlockingQueue<String> events = new ArrayBlockingQueue<>(10);
        // Held in an array, so the test can swap in a new latch that the listener will see; the
        // first latch has count zero and lets the first reader through at once.
        final CountDownLatch[] readerMayGo = {new CountDownLatch(0)};
        center.setBleSocketNotifyListener(new BleCenter.BleSocketNotifyListener() {
            @Override
            public void onSocketNotifyConnected(BluetoothSocket socket) {
                events.add("reader");
                try {
                    // Holding the reader here, while it is still starting, lets the test call
                    // notifyBySocket again at that moment.
                    readerMayGo[0].await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onSocketNotifyDataChange(String bodyString, String hexString, byte[] buffer, int len) {
                hex.append(hexString);
                events.add("chunk");
            }

            @Override
            public void onSocketNotifyEnd() {
                events.add("end");
            }

            @Override
            public void onSocketNotifyClose(Exception e) {
            }
        });
        center.notifyBySocket();
        assertEquals("reader", events.poll(5, TimeUnit.SECONDS));
        PipedOutputStream dev = shadowOf(socket).getInputStreamFeeder();
        for (String chunk : new String[]{"*RM800\r\n", "VD12.00\r\nR-01.25-00.50180\r\nRAVG-01.25-00.50180\r\n"
                + "RSE-01.50\r\nL+00.75-00.25090\r\nLAVG+00.75-00.25090\r\nLSE+00.63\r\nPD62\r\n", "*\r\n"}) {
            dev.write(chunk.getBytes(StandardCharsets.US_ASCII));
            dev.flush();
            // The test waits for each chunk before writing the next, so every write is read
            // separately.
            assertEquals("chunk", events.poll(5, TimeUnit.SECONDS));
        }
        assertEquals("end", events.poll(5, TimeUnit.SECONDS));

        // The hex of all chunks, joined in order, is parsed as one RM800 record.
        EyeResultEntity result = ParseMachineUtils.getRM800FormatData(hex.toString());
        assertEquals(0, result.getDataType());
        OrEyes right = result.getOrEyesList().get(0);
        assertEquals("-1.25/-0.50/180", right.getOr_s() + "/" + right.getOr_c() + "/" + right.getOr_a());
        assertEquals("-1.50", result.getOrEar());
        assertEquals("+0.75/-0.25/90", result.getOlEyesList().get(0).getOl_s() + "/"
                + result.getOlEyesList().get(0).getOl_c() + "/" + result.getOlEyesList().get(0).getOl_a());
        assertEquals("+0.63", result.getOlEar());
        assertEquals("62", result.getPd());

        // the instrument hangs up before its end mark: the read ends, so a later read may start;
        // a second call while the first reader is starting starts no second one
        awaitReadEnd(center);
        readerMayGo[0] = new CountDownLatch(1);
        center.notifyBySocket();
        // This call comes while the first reader is held in onSocketNotifyConnected; the final
        // isEmpty check proves it added no second "reader".
        center.notifyBySocket();
        readerMayGo[0].countDown();
        assertEquals("reader", events.poll(5, TimeUnit.SECONDS));
        dev.write("*RM800\r\n".getBytes(StandardCharsets.US_ASCII));
        assertEquals("chunk", events.poll(5, TimeUnit.SECONDS));
        // a byte ending in 2 before one beginning with a is no end mark
        dev.write(new byte[]{'R', (byte) 0xa0});
        assertEquals("chunk", events.poll(5, TimeUnit.SECONDS));
        // Closing the feeder ends the stream with no end mark, so the read stops without an "end"
        // event.
        dev.close();
        awaitReadEnd(center);
        assertFalse(center.isNotify());
        assertTrue(events.isEmpty());
    }

    private static void awaitReadEnd(BleCenter center) throws InterruptedException {
        // Polls up to 50 times at 50 ms, about 2.5 s in all, and returns quietly on timeout, so
        // the later asserts are the ones that fail.
        for (int i = 0; i < 50 && center.isNotify(); i++) {
            Thread.sleep(50);
        }
    }
}

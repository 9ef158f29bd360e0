package com.elsania.device.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.clj.fastble.utils.HexUtil;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.device.analysize.util.ParseRefractorData;
import com.elsania.eyehealth.NewProcess;
import com.elsania.eyehealth.ServerRule;
import com.koushikdutta.async.ByteBufferList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TCPCenterTest {
    @Rule
    public NewProcess process = new NewProcess();
    private final TCPCenter center = TCPCenter.getInstance();

    @Test
    public void vs100RecordOnWeilunPortReachesListener() throws Exception {
        final StringBuffer hex = new StringBuffer();
        final BlockingQueue<EyeResultBean> results = new ArrayBlockingQueue<>(2);
        final CountDownLatch lost = new CountDownLatch(1);
        TCPCenter.SocketResultListener listener = new TCPCenter.SocketResultListener() {
            @Override
            public void onMessageReceive(ByteBufferList byteBufferList) {
                hex.append(HexUtil.formatHexString(byteBufferList.getAllByteArray()));
            }

            @Override
            public void onSocketEnd() {
                // as DiopterScreenPresenter.getWelchVS100Data
                results.add(new ParseRefractorData().parseWelchVS100Data(ParseRefractorData.hexStringToString(hex.toString())));
                hex.setLength(0);
            }
        };
        center.setSocketResultListener(listener);
        center.setTcpSocketHeartBeatCloseListener(new TCPCenter.TcpSocketHeartBeatCloseListener() {
            @Override
            public void onHeartBeatClose() {
                lost.countDown();
            }

            @Override
            public void onSocketClose() {
            }
        });
        center.startWeilunServer();
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), TCPCenter.WEILUN_PORT)) {
            OutputStream out = socket.getOutputStream();
            out.write("VS-100\r\n-CYL\r\nOD S-1.25 C-0.50 A180 SE-1.50\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Thread.sleep(100);
            out.write("OS S+0.75 C-0.25 A90\r\nPD 62\r\n\u0003".getBytes(StandardCharsets.US_ASCII));
            EyeResultBean bean = results.poll(5, TimeUnit.SECONDS);
            assertTrue(center.isConnectByWeilunServer());
            OrEyes right = bean.getOrEyesMap().get(0);
            assertTrue(right.isAnalysisSuccess());
            assertEquals("-1.25/-0.50/180", right.getOr_s() + "/" + right.getOr_c() + "/" + right.getOr_a());
            assertEquals("-1.50", bean.getOrEar());
            assertEquals("90", bean.getOlEyesMap().get(0).getOl_a());
            assertEquals("+0.625", bean.getOlEal());
            assertEquals("62", bean.getPd());
        } finally {
            center.removeSocketResultListener(listener);
        }
        ServerRule.await(() -> lost.getCount() == 0);
        assertFalse(center.isConnectByWeilunServer());
        center.stopWeilunServer();
        assertNull(center.getWeilunServer());
    }

    @Test
    public void suoweiFramePairOnSuoweiPortReachesListener() throws Exception {
        final BlockingQueue<EyeResultBean> results = new ArrayBlockingQueue<>(2);
        center.setSuoweiDataReceiveListener(results::add);
        center.startSuoweiServer();
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), TCPCenter.SUOWEI_PORT)) {
            byte[] pair = concat(frame("-1.25-1.00-0.50180", "62"), frame("+0.50+0.75-0.50090", "62"));
            socket.getOutputStream().write(pair, 0, 100);
            socket.getOutputStream().flush();
            Thread.sleep(100);
            socket.getOutputStream().write(pair, 100, pair.length - 100);
            EyeResultBean bean = results.poll(5, TimeUnit.SECONDS);
            OrEyes right = bean.getOrEyesMap().get(0);
            assertTrue(right.getAnalysisMessage(), right.isAnalysisSuccess());
            assertEquals("-1.00/-0.50/180", right.getOr_s() + "/" + right.getOr_c() + "/" + right.getOr_a());
            assertEquals("-1.25", bean.getOrEar());
            assertEquals("090", bean.getOlEyesMap().get(0).getOl_a());
            assertEquals("62", bean.getPd());
        }
    }

    /**
     * 82-byte Suowei frame: head with the data length (41, little-endian) at 36-38, SE, DS, DC,
     * axis at 42-59, PD at 78.
     */
    private static byte[] frame(String values, String pd) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(repeat('0', 36));
        out.write(new byte[]{41, 0, 0});
        out.write("000".getBytes(StandardCharsets.US_ASCII));
        out.write(values.getBytes(StandardCharsets.US_ASCII));
        out.write(repeat('0', 18));
        out.write((pd + "00").getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    private static byte[] repeat(char c, int n) {
        return new String(new char[n]).replace('\0', c).getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}

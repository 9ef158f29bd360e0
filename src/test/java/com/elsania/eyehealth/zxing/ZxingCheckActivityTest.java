/*
 * Drives ZxingCheckActivity by feeding synthetic camera frames into its ZBarScannerView. showCode
 * draws a QR code into a grayscale NV21 buffer, and cardCode builds the encrypted text a student
 * card carries. open() starts the screen with a TOWHICH value: with 0 it first shows an eye-type
 * dialog and adds the scanner only after a valid choice, while with 1 it scans at once. A decoded
 * card is looked up on the ServerRule server, and the tests check the request, the DataCenter
 * state, the dialogs and the next screen.
 */
package com.elsania.eyehealth.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elsania.eyehealth.CheckScreens;
import com.elsania.eyehealth.NewProcess;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.ServerRule;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.vision.VisionCheckResultActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.szx.simplescanner.zbar.ZBarScannerView;

@RunWith(RobolectricTestRunner.class)
public class ZxingCheckActivityTest {
    /**
     * Lookup path whose received requests show whether a card was looked up, and with which query.
     */
    private static final String LOOKUP = "/v3/admin/sz/screeningStudentLocal/getScreeningStudentLocalInfoByCardNo";

    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public NewProcess process = new NewProcess();

    /** The scan screen as MainFragment starts it. */
    static ZxingCheckActivity open(int toWhich) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZxingCheckActivity.class).putExtra("TOWHICH", toWhich);
        // setup() runs create, start and resume, so anything the screen does on opening, such as
        // the eye-type dialog for TOWHICH 0, has happened when this returns.
        return Robolectric.buildActivity(ZxingCheckActivity.class, intent).setup().get();
    }

    /** A student card's code: the card number encrypted as the cards carry it. */
    static String cardCode(String cardNo) throws Exception {
        // ECB with PKCS5 padding fills the card number's UTF-8 bytes to whole 16-byte blocks, so
        // an 18-digit number becomes 32 bytes. Base64 with NO_WRAP then keeps the result as one
        // 44-character line.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("StudentCardKey01".getBytes(StandardCharsets.US_ASCII), "AES"));
        return Base64.encodeToString(cipher.doFinal(cardNo.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** Hands the scanner a 640x480 NV21 camera frame showing a QR code of the text. */
    public static void showCode(ZxingCheckActivity activity, String text) throws Exception {
        ViewGroup container = activity.findViewById(R.id.container);
        ZBarScannerView scanner = (ZBarScannerView) container.getChildAt(0);
        // NV21 is a full-size luma plane followed by a half-size interleaved chroma plane: 640*480
        // = 307200 luma bytes plus 153600 chroma bytes, 460800 in all. Chroma is filled with 128
        // (neutral), and the luma plane is then overwritten with 255 (white).
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, 640 * 480, (byte) 255);
        // The 360x360 matrix is centered in the frame: x offset (640-360)/2 = 140 and y offset
        // (480-360)/2 = 60. Dark modules are written as luma 0, and chroma is left as it is.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360);
        for (int y = 0; y < 360; y++) {
            for (int x = 0; x < 360; x++) {
                if (code.get(x, y)) {
                    frame[(y + 60) * 640 + x + 140] = 0;
                }
            }
        }
        // The camera argument is null. The decoded text is handled through the main looper, which
        // the idle below runs.
        scanner.onPreviewFrame(frame, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardCodeInAFrameOpensTheVisionScreenForThatStudent() throws Exception {
        ZxingCheckActivity activity = open(0);
        // TOWHICH 0 shows the eye-type dialog first; choosing "without glasses" and confirming
        // closes it and sets eye type 0.
        Dialog eyeType = ShadowDialog.getLatestDialog();
        eyeType.findViewById(R.id.rb_without_glasses).performClick();
        eyeType.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(eyeType.isShowing());

        showCode(activity, cardCode("440300201501010011"));
        ServerRule.await(activity::isFinishing);

        // The lookup must carry checkType=0. After it the screen finishes and starts
        // VisionCheckResultActivity, which shows the looked-up student's name.
        assertTrue(server.server.received(LOOKUP).get(0).contains("checkType=0"));
        assertEquals(0, DataCenter.getInstance().getEyeType());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VisionCheckResultActivity.class.getName(), next.getComponent().getClassName());
        VisionCheckResultActivity vision = Robolectric.buildActivity(VisionCheckResultActivity.class, next).setup().get();
        assertEquals("张小明", ((TextView) vision.findViewById(R.id.tv_student_name)).getText().toString());
    }

    @Test
    public void shortCodeIsRefusedAndScanningGoesOn() throws Exception {
        ZxingCheckActivity activity = open(1);
        // A plain 12-digit text is no card code: it is refused with a dialog and never looked up.
        showCode(activity, "440300201501");
        assertTrue(CheckScreens.dialogShows("扫码失败,请重新扫码"));
        assertTrue(server.server.received(LOOKUP).isEmpty());

        // another frame is taken a second later
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        // A valid code one second later is taken, so a refusal does not stop scanning; the decoded
        // number becomes the current student's id card.
        showCode(activity, cardCode("440300201502020022"));
        ServerRule.await(activity::isFinishing);
        assertEquals("440300201502020022", DataCenter.getInstance().getCurrentStudentIdCard());
    }

    @Test
    public void unknownOrEndedCardShowsTheServersAnswer() throws Exception {
        ZxingCheckActivity activity = open(1);
        showCode(activity, cardCode("440300209901010099"));
        // For an unknown card the server's own message is shown, and the screen stays open.
        ServerRule.await(() -> CheckScreens.dialogShows("未找到该学生"));
        assertFalse(activity.isFinishing());

        // Window focus is handed back before the next frame, as when the dialog has closed. The
        // second card then gets the reminder_screen_end dialog and no next screen.
        activity.onWindowFocusChanged(true);
        showCode(activity, cardCode("440300201403030033"));
        String ended = activity.getString(R.string.reminder_screen_end);
        ServerRule.await(() -> CheckScreens.dialogShows(ended));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void plasticLensesAreRefusedWithoutPowersAndKeptWithThem() throws Exception {
        ZxingCheckActivity activity = open(0);
        Dialog eyeType = ShadowDialog.getLatestDialog();
        // Plastic lenses need both powers: confirming with both empty shows remind_input_dushu,
        // keeps the dialog open and adds no scanner to the container.
        eyeType.findViewById(R.id.rb_plastic_glass).performClick();
        eyeType.findViewById(R.id.tv_confirm).performClick();
        assertEquals(activity.getString(R.string.remind_input_dushu), ShadowToast.getTextOfLatestToast());
        assertTrue(eyeType.isShowing());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.container)).getChildCount());

        // a power that is no number is refused too
        ((EditText) eyeType.findViewById(R.id.et_glass_left)).setText(".");
        ((EditText) eyeType.findViewById(R.id.et_glass_right)).setText("250");
        // A left power of "." with a right power of 250 still keeps the dialog open.
        eyeType.findViewById(R.id.tv_confirm).performClick();
        assertTrue(eyeType.isShowing());

        ((EditText) eyeType.findViewById(R.id.et_glass_left)).setText("300");
        eyeType.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once both powers are numbers, eye type 2 is set, the powers are kept as the typed
        // strings, and the scanner view is added.
        assertEquals(2, DataCenter.getInstance().getEyeType());
        assertEquals("300", DataCenter.getInstance().getGlassLeft());
        assertEquals("250", DataCenter.getInstance().getGlassRight());
        assertNotNull(((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0));
    }
}

// Stand-in for the simplescanner library's ZBarScannerView (cn.szx.simplescanner.zbar), which no
// registry serves and whose zbar decoder is native: it takes preview frames from
// android.hardware.Camera and decodes them with ZXing (com.google.zxing:core).
package cn.szx.simplescanner.zbar;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.List;

import cn.szx.simplescanner.base.IViewFinder;

/**
 * Camera preview with the viewfinder on top. Each preview frame (NV21) is decoded until one holds
 * a code; its text goes to the ResultHandler on the main thread, and frames are then ignored until
 * {@link #getOneMoreFrame()}.
 */
public class ZBarScannerView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final String TAG = "ZBarScannerView";

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final ResultHandler resultHandler;
    private final SurfaceView preview;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private Camera.Size previewSize;
    private boolean surfaceReady;
    /**
     * True from a delivered result until getOneMoreFrame.
     */
    private boolean waitingForMore;
    private boolean flashOn;

    public ZBarScannerView(Context context, IViewFinder viewFinder, ResultHandler resultHandler) {
        super(context);
        this.resultHandler = resultHandler;
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview);
        if (viewFinder instanceof View) {
            addView((View) viewFinder);
        }
    }

    /**
     * Opens the back camera (or the first one) and starts scanning; does nothing while it is open.
     * Without a camera, or without the permission to use it, nothing is scanned.
     */
    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null && Camera.getNumberOfCameras() > 0) {
                camera = Camera.open(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "camera unavailable", e);
            camera = null;
        }
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        previewSize = parameters.getPreviewSize();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // Back cameras of phones are mounted sideways: turn the picture upright in portrait.
        camera.setDisplayOrientation(getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT ? 90 : 0);
        if (flashOn) {
            setFlash(true);
        }
        waitingForMore = false;
        requestFrame();
        startPreview();
    }

    public void stopCamera() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /**
     * Scans again after a result.
     */
    public void getOneMoreFrame() {
        waitingForMore = false;
        requestFrame();
    }

    /**
     * Turns the torch on or off where the camera has one; kept for the next start while closed.
     */
    public void setFlash(boolean flag) {
        flashOn = flag;
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = flag ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public boolean isFlashOn() {
        return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (camera == null || waitingForMore || data == null) {
            return;
        }
        String text = decode(data, previewSize.width, previewSize.height);
        if (text == null) {
            requestFrame();
            return;
        }
        waitingForMore = true;
        final Result result = new Result();
        result.setContents(text);
        mainHandler.post(() -> resultHandler.handleResult(result));
    }

    /**
     * The text of the code in an NV21 frame (its first width × height bytes are the luminance),
     * or null when it holds none.
     */
    private String decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void requestFrame() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
            if (!waitingForMore) {
                requestFrame();
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "preview failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}

/*
 * Stand-in for the phone's back camera (a device), as Robolectric's camera shadow with a scene in
 * front of it: a text that a run shows it stands there as a QR code (drawn with zxing core's
 * QRCodeWriter, black on white, in the middle of the picture). While the app previews, the camera
 * hands each preview frame (NV21 at the preview size the app's parameters hold, about ten a
 * second) to the app's preview callback on the main thread, as a camera opened there does.
 * A test takes it with @Config(shadows = QrCamera.class).
 */
package stubs.device;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

@Implements(Camera.class)
public class QrCamera extends ShadowCamera {

    private static final long FRAME_MS = 100;
    /** Luminance of the paper and of the code's dark modules, as a camera sees them. */
    private static final byte WHITE = (byte) 235;
    private static final byte BLACK = (byte) 16;

    /** The text whose code is in front of the camera, or null for a blank sheet. */
    private static String sShown;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Holds a QR code of this text in front of the camera (null: takes it away). */
    public static void show(String text) {
        sShown = text;
    }

    @Override
    @Implementation
    protected void startPreview() {
        super.startPreview();
        // Frames arrive on the main looper whatever thread opened the camera, and every 100 ms
        // whatever preview frame rate the parameters hold. Android's Camera calls back on the
        // looper of the thread that opened it.
        mHandler.postDelayed(mFrame, FRAME_MS);
    }

    /** One preview frame of the scene, while the preview runs. */
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (!isPreviewing() || isReleased()) {
                return;
            }
            // The frame always has NV21 size and layout, even if the app set another preview
            // format.
            Camera.Size size = getParameters().getPreviewSize();
            invokePreviewCallback(frame(sShown, size.width, size.height));
            mHandler.postDelayed(this, FRAME_MS);
        }
    };

    /** The scene as an NV21 frame: the luminance plane, then the colour plane, neutral grey. */
    private static byte[] frame(String text, int width, int height) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, 0, width * height, WHITE);
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        if (text == null) {
            return nv21;
        }
        int side = Math.min(width, height) * 2 / 3;
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        } catch (WriterException e) {
            throw new IllegalArgumentException(text, e);
        }
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    nv21[(top + y) * width + left + x] = BLACK;
                }
            }
        }
        return nv21;
    }
}

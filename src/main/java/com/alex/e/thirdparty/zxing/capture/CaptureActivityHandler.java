/*
 * Frames and results go back and forth between two threads. The constructor asks the camera for
 * one frame, which it sends to decodeHandler on the decode thread. That handler decodes the frame
 * and posts DECODE_SUCCEEDED or DECODE_FAILED back to this main-thread handler. A failure asks for
 * the next frame, and a success ends the loop. Each request is for a single frame, so at most one
 * frame is being decoded at a time. The reader is used only on the decode thread.
 */
package com.alex.e.thirdparty.zxing.capture;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alex.e.thirdparty.zxing.activity.QRCodeActivity;
import com.alex.e.thirdparty.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the scan of QRCodeActivity: asks the camera for a frame, decodes it on a background
 * thread, and asks for the next one until a code is read; then hands the result to the activity.
 * The decode mode says what to look for: BARCODE_MODE (1D barcodes), QRCODE_MODE, or both
 * (ALL_MODE).
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * The mode values are bit flags, so ALL_MODE is 0x300 and passes both tests in the
     * constructor.
     */
    public static final int BARCODE_MODE = 0x100;
    public static final int QRCODE_MODE = 0x200;
    public static final int ALL_MODE = BARCODE_MODE | QRCODE_MODE;

    /**
     * DECODE goes to the decode thread; the other two are replies handled on the main thread.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final QRCodeActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * This is cleared after a success or by quit, so replies that arrive later are dropped.
     */
    private boolean running = true;

    public CaptureActivityHandler(QRCodeActivity activity, CameraManager cameraManager, int decodeMode) {
        // Using the main looper makes replies and handleDecode run on the UI thread, whichever
        // thread builds this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;

        List<BarcodeFormat> formats = new ArrayList<>();
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.ITF);
            formats.add(BarcodeFormat.CODABAR);
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // The character-set hint tells the reader how to turn the code's bytes into text.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        reader.setHints(hints);

        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    Result result = decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                    // On failure the reply carries a null result.
                    Message reply = CaptureActivityHandler.this.obtainMessage(result != null ? DECODE_SUCCEEDED : DECODE_FAILED, result);
                    reply.sendToTarget();
                }
            }
        };
        // Without this first request no frame would ever arrive and the loop would not start.
        cameraManager.requestPreviewFrame(decodeHandler, DECODE);
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        if (msg.what == DECODE_SUCCEEDED) {
            // Clearing running first means no new frame is requested and any reply still queued is
            // ignored.
            running = false;
            activity.handleDecode((Result) msg.obj, null);
        } else if (msg.what == DECODE_FAILED) {
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /**
     * Stops asking for frames and ends the decode thread.
     */
    public void quit() {
        running = false;
        // Cancelling the waiting request stops the camera from sending a frame to a thread that is
        // ending.
        cameraManager.requestPreviewFrame(null, 0);
        decodeThread.quit();
        try {
            // The join waits up to 500 ms for a decode in progress to finish before queued replies
            // are removed.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers can still see it.
            Thread.currentThread().interrupt();
        }
        // Replies posted before the thread stopped are removed here so they never reach
        // handleMessage.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    /**
     * Decodes the luminance of a landscape frame, turned upright first because the activity's
     * crop rectangle is measured on the upright (portrait) screen.
     */
    private Result decode(byte[] data, int width, int height) {
        // Only the first width*height bytes, the luminance plane, are read, and the chroma after
        // them is ignored. The frame is turned 90° clockwise: with width 4 and height 2, pixel (x
        // 1, y 0) goes to index 1*2+2-0-1 = 3, which is row 1, column 1 of the 2-wide upright
        // image.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int uprightWidth = height;
        int uprightHeight = width;
        Rect rect = activity.getCropRect();
        Rect area = new Rect(0, 0, uprightWidth, uprightHeight);
        // intersect clips the area to the crop rectangle, and when they don't overlap at all the
        // whole frame is decoded instead.
        if (rect != null && !area.intersect(rect)) {
            area.set(0, 0, uprightWidth, uprightHeight);
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, uprightWidth, uprightHeight,
                area.left, area.top, area.width(), area.height(), false);
        try {
            // decodeWithState keeps the hints set in the constructor instead of setting them again
            // for each frame.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // A ReaderException means no code was read from this frame, so null leads to
            // DECODE_FAILED and another frame.
            return null;
        } finally {
            // Resetting clears the reader's state between frames.
            reader.reset();
        }
    }
}

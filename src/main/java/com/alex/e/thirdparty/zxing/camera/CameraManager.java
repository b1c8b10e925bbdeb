package com.alex.e.thirdparty.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the scanner's camera (a device, not present here): it keeps the camera's state
 * (open, flash) and passes on the preview frames it is given through deliverFrame. A frame is
 * greyscale-first YUV (NV21) data in landscape, previewSize.x wide and previewSize.y high; the
 * preview size is the screen's size turned to landscape. As a device camera, it serves one
 * holder at a time: opening it while another CameraManager holds it fails.
 */
public final class CameraManager {

    /** The manager that holds the camera now, null while it is free. */
    private static CameraManager holder;

    private final Context context;
    private boolean open;
    private boolean flashOn;
    private Point previewSize;
    private Handler previewHandler;
    private int previewMessage;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void open(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (CameraManager.class) {
            if (holder != null && holder != this) {
                throw new IOException("camera in use");
            }
            holder = this;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        previewSize = new Point(Math.max(metrics.widthPixels, metrics.heightPixels),
                Math.min(metrics.widthPixels, metrics.heightPixels));
        open = true;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Closes the camera, which also puts out the flash and drops a waiting frame request.
     */
    public void close() {
        synchronized (CameraManager.class) {
            if (holder == this) {
                holder = null;
            }
        }
        open = false;
        flashOn = false;
        previewHandler = null;
    }

    public Point getPreviewSize() {
        return previewSize;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public void setFlash(boolean on) {
        flashOn = on;
    }

    /**
     * Asks for one frame: the next frame delivered goes to the handler as a message with this
     * what, arg1/arg2 the width and height and obj the data. A null handler cancels the request.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        previewHandler = handler;
        previewMessage = message;
    }

    /**
     * Gives the camera a frame. It goes on only while the camera is open and a frame is asked
     * for; returns whether it went on.
     */
    public boolean deliverFrame(byte[] data) {
        Handler handler = previewHandler;
        if (!open || handler == null) {
            return false;
        }
        previewHandler = null;
        handler.obtainMessage(previewMessage, previewSize.x, previewSize.y, data).sendToTarget();
        return true;
    }
}

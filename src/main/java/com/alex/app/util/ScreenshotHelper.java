package com.alex.app.util;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * After a screenshot is saved, shows it as a small preview over the page; tapping the preview
 * hands the file to the callback (e.g. to share it). One preview at a time, app-wide.
 */
public class ScreenshotHelper {

    public interface Callback {
        void onCaptured(String filePath);
    }

    private static ScreenshotHelper instance;

    private PopupWindow popup;

    public static synchronized ScreenshotHelper getInstance() {
        if (instance == null) {
            instance = new ScreenshotHelper();
        }
        return instance;
    }

    /**
     * Shows the image at filePath at the right edge of the parent's window. Replaces an earlier
     * preview. Nothing is shown for a parent not attached to a window.
     */
    public void capture(View parent, final String filePath, final Callback callback) {
        release();
        if (parent == null || parent.getWindowToken() == null) {
            return;
        }
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtils.loadImage("file://" + filePath, image);
        int width = ScreenUtils.dpToPx(80);
        popup = new PopupWindow(image, width, width * 16 / 9);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
                callback.onCaptured(filePath);
            }
        });
        popup.showAtLocation(parent, Gravity.END | Gravity.CENTER_VERTICAL, ScreenUtils.dpToPx(10), 0);
    }

    /**
     * Removes the preview, if any.
     */
    public void release() {
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
            popup = null;
        }
    }
}

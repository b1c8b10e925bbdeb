/* Stand-in for the JMessage IM SDK's ImageStorage (closed SDK, not served): saves an image under the app's cache
 * folder. */
package cn.jpush.im.android.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.jpush.im.android.api.model.ImServer;

public class ImageStorage {

    /** Writes the bitmap as PNG to a file named after the resource id; answers its path, or null on failure. */
    public static String saveBitmap(Bitmap bitmap, String resourceId) {
        Context context = ImServer.context();
        File dir = new File(context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir")),
                "jmessage_images");
        File file = new File(dir, resourceId);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        }
    }
}

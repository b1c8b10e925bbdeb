/* Stand-in for TuSDK's TuSdkResult (closed SDK, not served): what a component hands its delegate.
 * With no camera, album or editor, the stand-in's result is the image it was given (or a blank
 * 1x1 image) written to a JPEG file in the app's cache. */
package org.lasque.tusdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TuSdkResult {
    private static int counter;

    public File imageFile;
    public ImageSqlInfo imageSqlInfo;
    public ArrayList<ImageSqlInfo> images;

    /** The image (a blank one when null) saved to a new cache file; no file on a write error. */
    public static TuSdkResult ofImage(Context context, Bitmap image) {
        TuSdkResult result = new TuSdkResult();
        if (image == null) {
            image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.WHITE);
        }
        File dir = new File(context.getCacheDir(), "tusdk");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + (++counter) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return result;
        }
        result.imageFile = file;
        result.imageSqlInfo = new ImageSqlInfo();
        result.imageSqlInfo.path = file.getAbsolutePath();
        result.images = new ArrayList<>();
        result.images.add(result.imageSqlInfo);
        return result;
    }
}

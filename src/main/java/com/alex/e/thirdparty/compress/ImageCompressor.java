package com.alex.e.thirdparty.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alex.app.util.AppState;
import com.alex.location.ProgressTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Scales images down to a maximum size and writes them again as JPEG at a given quality, into
 * new files under the app's cache dir ("compress"). The maximum applies whatever the
 * orientation: the longer side to the larger limit, the shorter side to the smaller one; a limit
 * of 0 or less is no limit. GIFs and files that do not decode as images are handed back as they
 * are.
 */
public class ImageCompressor {

    private static final int DEFAULT_QUALITY = 80;
    private static final int DEFAULT_MAX_WIDTH = 1080;
    private static final int DEFAULT_MAX_HEIGHT = 1920;

    private final int maxWidth;
    private final int maxHeight;
    private final int quality;
    private boolean scale = true;

    private ImageCompressor(int maxWidth, int maxHeight, int quality) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.quality = quality;
    }

    public static ImageCompressor create(int maxWidth, int maxHeight, int quality) {
        return new ImageCompressor(maxWidth, maxHeight, quality);
    }

    public static ImageCompressor getInstance() {
        return new ImageCompressor(DEFAULT_MAX_WIDTH, DEFAULT_MAX_HEIGHT, DEFAULT_QUALITY);
    }

    public static ImageCompressor withQuality(int quality) {
        return new ImageCompressor(DEFAULT_MAX_WIDTH, DEFAULT_MAX_HEIGHT, quality);
    }

    /**
     * scale false keeps the pixel size and only writes the image again at the quality.
     */
    public ImageCompressor withOptions(boolean scale) {
        this.scale = scale;
        return this;
    }

    public List<File> compress(List<File> files) throws IOException {
        return compress(files, null);
    }

    public List<File> compressAll(List<File> files) throws IOException {
        return compress(files, null);
    }

    /**
     * Compresses each file in order; the tracker, if any, is told once per file.
     */
    public List<File> compress(List<File> files, ProgressTracker tracker) throws IOException {
        List<File> result = new ArrayList<>();
        for (File file : files) {
            result.add(compress(file));
            if (tracker != null) {
                tracker.reportAttachmentProgress(files.size());
            }
        }
        return result;
    }

    public File compress(File source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0 || "image/gif".equals(options.outMimeType)) {
            return source;
        }
        float ratio = scale ? scaleRatio(options.outWidth, options.outHeight) : 1f;
        // Decoding at a power-of-two sample first keeps memory down; the exact size follows.
        int sample = 1;
        while (options.outWidth / (sample * 2) >= options.outWidth * ratio
                && options.outHeight / (sample * 2) >= options.outHeight * ratio) {
            sample *= 2;
        }
        int sourceWidth = options.outWidth;
        int sourceHeight = options.outHeight;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            return source;
        }
        int width = Math.max(1, Math.round(sourceWidth * ratio));
        int height = Math.max(1, Math.round(sourceHeight * ratio));
        if (width != bitmap.getWidth() || height != bitmap.getHeight()) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(AppState.getApplication().getCacheDir(), "compress");
        dir.mkdirs();
        File target = File.createTempFile("img_", ".jpg", dir);
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    /**
     * The factor (at most 1) that fits width x height into the limits.
     */
    private float scaleRatio(int width, int height) {
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        int longLimit = Math.max(maxWidth, maxHeight);
        int shortLimit = Math.min(maxWidth, maxHeight);
        float ratio = 1f;
        if (longLimit > 0 && longSide > longLimit) {
            ratio = Math.min(ratio, longLimit / (float) longSide);
        }
        if (shortLimit > 0 && shortSide > shortLimit) {
            ratio = Math.min(ratio, shortLimit / (float) shortSide);
        }
        return ratio;
    }
}

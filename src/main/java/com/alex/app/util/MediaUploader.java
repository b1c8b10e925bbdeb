/*
 * Turns JSON upload requests into image or video uploads. It parses a request and opens the
 * camera, the album picker or the video recorder. Chosen images are compressed, optionally
 * watermarked and posted as multipart bodies with extra form fields; a recorded video goes either
 * to the configured upload URL or through the TXUGCPublish cloud publisher. One shared instance
 * keeps the current activity, listener, progress dialog and the last image and video requests in
 * fields, so uploadPhotos or pickAndUploadImages must run before uploadImages, and recordVideo
 * before uploadVideo, uploadVideoByType or publishVideoToQcloud. The watermark helpers draw onto a
 * canvas at one of nine cells from computeWatermarkPosition and save the result to a cache file.
 */
package com.alex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;

import com.alex.e.R;
import com.alex.e.activity.weibo.TCVideoRecordActivity;
import com.alex.e.bean.global.WaterMark;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.web.QQVideo;
import com.alex.e.bean.web.UploadImageReq;
import com.alex.e.thirdparty.compress.ImageCompressor;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ProgressRequestBody;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.NoOpSubscriber;
import com.alex.location.ProgressTracker;
import com.alex.location.UploadProgressDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.tencent.rtmp.ugc.TXRecordCommon;
import com.tencent.rtmp.ugc.TXUGCPublish;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaUploader {

    /**
     * Lazily created by getInstance; every caller shares the fields below, so the most recent call
     * that sets one of them decides what later steps use.
     */
    private static MediaUploader instance;
    /**
     * Set by uploadPhotos, pickAndUploadImages and recordVideo; used later as the dialog owner, as
     * the context for decoding and watermarking in addWatermarkFile, for the cloud publisher and
     * for error messages.
     */
    private Activity activity;
    /**
     * Replaced at the start of each upload; the pipeline callbacks dismiss whichever dialog this
     * field holds at the moment they run.
     */
    private UploadProgressDialog progressDialog;
    /**
     * Receives either the server response or the built video JSON; while it is null, results are
     * dropped without notice.
     */
    private UploadCallback listener;
    /**
     * Image settings (compression limits, watermark type and values, upload URL, extra form
     * fields) from the last uploadPhotos or pickAndUploadImages call; uploadImages and
     * addWatermarkFile read it directly, so it must be set before they run.
     */
    private UploadImageReq imageRequest;
    /**
     * Video settings from the last recordVideo call; uploadVideo and uploadVideoByType read it
     * directly, so recordVideo must have stored a request first.
     */
    private UploadImageReq videoRequest;

    private MediaUploader() {

    }

    /**
     * Scales both axes by newSize / height, so the result's height becomes newSize and the aspect
     * ratio is kept; e.g. a 120x60 bitmap with newSize 40 gives scale about 0.667 and a result of
     * about 80x40. A zero height or a scale of exactly 1 returns the input bitmap itself rather
     * than a copy.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int newSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = height != 0 ? (float) newSize / (float) height : (float) 1;
        if (scale != (float) 1) {
            Matrix matrix = new Matrix();
            matrix.preScale(scale, scale);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        } else {
            return bitmap;
        }
    }

    /**
     * Serializes the JSONObject back to text and maps it onto UploadImageReq with JsonUtil; a null
     * response yields null, which every caller treats as a reason to stop.
     */
    private UploadImageReq parseUploadRequest(JSONObject response) throws JSONException {
        UploadImageReq uploadImageReq = null;
        if (response != null) {
            String value = response.toString();
            uploadImageReq = JsonUtil.parseObject(value, UploadImageReq.class);
        }
        return uploadImageReq;
    }

    /**
     * Receives the upload result as a string: the server's response body for direct uploads, or a
     * QQVideo serialized to JSON for cloud video publishing.
     */
    public interface UploadCallback {
        void onSuccess(String result);
    }

    /**
     * Creates the shared instance on first use and returns the same one afterwards.
     */
    public static MediaUploader getInstance() {
        if (instance == null) {
            instance = new MediaUploader();
        }
        return instance;
    }

    /**
     * Decodes the file through ImageUtils and draws straight onto that bitmap. Type 0 draws
     * colored text; any other type draws a remote image whose load errors are only logged. The
     * drawn bitmap is then written to a cache file, and that file is returned.
     */
    private File watermarkImageFile(Context context, File imageFile, int type, String text, String imageURL, int margin, int location, String color, int opacity) {
        Bitmap bitmap = ImageUtils.downloadBitmap(context, imageFile.getAbsolutePath());
        Canvas cv = new Canvas(bitmap);
        if (type == 0) {
            // 添加文字水印
            drawColoredTextWatermark(context, text, bitmap.getWidth(), bitmap.getHeight(), cv, margin, location, color, opacity);
        } else {
            // 添加图片水印
            drawImageWatermarkQuietly(context, bitmap.getWidth(), bitmap.getHeight(), cv, margin, location, imageURL, true);
        }
        return ImageUtils.saveBitmapToCache(bitmap);
    }

    /**
     * Copies the decoded image into a new ARGB_8888 bitmap of the same size so the canvas draws on
     * a mutable bitmap. It then adds the icon-plus-text watermark and saves the copy to the cache.
     */
    private File addCombinedWatermark(Context context, File srcFile, String watemark_text, String watemark_image_url, int watemark_margin, int watemark_location, String watemark_color, int watemark_opacity, float source_min_multiple, int font_size) {
        // 图片
        Bitmap bitmap = ImageUtils.downloadBitmap(context, srcFile.getAbsolutePath());
        Bitmap newMap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newMap);
        cv.drawBitmap(bitmap, null, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);

        // icon + 水印文字
        drawTextWithIcon(context, bitmap.getWidth(), bitmap.getHeight(), cv, watemark_image_url, watemark_text, watemark_margin, watemark_location, watemark_color, watemark_opacity, source_min_multiple, font_size);

        // 保存
        return ImageUtils.saveBitmapToCache(newMap);
    }

    /**
     * Uses the same copy-then-draw approach as addCombinedWatermark, but is driven by the stored
     * imageRequest and activity fields. Type 0 draws white 16sp text; other types draw the remote
     * watermark image. Glide load failures propagate as ExecutionException or
     * InterruptedException, which uploadImages reports as a watermark download failure.
     */
    private File addWatermarkFile(File srcFile, int type) throws ExecutionException, InterruptedException {
        Bitmap bitmap = ImageUtils.downloadBitmap(activity, srcFile.getAbsolutePath());
        Bitmap newMap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newMap);
        cv.drawBitmap(bitmap, null, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        if (type == 0) {
            // 添加文字水印
            String watermark_text = StringUtil.normalize(imageRequest.watemark_text);
            drawTextWatermark(activity, watermark_text, bitmap.getWidth(), bitmap.getHeight(), cv, imageRequest.watemark_margin, imageRequest.watemark_location);
        } else {
            // 添加图片水印
            drawImageWatermark(activity, bitmap.getWidth(), bitmap.getHeight(), cv, imageRequest.watemark_margin, imageRequest.watemark_location, imageRequest.watemark_image_url);
        }
        return ImageUtils.saveBitmapToCache(newMap);
    }

    /**
     * Blocks the calling thread on a Glide FutureTarget at the image's original size and draws the
     * image at its own pixel size with no scaling. Load failures are thrown to the caller; a null
     * result draws nothing.
     */
    private void drawImageWatermark(Context context, int width, int height, Canvas cv, int margin, int location, String watermark) throws ExecutionException, InterruptedException {
        FutureTarget<Bitmap> future = Glide.with(context).load(watermark).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        Bitmap source = future.get();
        if (source == null) {
            return;
        }
        int[] position = computeWatermarkPosition(location, width, height, source.getWidth(), source.getHeight(), margin);
        cv.drawBitmap(source, position[0], position[1], null);
    }

    /**
     * Same drawing as drawImageWatermark, but load errors are caught and logged, leaving the
     * canvas unchanged.
     */
    private void drawImageWatermarkQuietly(Context context, int width, int height, Canvas cv, int margin, int location, String watermark, boolean quiet) {
        try {
            FutureTarget<Bitmap> future = Glide.with(context).load(watermark).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            Bitmap source = future.get();
            if (source == null) {
                return;
            }
            int[] position = computeWatermarkPosition(location, width, height, source.getWidth(), source.getHeight(), margin);
            cv.drawBitmap(source, position[0], position[1], null);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a small icon followed by text on one line. The text paint is built first because its
     * line height sets the icon's size. The whole watermark is skipped when its box is wider than
     * width / source_min_multiple or taller than height / source_min_multiple; e.g. on a
     * 1080px-wide image with a multiple of 3, anything over 360px wide is not drawn.
     */
    private void drawTextWithIcon(Context context, int width, int height, Canvas cv, String imageURL, String text, int margin, int location, String color, int opacity, float source_min_multiple, int font_size) {
        TextPaint textPaint = new TextPaint();
        if (TextUtils.isEmpty(color)) {
            textPaint.setColor(context.getResources().getColor(R.color.white));
        } else {
            textPaint.setColor(Color.parseColor(color));
        }
        // An opacity of 0 means unset and keeps the color's own alpha; any other value replaces
        // the alpha and is expected in the 0 to 255 range.
        if (opacity != 0) {
            textPaint.setAlpha(opacity);  // (0-255)
        }
        // Font size comes from the WaterMark in sp and is converted to pixels for this device.
        textPaint.setTextSize(ScreenUtils.spToPx(context, font_size));
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.DEFAULT); //  注意这个是默认
        // Gap in pixels between icon and text; 0 places the text right after the icon.
        int midMargin = 0;
        int textWidth = (int) textPaint.measureText(text);
        int textWidth2 = (int) textPaint.measureText(text);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Line height (descent minus ascent, rounded up) used both as the icon's target height and
        // as the watermark box height.
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        try {
            // Requests the icon pre-sized to a textHeight square; scaleBitmap below then forces
            // its height to exactly textHeight while keeping its aspect ratio.
            FutureTarget<Bitmap> future = Glide.with(context).load(imageURL).asBitmap().into(textHeight, textHeight);
            Bitmap source = future.get();
            if (source == null) {
                return;
            }
            // 等比缩放
            source = scaleBitmap(source, textHeight);
            // 图片加文字的宽、高
            int w = textWidth + source.getWidth() + midMargin;
            int h = source.getHeight();
            // 宽度约束
            if (w > width/source_min_multiple) {
                return;
            }
            if (h > height/ source_min_multiple) {
                return;
            }
            // 位置
            int[] position = computeWatermarkPosition(location, width, height, w, h, margin);
            // 绘制水印
            cv.drawBitmap(source, position[0], position[1], null);
            // Baseline that centres the text on the icon's vertical midpoint: fm.top is negative
            // and fm.bottom positive. E.g. with textHeight 40, top -38, bottom 10 and box y 100,
            // the baseline is 100 + 20 + 19 - 5 = 134.
            float y = position[1] + textHeight / 2 - fm.top / 2 - fm.bottom / 2;
            // The text starts just after the icon's width plus the gap.
            cv.drawText(text, position[0] + source.getWidth() + midMargin, y, textPaint);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A null color and zero opacity select white text with the paint's default alpha.
     */
    private void drawTextWatermark(Context context, String watermark, int width, int height, Canvas cv, int margin, int location) {
        drawColoredTextWatermark(context, watermark, width, height, cv, margin, location, null, 0);
    }

    /**
     * Measures the text with a fixed 16sp paint so computeWatermarkPosition can place a box of
     * textWidth by textHeight pixels.
     */
    private void drawColoredTextWatermark(Context context, String watermark, int width, int height, Canvas cv, int margin, int location, String color, int opacity) {
        TextPaint textPaint = new TextPaint();
        if (TextUtils.isEmpty(color)) {
            textPaint.setColor(context.getResources().getColor(R.color.white));
        } else {
            textPaint.setColor(Color.parseColor(color));
        }
        if (opacity != 0) {
            textPaint.setAlpha(opacity);  // (0-255)
        }
        textPaint.setTextSize(ScreenUtils.spToPx(context, 16));
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        int textWidth = (int) textPaint.measureText(watermark);
        int textWidth2 = (int) textPaint.measureText(watermark);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // 位置
        int[] position = computeWatermarkPosition(location, width, height, textWidth, textHeight, margin);
        // drawText takes a baseline y, so textHeight is added to move it from the box's top edge
        // to its bottom edge.
        cv.drawText(watermark, position[0], position[1] + textHeight, textPaint);
    }


    /**
     * Stores the callback for all later uploads and returns this, so it can be chained after
     * getInstance().
     */
    public MediaUploader setListener(UploadCallback listener) {
        this.listener = listener;
        return this;
    }


    /*********************************************************************************
     *                              图片                                              *
     **********************************************************************************/

    /**
     * 添加水印，gif 原样返回
     */
    public File addWatermark(Context context, File srcFile, int type, WaterMark watermark) throws ExecutionException, InterruptedException {
        // 判断是否为gif
        String extension = FileUtils.getExtension(srcFile.getAbsolutePath());
        // Files whose extension equals "gif" are returned as the same File. All others are
        // watermarked with a fixed 14dp margin, whatever margin the WaterMark holds.
        if (TextUtils.equals("gif", extension)) {
            return srcFile;
        }
        // 添加水印
        return watermarkImageFile(context, srcFile, type, watermark.text, watermark.image_url, ScreenUtils.dpToPx(14), watermark.location, watermark.color, watermark.opacity);
    }


    /**
     * 原图添加水印
     */
    public List<File> addWatermarkToList(Context context, List<File> srcList, int type, WaterMark watermark) throws ExecutionException, InterruptedException {

        // The output keeps input order and size: each source yields one file, either the original
        // gif or a new cached watermarked copy.
        List<File> newList = new ArrayList<>();

        for (int i = 0; i < srcList.size(); i++) {
            // 判断是否为gif
            String extension = FileUtils.getExtension(srcList.get(i).getAbsolutePath());
            if (TextUtils.equals("gif", extension)) {
                newList.add(srcList.get(i));
                continue;
            }
            newList.add(watermarkImageFile(context, srcList.get(i), type, watermark.text, watermark.image_url, ScreenUtils.dpToPx(14), watermark.location, watermark.color, watermark.opacity));
        }
        return newList;
    }

    // 带进度的水印
    public List<File> addWatermarkWithProgress(Context context, List<File> srcList, WaterMark watermark, ProgressTracker progressTracker) throws ExecutionException, InterruptedException {

        // Unlike addWatermarkToList, this uses the icon-plus-text watermark together with the
        // WaterMark's own margin in dp, font size and size-limit multiple, and takes no type.
        List<File> newList = new ArrayList<>();

        for (int i = 0; i < srcList.size(); i++) {
            // 判断是否为gif
            String extension = FileUtils.getExtension(srcList.get(i).getAbsolutePath());
            if (TextUtils.equals("gif", extension)) {
                newList.add(srcList.get(i));
            } else {
                newList.add(addCombinedWatermark(context, srcList.get(i), watermark.text, watermark.image_url, ScreenUtils.dpToPx(watermark.margin), watermark.location, watermark.color, watermark.opacity, watermark.source_min_multiple, watermark.font_size));
            }
            // 进度
            if (progressTracker != null) {
                // Called once per processed file, gifs included, with the total file count each
                // time.
                progressTracker.reportAttachmentProgress(srcList.size());
            }
        }
        return newList;
    }


    /**
     * Batch form of addWatermarkFile, used by uploadImages. Gifs pass through unchanged, and the
     * first watermark load failure aborts the whole batch with its exception.
     */
    public List<File> addWatermarkToFiles(List<File> srcList, int type) throws ExecutionException, InterruptedException {

        List<File> newList = new ArrayList<>();

        for (int i = 0; i < srcList.size(); i++) {
            // 判断是否为gif
            String extension = FileUtils.getExtension(srcList.get(i).getAbsolutePath());
            if (TextUtils.equals("gif", extension)) {
                newList.add(srcList.get(i));
                continue;
            }
            newList.add(addWatermarkFile(srcList.get(i), type));
        }
        return newList;
    }


    //**************************************** 相机拍照和相册选择 ****************************************


    /**
     * 拍照上传
     */
    public void uploadPhotos(Activity activity, Object response) {
        // Remembered for the dialog and for watermark decoding in the later upload steps.
        this.activity = activity;

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response.toString());
            UploadImageReq uploadImageReq = parseUploadRequest(jsonObject);
            if (uploadImageReq == null) {
                return;
            }
            // Stored before the isNextImage check, so the field is replaced even when that check
            // then stops the flow.
            imageRequest = uploadImageReq;
            if (!imageRequest.isNextImage(activity)) {
                return;
            }
            // 1、拍照需要跳转
            ImageUtils.openCamera(activity, new PathCollector() {
                @Override
                public void getPaths(List<String> paths) {
                    // An empty path list, as ListUtil judges it, ends the flow here, so no dialog
                    // is shown and no request is made.
                    if (ListUtil.isEmpty(paths)) {
                        return;
                    }
                    List<File> srcList = new ArrayList<>();
                    if (paths.size() > 0) {
                        for (String path : paths) {
                            File file = new File(path);
                            // Paths whose files do not exist are dropped, so srcList may be
                            // shorter than paths.
                            if (file.exists()) {
                                srcList.add(file);
                            }
                        }
                    }
                    uploadImages(srcList);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // 清除视频缓存
    public void clearCache(Context context) {
        // Builds the app's external Movies files directory from the external storage root and the
        // package name. Only direct children are deleted; File.delete leaves any non-empty
        // subdirectory in place.
        String path = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files/Movies";

        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                f.delete();
            }
        }

        // A second video directory under the app's external data folder is cleared the same way.
        String path2 = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/video";

        File file2 = new File(path2);
        if (file2.isDirectory()) {
            File[] files = file2.listFiles();
            for (File f : files) {
                f.delete();
            }
        }
    }

    // 上传到自定义存储地址
    public void uploadVideo(File file, final String duration) {
        // Uses the activity and videoRequest stored by an earlier recordVideo call.
        progressDialog = new UploadProgressDialog(activity);
        Observable.just(file)
                .map(new Function<File, HashMap<String, RequestBody>>() {
                    @Override
                    public HashMap<String, RequestBody> apply(File file) throws Exception {
                        HashMap<String, RequestBody> map = new LinkedHashMap<>();
                        ProgressTracker progressTracker = new ProgressTracker();
                        progressTracker.setListener(progressDialog);
                        // 文件key
                        String key = "video\"; filename=\"" + file.getName();
                        RequestBody body = RequestBody.create(MediaType.parse("video/mp4"), file);
                        ProgressRequestBody requestBody = new ProgressRequestBody(body, progressTracker);
                        // The tracker's total is the file length, so bytes written by the wrapped
                        // body can be shown as progress in the dialog.
                        progressTracker.addTotal(file.length());
                        map.put(key, requestBody);
                        return map;
                    }
                })
                .flatMap(new Function<HashMap<String, RequestBody>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(HashMap<String, RequestBody> map) throws Exception {

                        if (map == null) {
                            map = new LinkedHashMap<>();
                        }
                        // Extra form fields are added after the file part; a field with a key that
                        // is already present replaces that entry.
                        if (videoRequest.post_extra_data != null) {
                            for (int i = 0; i < videoRequest.post_extra_data.size(); i++) {
                                UploadImageReq.PostData postData = videoRequest.post_extra_data.get(i);
                                RequestBody body = RequestBody.create(MediaType.parse("text/*"), postData.value);
                                map.put(postData.key, body);
                            }
                        }
                        // 视频时长
                        map.put("video_time_length", RequestBody.create(MediaType.parse("text/*"), duration));
                        return ApiClient.getApi().uploadFiles(videoRequest.upload_url, map);
                    }
                }).compose(RxSchedulers.<String>io())
                .doOnNext(new ResultConsumer<String>() {
                    @Override
                    public void next(String value) throws Exception {
                        progressDialog.dismiss();
                        if (listener != null) {
                            listener.onSuccess(value);
                        }
                    }
                })
                .doOnError(new ResultConsumer<Throwable>() {
                    @Override
                    public void next(Throwable value) throws Exception {
                        progressDialog.dismiss();
                        DialogUtils.showMessage(activity, "视频上传失败");
                    }
                })
                .doOnSubscribe(new ResultConsumer<Disposable>() {
                    @Override
                    public void next(Disposable disposable) throws Exception {
                        // The dialog is shown on subscribe and made non-cancelable, so it stays
                        // until the success or error handler dismisses it.
                        progressDialog.setMessage("正在处理...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                })
                .subscribe(new NoOpSubscriber());
    }

    // 根据配置进行上传
    public void uploadVideoByType(String videoPath, String coverPath, String duration) {
        // Only storage_type "custom" posts to videoRequest.upload_url; any other value, null
        // included, goes through publishVideoToQcloud.
        if (TextUtils.equals("custom", videoRequest.storage_type)) {
            uploadVideo(new File(videoPath), duration);
        } else {
            publishVideoToQcloud(videoPath, coverPath, duration);
        }
    }

    /**
     * Builds the QQVideo result passed to the listener as JSON, for both success and failure of
     * cloud publishing; status is "1" or "0" and message carries the text.
     */
    public void buildVideoInfo(String videoURL, String coverURL, String videoPath, String coverPath, String duration, String videoId, String status, String message) {
        QQVideo qqVideo = new QQVideo();
        qqVideo.setStatus(status);
        qqVideo.setMessage(message);
        QQVideo.DataBean dataBean = new QQVideo.DataBean();
        dataBean.setId(videoId); // 视频 ID
        dataBean.setImage_url(coverURL); // 封面图地址
        int[] coverSize = ImageUtils.getImageSize(coverPath); // 宽高
        // Cover width and height are set only when ImageUtils returns exactly two positive values;
        // otherwise those fields stay unset.
        if (coverSize != null && coverSize.length == 2) {
            if (coverSize[0] > 0 && coverSize[1] > 0) {
                dataBean.setImage_width(String.valueOf(coverSize[0]));
                dataBean.setImage_height(String.valueOf(coverSize[1]));
            }
        }
        File coverFile = new File(coverPath);
        // Integer division by 1024 gives whole kilobytes, e.g. 1,536,000 bytes becomes 1500; a
        // missing file has length 0 and reports 0.
        dataBean.setImage_file_size(String.valueOf(coverFile.length() / 1024));    // 单位 KB
        dataBean.setVideo_url(videoURL); // 视频地址
        dataBean.setVideo_time(duration); // 视频时长
        File videoFile = new File(videoPath);
        dataBean.setVideo_file_size(String.valueOf(videoFile.length() / 1024));    // 单位 KB
        qqVideo.setData(dataBean);
        if (listener != null) {
            listener.onSuccess(JsonUtil.toJson(qqVideo));
        }
    }

    /*********************************************************************************
     *                              图片                                              *
     **********************************************************************************/

    /**
     * 图片压缩，添加水印，上传
     */
    public void uploadImages(List<File> srcList) {
        // The stages are: compress to the request's maximum width, height and quality; optionally
        // watermark; wrap each file as a progress-tracked multipart body; add extra fields; post
        // to imageRequest.upload_url. The stored activity and imageRequest must be set first.
        progressDialog = new UploadProgressDialog(activity);
        Observable.<List<File>>just(srcList)
                .map(new Function<List<File>, List<File>>() {
                    @Override
                    public List<File> apply(List<File> files) throws Exception {
                        // 压缩
                        return ImageCompressor.create(imageRequest.max_width, imageRequest.max_height, imageRequest.compression_quality)
                                .compress(files);
                    }
                })
                .map(new Function<List<File>, List<File>>() {
                    @Override
                    public List<File> apply(List<File> files) throws Exception {
                        // watermark_type "image" maps to type 1 and "text" to type 0; any other
                        // value, null included, leaves the compressed files unmarked.
                        if (TextUtils.equals(imageRequest.watermark_type, "image")) {// 图片水印
                            return addWatermarkToFiles(files, 1);
                        } else if (TextUtils.equals(imageRequest.watermark_type, "text")) {// 文字水印
                            return addWatermarkToFiles(files, 0);
                        }
                        return files;
                    }
                })
                .map(new Function<List<File>, HashMap<String, RequestBody>>() {
                    @Override
                    public HashMap<String, RequestBody> apply(List<File> files) throws Exception {
                        HashMap<String, RequestBody> map = new LinkedHashMap<>();
                        // One tracker is shared by all parts, and its total is the sum of their
                        // lengths, so the dialog shows progress for the whole batch.
                        ProgressTracker progressTracker = new ProgressTracker();
                        progressTracker.setListener(progressDialog);
                        for (int i = 0; i < files.size(); i++) {
                            // 文件key
                            String key = "images[" + i + "]\"; filename=\"" + files.get(i).getName();
                            RequestBody body = RequestBody.create(MediaType.parse("image/*"), files.get(i));
                            ProgressRequestBody requestBody = new ProgressRequestBody(body, progressTracker);
                            progressTracker.addTotal(files.get(i).length());
                            map.put(key, requestBody);
                        }
                        return map;
                    }
                })
                .flatMap(new Function<HashMap<String, RequestBody>, ObservableSource<String>>() {

                    @Override
                    public ObservableSource<String> apply(HashMap<String, RequestBody> map) throws Exception {
                        if (map == null) {
                            map = new LinkedHashMap<>();
                        }

                        // Extra text fields are added after the images, so a field with the same
                        // key as an existing part replaces it.
                        if (imageRequest.post_extra_data != null) {
                            for (int i = 0; i < imageRequest.post_extra_data.size(); i++) {
                                UploadImageReq.PostData postData = imageRequest.post_extra_data.get(i);
                                RequestBody body = RequestBody.create(MediaType.parse("text/*"), postData.value);
                                map.put(postData.key, body);
                            }
                        }
                        return ApiClient.getApi().uploadFiles(imageRequest.upload_url, map);
                    }
                })
                .compose(RxSchedulers.<String>io())
                .doOnNext(new ResultConsumer<String>() {
                    @Override
                    public void next(String value) throws Exception {
                        progressDialog.dismiss();
                        if (listener != null) {
                            listener.onSuccess(value);
                        }
                    }
                })
                .doOnError(new ResultConsumer<Throwable>() {
                    @Override
                    public void next(Throwable value) throws Exception {
                        progressDialog.dismiss();
                        // These two exception types come from the blocking Glide load in
                        // drawImageWatermark, so they are shown as a watermark download failure.
                        // Every other error, such as a compression or network error, is shown as
                        // an upload failure.
                        if (value instanceof InterruptedException || value instanceof ExecutionException) {
                            DialogUtils.showMessage(activity, "下载水印图失败");
                        } else {
                            DialogUtils.showMessage(activity, "图片上传失败");
                        }
                    }
                })
                .doOnSubscribe(new ResultConsumer<Disposable>() {
                    @Override
                    public void next(Disposable disposable) throws Exception {
                        // Shown when the chain is subscribed and kept non-cancelable until
                        // doOnNext or doOnError dismisses it.
                        progressDialog.setMessage("正在处理...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                })
                .subscribe(new NoOpSubscriber());
    }


    /**
     * Returns the top-left corner [x, y] of a watermark box on a 3x3 grid: 1 to 3 along the top, 4
     * to 6 across the middle, 7 to 9 along the bottom, each row left to right. Edge cells sit
     * margin pixels in; centred cells use half the canvas size built from integer sixths. A
     * location outside 0 to 9 leaves [0, 0].
     */
    public int[] computeWatermarkPosition(int location, int canvasWidth, int canvasHeight, int watermarkWidth, int watermarkHeight, int margin) {
        int[] position = new int[2];

        int r3 = canvasWidth / 6;
        int c3 = canvasHeight / 6;

        if (location == 0) {
            // 随机位置
            location = (int) ((Math.random() * 100) % 9 + 1);
        }

        switch (location) {
            case 1:
                position[0] = margin;
                position[1] = margin;
                break;
            case 2:
                // Centres horizontally; e.g. canvas width 1000 gives r3 166, so a 200px watermark
                // gets x = 498 - 100 = 398, two pixels left of 400 because of truncation.
                position[0] = r3 * 3 - watermarkWidth / 2;
                position[1] = margin;
                break;
            case 3:
                // A watermark wider than canvasWidth minus margin gets a negative x and is drawn
                // partly past the left edge.
                position[0] = canvasWidth - margin - watermarkWidth;
                position[1] = margin;
                break;
            case 4:
                position[0] = margin;
                position[1] = c3 * 3 - watermarkHeight / 2;
                break;
            case 5:
                position[0] = r3 * 3 - watermarkWidth / 2;
                // Both axes are centred; e.g. a 1200x900 canvas and a 200x50 box give x = 600 -
                // 100 = 500 and y = 450 - 25 = 425.
                position[1] = c3 * 3 - watermarkHeight / 2;
                break;
            case 6:
                position[0] = canvasWidth - margin - watermarkWidth;
                position[1] = c3 * 3 - watermarkHeight / 2;
                break;
            case 7:
                position[0] = margin;
                position[1] = canvasHeight - margin - watermarkHeight;
                break;
            case 8:
                position[0] = r3 * 3 - watermarkWidth / 2;
                position[1] = canvasHeight - margin - watermarkHeight;
                break;
            case 9:
                position[0] = canvasWidth - margin - watermarkWidth;
                // With the same 1200x900 canvas, 200x50 box and margin 20, the bottom-right cell
                // gives x = 980 and y = 830.
                position[1] = canvasHeight - margin - watermarkHeight;
                break;
            default:
                break;
        }
        return position;
    }

    /**
     * Album counterpart of uploadPhotos: the same parsing and isNextImage gate, after which the
     * user picks up to album_max_choose_num images.
     */
    public void pickAndUploadImages(Activity activity, Object response) {
        this.activity = activity;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response.toString());
            // This local variable shadows the field; after the assignment below, both refer to the
            // same request.
            UploadImageReq imageRequest = parseUploadRequest(jsonObject);
            if (imageRequest == null) {
                return;
            }
            this.imageRequest = imageRequest;
            if (!this.imageRequest.isNextImage(activity)) {
                return;
            }

            ImageUtils.pickImages(activity, imageRequest.album_max_choose_num, new PathCollector() {
                @Override
                public void getPaths(List<String> paths) {
                    List<File> srcList = new ArrayList<>();
                    // Unlike the camera flow, an empty selection still calls uploadImages, with an
                    // empty list.
                    if (paths.size() > 0) {
                        for (String path : paths) {
                            File file = new File(path);
                            if (file.exists()) {
                                srcList.add(file);
                            }
                        }
                    }
                    uploadImages(srcList);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***************************************** 腾讯云 视频上传 *******************************************************/
    public void publishVideoToQcloud(final String videoPath, final String coverPath, final String duration) {

        // The dialog is shown at once, before the signature request, and is dismissed when
        // publishing completes or the signature request fails.
        progressDialog = new UploadProgressDialog(activity);
        progressDialog.show();
        // 获取签名
        ApiClient.getApi().request("qcloud", "apiSign")
                .compose(RxSchedulers.<Result>io())
                .map(new Function<Result, String>() {
                    @Override
                    public String apply(Result value) throws Exception {
                        // Only an action of "display_success" yields the api_sign value; any other
                        // response produces an empty signature, which is still passed to the
                        // publisher.
                        if (TextUtils.equals("display_success", value.action)) {
                            return JsonUtil.parseObject(value.value).getString("api_sign");
                        }
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(new ResultConsumer<String>() {
                    @Override
                    public void next(String value) throws Exception {
                        // The publisher is created with the stored activity, so an earlier
                        // recordVideo or image call must have set it.
                        TXUGCPublish txugcPublish = new TXUGCPublish(activity);
                        TXRecordCommon.TXPublishParam param = new TXRecordCommon.TXPublishParam();
                        // 签名
                        param.signature = value;
                        // 视频路径
                        param.videoPath = videoPath;
                        // 封面路径
                        param.coverPath = coverPath;
                        // 视频发布
                        txugcPublish.publishVideo(param);
                        txugcPublish.setListener(new TXRecordCommon.ITXVideoPublishListener() {
                            @Override
                            public void onPublishProgress(long uploadBytes, long totalBytes) {
                                // The percentage is computed in long arithmetic, multiplying
                                // before dividing, so it is not truncated to 0; e.g. 512 of 2048
                                // bytes shows 25%.
                                progressDialog.setMessage("正在发布(" + 100L * uploadBytes / totalBytes + "%)");
                            }

                            @Override
                            public void onPublishComplete(TXRecordCommon.TXPublishResult result) {
                                // retCode 0 means success and becomes status "1"; any other code
                                // is reported as status "0" with the code in the message.
                                if (result.retCode == 0) {
                                    buildVideoInfo(result.videoURL, result.coverURL, videoPath, coverPath, duration, result.videoId, "1", "上传成功");
                                } else {
                                    buildVideoInfo(result.videoURL, result.coverURL, videoPath, coverPath, duration, result.videoId, "0", "retCode=" + result.retCode);
                                }
                                progressDialog.dismiss();
                            }
                        });
                    }
                })
                .doOnError(new ResultConsumer<Throwable>() {
                    @Override
                    public void next(Throwable value) throws Exception {
                        progressDialog.dismiss();
                        // Errors from the signature request still reach the listener, as a failed
                        // result with null URLs and a null id.
                        buildVideoInfo(null, null, videoPath, coverPath, duration, null, "0", "视频上传失败");
                    }
                })
                .subscribe(new NoOpSubscriber());
    }

    /**
     * Parses a video request and stores it for uploadVideo and uploadVideoByType. If isNextVideo
     * allows it, the method starts the recorder with the configured minimum and maximum lengths.
     */
    public void recordVideo(Activity activity, Object response) {
        this.activity = activity;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response.toString());
            UploadImageReq videoRequest = parseUploadRequest(jsonObject);
            if (videoRequest == null) {
                return;
            }
            this.videoRequest = videoRequest;
            if (!this.videoRequest.isNextVideo(activity)) {
                return;
            }
            Intent intent = new Intent(activity, TCVideoRecordActivity.class);
            intent.putExtra("video_time_min_length", this.videoRequest.video_time_min_length);
            intent.putExtra("video_time_max_length", this.videoRequest.video_time_max_length);
            // Request code 6 identifies this recording when the result returns to the calling
            // activity's onActivityResult.
            activity.startActivityForResult(intent, 6);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Collects the app's image helpers around Glide and the TuSdk components: loading URLs and
 * drawables into ImageViews with a shared bg_image placeholder, blocking downloads to files or
 * bitmaps, writing bitmaps to the gallery or cache, and launching pickers, cameras, avatar
 * croppers and editors. The picking, camera, avatar and editing entry points each choose between a
 * TuSdk component and the multi-image selector by testing SDK level below 24 together with a
 * LabConfig field. Results reach the caller's PathCollector either straight from a TuSdk callback
 * or through ImageSelectCallbackHolder, which is set before the selector starts. Several "simple"
 * flags route a load to showPlaceholder instead of fetching the image.
 */
package com.alex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.alex.e.R;
import com.alex.app.ApiUrls;
import com.alex.e.lab.LabConfig;
import com.alex.app.misc.ValueSubscriber;
import com.alex.media.thirdparty.multi_image_selector.MultiImageSelectorBuilder;
import com.alex.e.thirdparty.multi_image_selector.bean.CropInfo;
import com.alex.e.thirdparty.multi_image_selector.callback.ImageSelectCallbackHolder;
import com.alex.e.util.blur.BlurTransformation;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.common.collect.Lists;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAvatarComponent;
import org.lasque.tusdk.impl.components.TuAvatarComponentOption;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleFragment;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * 图片处理类
 */
public class ImageUtils {

    /**
     * Computed once, when the class is initialised, as ScreenUtils.getMaxContentWidth() plus 300;
     * isLongImage requires a height above it in addition to its aspect test.
     */
    public static final int LONG_IMAGE_THRESHOLD = ScreenUtils.getMaxContentWidth() + 300;

    public static int MAX_WIDTH = 1200;

    public static int MAX_HEIGHT = 800;

    public static int DEFAULT_QUALITY = 80;

    /**
     * Picks which preset createCropInfo writes into a new CropInfo.
     */
    public enum CropMode {
        AVATAR, BACKGROUND
    }

    /**
     * 根据裁剪模式生成裁剪参数
     */
    public static CropInfo createCropInfo(CropMode cropMode) {
        // AVATAR gives a 1:1 aspect at 256×256 output; BACKGROUND gives a 3:1 aspect with output
        // 1080 wide and 1920 × 0.1875 = 360 high, so the output is also 3:1. A null mode matches
        // neither branch and returns the CropInfo as constructed.
        CropInfo cropInfo = new CropInfo();
        if (cropMode == CropMode.AVATAR) {
            cropInfo.aspectY = 1;
            cropInfo.aspectX = 1;
            cropInfo.outputY = 256;
            cropInfo.outputX = 256;
        } else if (cropMode == CropMode.BACKGROUND) {
            cropInfo.aspectY = 1;
            cropInfo.aspectX = 3;
            cropInfo.outputY = (int) (1920 * 0.1875F);
            cropInfo.outputX = 1080;
        }
        return cropInfo;
    }

    /**
     * Mutates the given builder in place (bg_image placeholder and error, no animation, the given
     * disk strategy) and returns it, so callers can chain more options; a later .error(...)
     * replaces the one set here, as loadCachedImage does.
     */
    private static <ModelType> DrawableRequestBuilder<ModelType> applyGlideOptions(DrawableTypeRequest<ModelType> requestBuilder, DiskCacheStrategy cacheStrategy) {
        requestBuilder.placeholder(R.drawable.bg_image)
                .error(R.drawable.bg_image)
                .dontAnimate()
                .diskCacheStrategy(cacheStrategy);
        return requestBuilder;
    }

    /**
     * asGif() and asBitmap() return new typed builders, so the options are applied to each of them
     * here rather than through applyGlideOptions; the bitmap branch decodes a single still frame.
     */
    private static <ModelType> GenericRequestBuilder<ModelType, ?, ?, ?> applyGlideOptionsWithType(DrawableTypeRequest<ModelType> requestBuilder, DiskCacheStrategy cacheStrategy, boolean isGif) {
        if (isGif) {
            return requestBuilder.asGif()
                    .placeholder(R.drawable.bg_image)
                    .error(R.drawable.bg_image)
                    .dontAnimate()
                    .diskCacheStrategy(cacheStrategy);
        } else {
            return requestBuilder.asBitmap()
                    .placeholder(R.drawable.bg_image)
                    .error(R.drawable.bg_image)
                    .dontAnimate()
                    .diskCacheStrategy(cacheStrategy);
        }
    }

    /**
     * Binds the request to the view's own context, so Glide ties the load to that context's
     * lifecycle.
     */
    private static RequestManager getRequestManager(View context) {
        return Glide.with(context.getContext());
    }

    /**
     * Only builds the File under the internal files directory; it does not create the directory.
     */
    public static File getDiskCacheDir() {
        return new File(AppState.getApplication().getFilesDir(), "image_manager_disk_cache");
    }

    /**
     * 将截屏drawingCache生成bitmap
     */
    public static Bitmap captureWindow(Activity activity) {
        // The decor view's drawing cache is enabled and built first, so getDrawingCache returns a
        // rendered bitmap of the whole window.
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap b1 = decorView.getDrawingCache();

        //去除状态栏
        int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);

        // Crops away the status bar: with a 1080×1920 screen and a 72 status bar the region starts
        // at y=72 and is 1080×1848. The crop is taken before destroyDrawingCache releases the
        // cached bitmap.
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight() - statusBarHeight);
        decorView.destroyDrawingCache();
        return b;
    }

    /**
     * 将View绘制为bitmap
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = null;
        try {
            // A view that is not laid out yet (width or height 0) makes createBitmap throw, which
            // the empty catch turns into a null return.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * Writes a full-quality JPEG named from the current time to the second into Pictures plus
     * AppConfig2.pathPrefix, creating the directory tree if needed, then asks the media scanner to
     * index it so the gallery shows it.
     */
    public static Uri saveBitmapToGallery(Context context, Bitmap image) {
        File potoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + AppConfig2.pathPrefix);
        if (!potoDir.exists()) {
            potoDir.mkdirs();
        }
        String photoName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        File photo = new File(potoDir, photoName);
        FileOutputStream fos;
        Uri resultUri = null;
        try {
            fos = new FileOutputStream(photo);
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if (fos != null) {
                fos.close();
            }
            // resultUri is assigned only after the stream closes, so any IOException before that
            // leaves the method returning null.
            resultUri = Uri.fromFile(photo);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultUri;
    }

    /**
     * Expects a data URL such as "data:image/png;base64,<payload>": splitting on commas gives the
     * header and the payload, and fewer than two parts returns null.
     */
    public static File decodeBase64Image(Context context, String base64Url) {
        String[] split = base64Url.split(",");
        if (split.length < 2) {
            return null;
        }

        byte[] bytes = Base64.decode(base64Url.split(",")[1], Base64.DEFAULT);

        File file = null;
        try {
            // Glide writes the decoded bytes into its own cache and get() blocks the calling
            // thread until that file exists; any failure is swallowed and null is returned.
            file = Glide.with(context)
                    .load(bytes)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (InterruptedException | ExecutionException e1) {
            e1.printStackTrace();
        } catch (Throwable throwable) {
        }
        return file;
    }

    public static File downloadImageFile(String url) {
        // Uses the application context, so the download is not tied to any Activity lifecycle;
        // like the other overload it blocks and returns null on failure.
        return downloadImageFile(AppState.getApplication(), url);
    }

    public static File downloadImageFile(Context context, String url) {
        File file = null;
        try {
            file = Glide.with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        return file;
    }

    /**
     * 保存到内部缓存目录
     */
    public static File saveBitmapToCache(Bitmap bmp) {
        // Files go under the internal cache directory plus ApiUrls.IMAGE_CACHE_DIR, joined by
        // string concatenation, and are named by the current millisecond; clearInternalCacheDir
        // empties the same directory.
        File appDir = new File(AppState.getApplication().getCacheDir() + ApiUrls.IMAGE_CACHE_DIR);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if (fos != null) {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned even when opening or writing failed, so callers get a path whether
        // or not it holds data.
        return file;
    }

    /**
     * Loads a drawable resource through the shared options with RESULT caching, so the resized
     * output is what goes to disk.
     */
    public static void loadLocalImage(@DrawableRes int drawable, ImageView view) {
        DrawableTypeRequest<Integer> requestBuilder = getRequestManager(view)
                .load(drawable)
                ;

        applyGlideOptions(requestBuilder, DiskCacheStrategy.RESULT)
                .into(view);

    }

    public static void pickImages(final Activity activity, final int max, final PathCollector pathCollector) {

        // TuSdk album components are used only below SDK 24 and when LabConfig.pageSize is not 1;
        // otherwise the multi-image selector handles the pick.
        if (Build.VERSION.SDK_INT < 24 && LabConfig.pageSize != 1) {
            if (max == 1) {
                TuSdkGeeV1.albumCommponent(activity, new TuSdkComponent.TuSdkComponentDelegate() {
                    @Override
                    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {

                        // The last TuSdk fragment is dismissed before the result is checked, so
                        // the screen closes even when no path is delivered.
                        if (null != lastFragment) {
                            lastFragment.hubDismissRightNow();
                            lastFragment.dismissActivityWithAnim();
                        }
                        // Only a non-empty path reaches the collector; otherwise it is never
                        // called.
                        if (result.imageSqlInfo != null && !TextUtils.isEmpty(result.imageSqlInfo.path)) {
                            pathCollector.getPaths(Lists.newArrayList(result.imageSqlInfo.path));
                        }
                    }
                }).setAutoDismissWhenCompleted(true).showComponent();
            } else {
                TuSdkGeeV1.albumMultipleCommponent(activity, new TuSdkComponent.TuSdkComponentDelegate() {
                    @Override
                    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {

                        if (null != lastFragment) {
                            lastFragment.hubDismissRightNow();
                            lastFragment.dismissActivityWithAnim();
                        }
                        // Paths come from result.images when present; otherwise the single
                        // imageFile is used, and with neither the method returns, so the collector
                        // never receives an empty list.
                        List<String> paths = new ArrayList<>();
                        if (!ListUtil.isEmpty(result.images)) {
                            for (ImageSqlInfo imageSqlInfo : result.images) {
                                paths.add(imageSqlInfo.path);
                            }
                        } else {
                            if (result.imageFile !=null){
                                paths.add(result.imageFile.getAbsolutePath());
                            }else {
                                return;
                            }

                        }

                        pathCollector.getPaths(paths);

                    }
                }, max).setAutoDismissWhenCompleted(true).showComponent();
            }
        } else {
            // The collector is stored in the holder before the selector starts, because the
            // selector reports its paths through that holder rather than to this method; 1 is the
            // request code passed to start.
            ImageSelectCallbackHolder.getInstance().setPathCollector(pathCollector);
            MultiImageSelectorBuilder.getInstance()
                    .setShowCamera(true)
                    .setMaxSelectCount(max)
                    .setSingleMode()
                    .start(activity, 1);
        }
    }

    /**
     * 打开相机拍照
     */
    public static void openCamera(final Activity activity, final PathCollector pathCollector) {
        // The camera opens only when permission is granted; on denial nothing else happens and the
        // collector is never called.
        PermissionUtil.requestCameraPermission(activity, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean success) {
                if (success) {
                    openCameraCapture(pathCollector, activity);
                }
            }
        });
    }

    public static void pickAndCropImage(Activity activity, PathCollector pathCollector, final CropInfo cropInfo) {
        // As in pickImages, the holder must hold the collector before start; the crop settings
        // come from cropInfo (see createCropInfo), the camera entry is hidden and 3 is the request
        // code.
        ImageSelectCallbackHolder.getInstance().setPathCollector(pathCollector);
        MultiImageSelectorBuilder.getInstance()
                .setCropInfo(cropInfo)
                .setShowCamera(false)
                .start(activity, 3);

    }

    public static void editImage(final Activity activity, String filePath, final PathCollector pathCollector) {
        // Same condition as canUseTuSdk; when it fails the method does nothing at all, so the
        // collector is never called.
        if (Build.VERSION.SDK_INT < 24 && LabConfig.timeoutSeconds != 1) {
            EventTracker.trackEvent(activity,"tu_filter", "涂图滤镜");
            TuEditMultipleComponent tuEditMultipleComponent = TuSdkGeeV1.editMultipleCommponent(activity, new TuSdkComponent.TuSdkComponentDelegate() {
                @Override
                public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {

                    if (null != lastFragment) {
                        lastFragment.hubDismissRightNow();
                        lastFragment.dismissActivityWithAnim();
                    }

                    // Only a result carrying an imageFile is reported, as a single-item list of
                    // its absolute path.
                    if (null != result && null != result.imageFile) {
                        pathCollector.getPaths(Lists.newArrayList(result.imageFile.getAbsolutePath()));
                    }
                }
            });
            //自定义微调控制栏配置选项参数
            TuEditMultipleOption editMultipleOption = tuEditMultipleComponent.componentOption().editMultipleOption();
            // The edited image is kept as a temporary file, not saved to the album, and is removed
            // automatically by the component.
            editMultipleOption.setComponentClazz(TuEditMultipleFragment.class);
            editMultipleOption.setSaveToAlbum(false);
            editMultipleOption.setSaveToTemp(true);
            editMultipleOption.setRootViewLayoutId(TuEditMultipleFragment.getLayoutId());
            editMultipleOption.setAutoRemoveTemp(true);

            // The whole file is decoded at full size into memory before the editor is shown; an
            // unreadable path makes decodeFile return null.
            tuEditMultipleComponent.setImage(BitmapFactory.decodeFile(filePath)).setAutoDismissWhenCompleted(true).showComponent();
        }
    }

    public static void saveImageToGallery(final Context context, final String path) {
        // The context is cast to Activity for the permission request, so callers must pass an
        // Activity or the cast throws.
        PermissionUtil.requestWriteStoragePermission((Activity) context, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean success) {
                if (success) {
                    // The copy runs inside map because copyImageToGallery blocks on a Glide
                    // download; threads come from RxSchedulers.applySchedulers, and a thrown error
                    // reaches onError, which shows the failure toast.
                    Observable.just(path)
                            .map(new Function<String, Uri>() {
                                @Override
                                public Uri apply(String imageUrl) throws Exception {
                                    return copyImageToGallery(context, imageUrl);
                                }
                            })
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new ValueSubscriber<Uri>() {
                                @Override
                                public void next(Uri value) {
                                    showSaveSuccess(value);
                                }

                                public void showSaveSuccess(Uri value) {
                                    ToastUtil.show("已经成功保存图片,路径为 " + value.getPath());
                                }

                                @Override
                                public void onError(Throwable t) {
                                    super.onError(t);
                                    ToastUtil.show("保存图片出错");
                                }
                            });
                } else {
                    ToastUtil.show("没有权限，无法保存");
                }
            }
        });
    }

    /**
     * Base64 data URLs are decoded through decodeBase64Image with a suffix from their header;
     * anything else is downloaded through Glide with a suffix from getImageSuffix. The cached file
     * is then copied into Pictures plus AppConfig2.pathPrefix under a timestamped name and the
     * media scanner is told about it.
     */
    private static Uri copyImageToGallery(Context context, String imageUrl) {
        File bitmapFile;
        String suffix;
        if (isBase64ImageUrl(imageUrl)) {
            bitmapFile = decodeBase64Image(context, imageUrl);
            suffix = getBase64Suffix(imageUrl);

        } else {
            bitmapFile = downloadImageFile(context, imageUrl);
            suffix = getImageSuffix(imageUrl);
        }

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + AppConfig2.pathPrefix);
        if (!dir.exists()) {
            // mkdir creates only the last directory level, unlike the mkdirs call in
            // saveBitmapToGallery.
            dir.mkdir();
        }
        String photoName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + suffix;
        File targetFile = new File(dir, photoName);
        FileUtils.copyFile(bitmapFile, targetFile, true);
        Uri resultUri = Uri.fromFile(targetFile);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));

        return resultUri;

    }

    public static void loadImage(String url, ImageView view) {
        // Goes through loadImageInternal's drawable path, which keeps GIF animation and the shared
        // bg_image placeholder and error.
        loadImageInternal(url, view, true);
    }

    public static void loadImageWithError(String url, final ImageView view, int error) {
        BitmapRequestBuilder<String, Bitmap> requestBuilder;

        // An error id of 0 falls back to bg_image. This path sets no placeholder and decodes a
        // still ARGB_8888 bitmap with RESULT caching.
        if (error == 0) {
            error = R.drawable.bg_image;
        }

        int targetError = error;

        requestBuilder = Glide.with(view.getContext())
                .load(url)
                .asBitmap()
                .error(targetError)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .format(DecodeFormat.PREFER_ARGB_8888);


        requestBuilder.into(view);

    }

    public static void loadImageOrGif(String url, ImageView image, boolean simple) {
        if (simple) {
            showPlaceholder(image, url);
        } else {
            DrawableTypeRequest<String> requestBuilder = null;
            requestBuilder = getRequestManager(image)
                    .load(url);

            // The GIF check is a plain contains on the URL, so "a.gif?w=100" and any URL with
            // ".gif" elsewhere take the GIF branch, while an upper-case ".GIF" does not.
            applyGlideOptionsWithType(requestBuilder, DiskCacheStrategy.RESULT, url.contains(".gif")).into(image);
        }
    }

    public static void loadImageWithOptions(String url, ImageView view, boolean isSimple, boolean useDefaultImage) {
        if (isSimple) {
            // Simple mode shows the placeholder only; otherwise true goes through loadImage and
            // false through loadImageInternal, so both non-simple branches amount to
            // loadImageInternal(url, view, useDefaultImage).
            showPlaceholder(view, url);
        } else if (useDefaultImage) {
            loadImage(url, view);
        } else {
            loadImageInternal(url, view, useDefaultImage);
        }
    }

    public static boolean canUseTuSdk() {
        // Matches editImage's condition; pickImages and pickAvatar test LabConfig.pageSize and
        // openCameraCapture tests LabConfig.retryCount instead.
        return android.os.Build.VERSION.SDK_INT < 24 && LabConfig.timeoutSeconds != 1;
    }


    /**
     * 单张上传进行裁剪
     */
    public static void pickAvatar(Activity activity, final PathCollector pathCollector, CropInfo cropInfo) {
        if (Build.VERSION.SDK_INT < 24 && LabConfig.pageSize != 1) {
            TuAvatarComponent tuAvatarComponent = TuSdkGeeV1.avatarCommponent(activity, new TuSdkComponent.TuSdkComponentDelegate() {
                @Override
                public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                    // The TuSdk result file is renamed to a millisecond-timestamp name in the same
                    // directory and the new path is reported.
                    if (null != result.imageFile) {
                        File newFile = new File(result.imageFile.getParentFile(), System.currentTimeMillis() + ".jpg");
                        FileUtils.renameFile(result.imageFile, newFile.getAbsolutePath());
                        pathCollector.getPaths(Lists.newArrayList(newFile.getAbsolutePath()));
                    }
                }
            });
            //自定义头像选择配置选项参数
            TuAvatarComponentOption tuAvatarComponentOption = tuAvatarComponent.componentOption();
            // The avatar result is written to a temporary file instead of the album, and the album
            // list does not skip straight to the photo list.
            tuAvatarComponentOption.albumListOption().setDisableAutoSkipToPhotoList(true);
            tuAvatarComponentOption.editTurnAndCutOption().setSaveToAlbum(false);
            tuAvatarComponentOption.editTurnAndCutOption().setSaveToTemp(true);
            tuAvatarComponent.setAutoDismissWhenCompleted(true);
            tuAvatarComponent.showComponent();
        } else {
            // Without TuSdk the selector crops with the caller's cropInfo; the TuSdk branch above
            // does not use it.
            pickAndCropImage(activity, pathCollector, cropInfo);
        }
    }

    /**
     * 打开相机拍照，并回调图片路径
     */
    private static void openCameraCapture(final PathCollector paths, Activity activity) {
        LogUtil.logMessage("LabConstant.tusdk_camera_close  " + LabConfig.retryCount);
        // The TuSdk camera is used only below SDK 24 and when LabConfig.retryCount is not 1; the
        // logged value is the same field.
        if (android.os.Build.VERSION.SDK_INT < 24 && LabConfig.retryCount != 1) {
            //自定义相机配置选项参数
            TuCameraOption option = new TuCameraOption();
            option.setComponentClazz(TuCameraFragment.class);
            option.setRootViewLayoutId(TuCameraFragment.getLayoutId());
            // Captures are saved to the album rather than to temp, which is why the delegate reads
            // the path from result.imageSqlInfo.
            option.setSaveToTemp(false);
            option.setSaveToAlbum(true);
            option.setDisplayAlbumPoster(true);
            option.setAutoReleaseAfterCaptured(true);
            option.setEnableFilters(true);
            option.setSaveLastFilter(true);
            option.setEnableFiltersHistory(true);
            option.setEnableLongTouchCapture(true);
            option.setDisplayFiltersSubtitles(true);

            // The fragment comes from the configured option, gets its delegate, and is then shown
            // as a modal navigation activity by TuSdkHelperComponent.
            TuCameraFragment fragment = option.fragment();
            fragment.setDelegate(new TuCameraFragment.TuCameraFragmentDelegate() {
                @Override
                public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result) {
                    // The fragment is dismissed before the path check; an empty path leaves the
                    // collector uncalled.
                    if (null != fragment) {
                        fragment.hubDismissRightNow();
                        fragment.dismissActivityWithAnim();
                    }
                    if (result.imageSqlInfo != null && !TextUtils.isEmpty(result.imageSqlInfo.path)) {
                        paths.getPaths(Lists.newArrayList(result.imageSqlInfo.path));
                    }
                }

                @Override
                public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {

                }

                @Override
                public void onTuAlbumDemand(TuCameraFragment fragment) {

                }

                @Override
                public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result) {
                    return false;

                }
            });

            TuSdkHelperComponent tuSdkHelperComponent = new TuSdkHelperComponent(activity);
            tuSdkHelperComponent.presentModalNavigationActivity(fragment, true);

        } else {
            // The fallback selector runs in multi mode with request code 2 and sets no max count
            // here; the holder is set first so the selector can reach the collector.
            ImageSelectCallbackHolder.getInstance().setPathCollector(paths);
            MultiImageSelectorBuilder.getInstance()
                    .setMultiMode()
                    .start(activity, 2);
        }
    }

    /**
     * SOURCE caching keeps the original download on disk instead of the resized result used by the
     * other loaders.
     */
    public static void loadSourceImage(String url, ImageView view) {
        Glide.with(view.getContext())
                .load(url)
                .placeholder(R.drawable.bg_image)
                .error(R.drawable.bg_image)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }

    public static void loadCachedImage(String url, ImageView view, int resId) {
        // 0 falls back to bg_image; the .error call below runs after applyGlideOptions, so this id
        // replaces the default error drawable.
        int errorResId = resId;
        if (resId == 0) {
            errorResId = R.drawable.bg_image;
        }
        DrawableTypeRequest<String> requestBuilder = getRequestManager(view).load(url);

        applyGlideOptions(requestBuilder, DiskCacheStrategy.RESULT)
                .error(errorResId)
                .into(view);
    }

    public static void loadImageOrPlaceholder(String url, ImageView view, boolean isSimple) {
        // Simple mode shows only the placeholder; otherwise the default drawable load is used.
        if (isSimple) {
            showPlaceholder(view, url);
        } else {
            loadImage(url, view);
        }
    }

    /**
     * Matches only these five case-sensitive prefixes, so a header like "data:image/webp;base64,"
     * is treated as an ordinary URL by copyImageToGallery.
     */
    public static boolean isBase64ImageUrl(String url) {
        return !TextUtils.isEmpty(url)
                && (url.startsWith("data:image/png;base64,")
                || url.startsWith("data:image/*;base64,")
                || url.startsWith("data:image/jpg;base64,")
                || url.startsWith("data:image/jpeg;base64,")
                || url.startsWith("data:image/gif;base64,"));
    }

    public static Bitmap downloadBitmap(Context context, String imageUrl) {
        Bitmap bitmap = null;

        try {
            // Decodes at original size and blocks the calling thread until done; every failure is
            // swallowed and null is returned.
            bitmap = Glide.with(context)
                    .load(imageUrl)
                    .asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }


        return bitmap;
    }

    public static void clearExternalCacheDir() {
        // Uses the external storage root plus ApiUrls.IMAGE_CACHE_DIR, not the internal cache used
        // by saveBitmapToCache.
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + ApiUrls.IMAGE_CACHE_DIR);

        if (appDir.exists()) {
            File[] files = appDir.listFiles();
            if (files != null) {
                // Deletes only the direct entries; delete returns false for a non-empty
                // subdirectory, and that result is ignored.
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    public static boolean isGifUrl(String url) {
        // Unlike loadImageOrGif's contains test, this strips the query and ignores case, so
        // "a.GIF?w=1" counts as GIF.
        String suffix = getImageSuffix(url);
        return TextUtils.equals(suffix, ".gif");
    }

    public static void loadImageAsBitmap(String url, ImageView view) {
        // Forces a single still ARGB_8888 bitmap with the shared placeholder and error drawables
        // and RESULT caching.
        Glide.with(view.getContext())
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.bg_image)
                .error(R.drawable.bg_image)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(view);

    }

    private static String getBase64Suffix(String url) {
        String imageType = url.split(",")[0];
        String suffix = ".jpg";
        if (imageType != null && imageType.contains("gif")) {
            suffix = ".gif";
        } else if (imageType != null && imageType.contains("png")) {
            suffix = ".png";
        }
        return suffix;
    }

    public static void loadBitmapImage(String image, ImageView view, boolean isSimple) {
        // Simple mode shows only the placeholder; otherwise a still bitmap is loaded.
        if (isSimple) {
            showPlaceholder(view, image);
        } else {
            loadImageAsBitmap(image, view);
        }
    }

    public static Bitmap downloadBlurredBitmap(Context context, String imageUrl) {
        Bitmap bitmap = null;

        try {
            // Like downloadBitmap, but BlurTransformation is applied before the bitmap is
            // returned; it blocks and returns null on failure.
            bitmap = Glide.with(context)
                    .load(imageUrl)
                    .asBitmap()
                    .transform(new BlurTransformation(context))
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        return bitmap;
    }

    public static int[] getImageSize(String path) {
        // inJustDecodeBounds reads only the header without allocating pixels; an undecodable file
        // leaves both sizes at -1, which is returned as {-1, -1}.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static String createDcimImagePath() {
        // Only builds the path under DCIM from the current millisecond; neither the file nor the
        // directory is created.
        String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
        return Environment.getExternalStorageDirectory() + "/DCIM/" + fileName;
    }

    /**
     * 检查图片文件能否解析，不能则提示已损坏
     */
    public static boolean checkImageValid(String path) {
        boolean valid = true;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // BitmapFactory sets outWidth to -1 when it cannot decode the bounds; a toast is shown as
        // a side effect before returning false.
        if (options.outWidth == -1) {
            ToastUtil.show("图片已损坏");
            valid = false;
        }
        return valid;
    }

    public static void loadImageDirect(String url, ImageView view) {
        // No placeholder, error drawable or explicit cache strategy, so Glide's defaults apply.
        getRequestManager(view).load(url)
                .dontAnimate()
                .into(view);
    }

    public static void loadIntoTarget(String imageUrl, GlideDrawableImageViewTarget target) {
        // The request manager is taken from the target's own view, so the load follows that view's
        // context.
        DrawableTypeRequest<String> requestBuilder = getRequestManager(target.getView()).load(imageUrl);

        requestBuilder.dontAnimate()
                .into(target);
    }

    static void clearGlideCache(Context context) {
        // Glide requires clearDiskCache to run on a background thread.
        Glide.get(context).clearDiskCache();
    }

    public static boolean isLongImage(int width, int height) {
        // Example: 1000×3000 gives a ratio of 3.0, above 2.8, so it is long if 3000 also exceeds
        // LONG_IMAGE_THRESHOLD. A width of 0 with a positive height makes the float ratio
        // infinite, so only the height test then decides.
        final float ratio = 1.0f * height / width;
        return ratio > 2.8f && height > LONG_IMAGE_THRESHOLD;
    }

    private static void loadImageInternal(String url, final ImageView imageView, boolean useDefaultImage) {
        // Returns without loading when the view has no context, since Glide needs one to bind the
        // request.
        if (imageView.getContext() == null) {
            return;
        }

        if (useDefaultImage) {
            DrawableTypeRequest<String> requestBuilder = getRequestManager(imageView).load(url);

            applyGlideOptions(requestBuilder, DiskCacheStrategy.RESULT)
                    .into(imageView);


        } else {
            // The false path forces a still bitmap but keeps the same placeholder, error drawable
            // and RESULT caching as the true path.
            Glide.with(imageView.getContext())
                    .load(url)
                    .asBitmap()
                    .placeholder(R.drawable.bg_image)
                    .error(R.drawable.bg_image)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);

        }

    }

    public static void clearInternalCacheDir() {
        // Empties the directory that saveBitmapToCache writes to, deleting only its direct
        // entries.
        File appDir = new File(AppState.getApplication().getCacheDir() + ApiUrls.IMAGE_CACHE_DIR);
        if (appDir.exists()) {
            File[] files = appDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    private static void showPlaceholder(ImageView view, String image) {
        // FIT_XY stretches the placeholder to the view; the request carries no real image, so
        // bg_image shows while it runs and bg_logo as its error drawable.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(view.getContext())
                .load("")
                .placeholder(R.drawable.bg_image)
                .error(R.drawable.bg_logo)
                .dontAnimate()
                .into(view);
    }

    private static String getImageSuffix(String imageUrl) {
        // Example: "a/b.GIF?w=100" is lowercased, cut at the last "?" to "a/b.gif" and gives
        // ".gif"; a "?" at index 0 is not cut, and anything not ending in .gif or .png yields
        // ".jpg".
        String url = imageUrl.toLowerCase();
        int index = url.lastIndexOf("?");

        String urlPart = null;
        if (index > 0) {
            urlPart = url.substring(0, index);
        }

        return urlPart != null && urlPart.endsWith(".gif") || url.endsWith(".gif") ? ".gif" : (urlPart != null && urlPart.endsWith(".png") || url.endsWith(".png") ? ".png" : ".jpg");
    }

    /**
     * Same as checkImageValid.
     */
    public static boolean isImageValid(String path) {
        return checkImageValid(path);
    }

    /**
     * Animates a GIF only when playGif is set; otherwise the first frame is shown as a bitmap.
     * simple shows the placeholder instead (no-image mode).
     */
    public static void loadImageAuto(String url, ImageView view, boolean playGif, boolean simple) {
        if (playGif) {
            loadImageOrGif(url, view, simple);
        } else {
            loadBitmapImage(url, view, simple);
        }
    }
}

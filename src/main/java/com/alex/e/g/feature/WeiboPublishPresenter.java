/*
 * Publishes weibo messages, uploads their images and loads the publishing configuration for a
 * WeiboConfigView. uploadImages chains its steps on one observable: a compression pass at quality
 * 100, an optional username watermark, a second compression at the default quality, building a
 * multipart map whose bodies feed a ProgressTracker, and the upload itself; the tracker reports to
 * an UploadProgressDialog made for each call. loadConfig prefers the configuration cached under
 * configInfos and falls back to that cache when the request fails. Every request is bound to the
 * lifecycle and runs through the io scheduler transformer.
 */
package com.alex.e.g.feature;

import android.content.DialogInterface;
import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.global.WaterMark;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.e.fragment.user.UserInfoEditFragment;
import com.alex.e.j.contract.WeiboConfigView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ProgressRequestBody;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.g.base.ContextPresenter;
import com.alex.location.ProgressTracker;
import com.alex.location.UploadProgressDialog;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.e.thirdparty.compress.ImageCompressor;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.MediaUploader;
import com.alex.app.util.PreferenceHelper;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.SpanTextUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class WeiboPublishPresenter extends ContextPresenter<WeiboConfigView> {

    private UploadProgressDialog progressDialog;
    private ProgressTracker uploadProgress;

    public WeiboPublishPresenter(WeiboConfigView view) {
        super(view);
    }

    /**
     * Sends the params as a form-encoded post. The result reaches the view in one of three ways:
     * operate_prompt_success hides loading, must_auth_phone offers phone verification and calls
     * showSwitch with false, and any other action shows the result value as an error.
     */
    public void publishMessage(HashMap<String, String> params) {

        ApiClient.getApi().postAppEncoded("weibo", "messageAdd", params)
        .compose(bindLifecycle())
        .compose(RxSchedulers.io())
        .doOnNext(new ResultConsumer() {
            @Override
            public void next(Object o) throws Exception {
                Result result = (Result) o;
                ResultHandler.handleResult(getContext(), result);
                if (TextUtils.equals("operate_prompt_success", result.action)) {
                    view.hideLoading();
                } else if (TextUtils.equals(result.action, "must_auth_phone")) {
                    DialogUtils.showConfirmDialog(getContext(), result.value, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().startActivityForResult(SimpleActivity.newIntentWithStrings(getActivity(), 32, "", null), UserInfoEditFragment.REQUEST_CODE_PHONE);
                        }
                    });
                    view.showSwitch(result.value, false);
                } else {
                    view.showTopicError(result.value);
                }
            }
        }).doOnError(new ResultConsumer() {
            @Override
            public void next(Object o) throws Exception {
                view.showTopicError("上传失败");
            }
        }).subscribe(new NoOpSubscriber<Result>() {
            @Override
            public void onTerminate() {//请求流程结束完成
                super.onTerminate();
                view.showLoading();
            }
        });
    }

    public void uploadImages(final List<File> images, final WaterMark watermark, final boolean withAt) {
        // A new dialog and tracker are made on each call and stored in the fields that the later
        // stages read.
        progressDialog = new UploadProgressDialog(getContext());
        uploadProgress = new ProgressTracker();
        uploadProgress.setListener(progressDialog);
        //展示图片的上传进度对话框
        if (images != null && images.size() != 0) {
            progressDialog.setMessage("正在处理...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        Observable.just((Object) images)
                .map(new Function<Object, List<File>>() {
                    @Override
                    public List<File> apply(Object obj) throws Exception {
                        List<File> input = (List<File>) obj;
                        // The tracker is passed in so that this compression pass advances the
                        // dialog's progress.
                        return ImageCompressor.withQuality(100).compress(input, uploadProgress);
                    }
                }).map(new Function<List<File>, List<File>>() {
                    @Override
                    public List<File> apply(List<File> input) throws Exception {
                        // The watermark object itself is changed: its text becomes a space, @ and
                        // the current user's name, so a user named abc gives " @abc".
                        if (withAt && watermark != null) {
                            watermark.text = " @" + AppState.getUserData().bbsUserName;
                            input = MediaUploader.getInstance().addWatermarkWithProgress(getContext(), input, watermark, uploadProgress);
                        } else {
                            // Without a watermark, progress is still reported once per image, each
                            // call passing the image count.
                            for(int i = 0; i < input.size(); i++) {
                                if (uploadProgress != null) {
                                    uploadProgress.reportAttachmentProgress(input.size());
                                }
                            }
                        }
                        return input;
                    }
                }).map(new Function<List<File>, List<File>>() {
                    @Override
                    public List<File> apply(List<File> input) throws Exception {
                        return ImageCompressor.withQuality(ImageUtils.DEFAULT_QUALITY).compress(input, uploadProgress);
                    }
                }).map(new Function<List<File>, HashMap<String, RequestBody>>() {
                    @Override
                    public HashMap<String, RequestBody> apply(List<File> input) throws Exception {
                        // A LinkedHashMap keeps the parts in image order.
                        HashMap<String, RequestBody> uploadParams = new LinkedHashMap<>();
                        for (int i = 0; i < input.size(); i++) {
                            // The key holds the index and the file name; for index 0 and file
                            // a.jpg it reads image[0]"; filename="a.jpg.
                            StringBuilder params = new StringBuilder().append("image[").append(i).append("]").append("\"; filename=\"").append(input.get(i).getName());
                            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), input.get(i));
                            ProgressRequestBody progressRequestBody = new ProgressRequestBody(fileBody, uploadProgress);
                            // Adds each file's length in bytes to the total of the same tracker
                            // that its ProgressRequestBody wraps.
                            uploadProgress.addTotal(input.get(i).length());
                            uploadParams.put(params.toString(), progressRequestBody);
                        }
                        return uploadParams;
                    }
                }).flatMap(new Function<HashMap<String, RequestBody>, ObservableSource<Result>>() {
            @Override
            public ObservableSource<Result> apply(HashMap<String, RequestBody> objectABHashMap) throws Exception {
                return ApiClient.getApi().uploadAppMultipart("weibo", "messageUpload", objectABHashMap);
            }
        })
        .compose(bindLifecycle())
        .compose(RxSchedulers.io())
        .doOnNext(new ResultConsumer() {
            @Override
            public void next(Object o) throws Exception {
                Result result = (Result) o;
                progressDialog.dismiss();
                // Upload success is signalled by operate_parse_success, a different action from
                // the one publishMessage checks.
                if (!TextUtils.equals("operate_parse_success", result.action)) {
                    view.showTopicError(result.value);
                } else {
                    // Drops the first 16 and the last 2 characters of the value; a 30-character
                    // value yields characters 16 through 27, and a value shorter than 18
                    // characters makes substring throw.
                    String message = result.value.substring(16, result.value.length() - 2);
                    view.showTopic(message);
                }
            }
        }).doOnError(new ResultConsumer() {
            @Override
            public void next(Object o) throws Exception {
                // The dialog is dismissed here as well as in doOnNext, so either outcome closes
                // it.
                progressDialog.dismiss();
                view.showTopicError("上传失败");
            }
        }).doOnSubscribe(new ResultConsumer() {
            @Override
            public void next(Object o) throws Exception {
            }
        }) .subscribe(new NoOpSubscriber<Result>());
    }

    /**
     * Shows the cached configuration if there is one; it is the fallback when a fetched config is
     * null or the request fails.
     */
    private void applyCachedConfig() {
        WeiboConfig config = CacheStore.get("configInfos", WeiboConfig.class);
        if (config != null) {
            view.showConfig(config);
        }
    }

    /**
     * 获取配置信息
     */
    public void loadConfig() {
        WeiboConfig config = CacheStore.get("configInfos", WeiboConfig.class);
        // A cached config without an image watermark counts as a miss, so the configuration is
        // requested again.
        if(config != null && config.imageWatermark != null) {
            view.showConfig(config);
            return;
        }

        ApiClient.getApi().requestAppAction("weibo", "configInfos")
                .compose(bindLifecycle())
                .compose(RxSchedulers.io())
                .doOnNext(new ResultConsumer() {
                    @Override
                    public void next(Object o) throws Exception {
                        Result result = (Result) o;
                        // Any action other than display_success is ignored, and in that case the
                        // cache is not used either.
                        if (!TextUtils.equals("display_success", result.action)) {
                            return;
                        }
                        WeiboConfig config = JsonUtil.parseObject(result.value, WeiboConfig.class);
                        // The parsed value is cached before the null check below, then passed to
                        // SpanTextUtils.toWeiboTags.
                        CacheStore.put("configInfos", config);

                        SpanTextUtils.toWeiboTags(config);
                        if (config != null) {
                            view.showConfig(config);
                            // The report reasons from the config are also saved to preferences.
                            PreferenceHelper.setReportReasons(getContext(), config.reportReason);
                        } else {
                            applyCachedConfig();
                        }
                    }
                }).doOnError(new ResultConsumer() {
            @Override
            public void next(Object o) throws Exception {
                applyCachedConfig();
            }
        }).subscribe(new NoOpSubscriber());

    }
}

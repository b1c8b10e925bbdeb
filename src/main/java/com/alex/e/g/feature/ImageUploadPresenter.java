/*
 * Compresses an image file and uploads it to the server as a multipart request, with a progress
 * dialog that blocks the screen until the request ends. uploadCover and uploadFace are the public
 * entry points, and both call uploadImage with a different action name. A success result calls the
 * view's showOutcome with true. For cover uploads it also passes the image URL parsed from the
 * result; for face uploads the URL is null. Any other result shows the server's value as a toast,
 * and a stream error shows a network-failure toast.
 */
package com.alex.e.g.feature;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.e.j.contract.ResultView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.e.g.base.ContextPresenter;
import com.alex.e.thirdparty.compress.ImageCompressor;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for uploading images.
 */

public class ImageUploadPresenter extends ContextPresenter<ResultView> {

    /**
     * This will initialize a new instance of ImageUploadPresenter with the specified ResultView.
     * @param view the view to use
     */
    public ImageUploadPresenter(ResultView view)
    {
        super(view);
    }

    /**
     * Uploads an image to the server through an API call.
     * @param imageFile the file to upload
     * @param setWhat the API endpoint to send
     */
    private void uploadImage(final File imageFile, final String setWhat) {
        // if no file returned, ignore and display a message
        if (imageFile == null) {
            // A null file stops here, before any dialog is shown or request is made.
            ToastUtil.show("文件不能为空");
            return;
        }

        // The dialog cannot be cancelled, so the user waits for the upload; it is dismissed in
        // onTerminate, which runs after both success and error.
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage("正在上传...");
        dialog.setCancelable(false);
        dialog.show();

        // Compression happens inside flatMap, so it runs only once the stream is subscribed, and a
        // failure while compressing reaches onError like a network failure.
        Observable.just(imageFile)
                .flatMap(new Function<File, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(File existingFile) throws Exception {
                        // compress the image before uploading
                        File compressed = ImageCompressor.getInstance()
                                .withOptions(false)
                                .compress(existingFile);

                        // evoke API client with the multipart parameters
                        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
                        // The key contains quote characters. When it is written into a quoted
                        // form-data name, it produces a part named image whose filename is the
                        // compressed file's name, e.g. image"; filename="a.jpg.
                        params.put("image\"; filename=\"" + compressed.getName(), RequestBody.create(MediaType.parse("image/*"), compressed));
                        return ApiClient.getApi().uploadWithParams("user", setWhat, params);
                    }
                })
                .compose(bindLifecycle())
                .compose(RxSchedulers.mainThread())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // Only the "operate_parse_success" action counts as success; every other
                        // action is treated as an error message carried in result.value.
                        if (TextUtils.equals(result.action, "operate_parse_success")) {
                            // success
                            String avatarUrl = null;
                            if (TextUtils.equals(setWhat, "updateCover")) {
                                avatarUrl = JsonUtil.getString(result.value, "imageurl");
                            }
                            // notify the caller
                            view.showOutcome(true, avatarUrl);
                        } else {
                            // error
                            ToastUtil.show(result.value);
                        }
                    }
                })
                .subscribe(new NoOpSubscriber<Result>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.show("网络异常,请重新上传");
                    }

                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        dialog.dismiss();
                    }
                });
    }

    public void uploadCover(File file) {
        uploadImage(file, "updateCover");
    }

    public void uploadFace(File file) {
        uploadImage(file, "faceAdd");
    }
}

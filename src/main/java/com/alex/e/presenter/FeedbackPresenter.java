/*
 * Collects a phone number, a description and optional picked images, then submits them as feedback
 * in one or two network steps. submitFeedback validates the input and sets the sending flag. With
 * no selected images it posts the form at once through buildParams and uploadFeedback. Otherwise
 * uploadImages compresses and uploads the files, and on success submitWithImages keeps the
 * returned paths and posts the form the same way. The sending flag is shared by these calls and is
 * cleared when the form request ends or the image upload fails; the image grid comes from the
 * helper built in createHelper.
 */
package com.alex.e.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.alex.e.publish.ImagePickerAdapter;
import com.alex.e.bean.misc.Result;
import com.alex.e.g.feature.ImagePickPresenter;
import com.alex.e.j.contract.BannerView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ProgressRequestBody;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.e.thirdparty.compress.ImageCompressor;
import com.alex.location.ProgressTracker;
import com.alex.location.UploadProgressDialog;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.StringUtil;
import com.alex.app.util.ToastUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FeedbackPresenter extends BaseListPresenter<BannerView> {
    private String phone;
    private String content;
    private String imagePaths;
    /**
     * Blocks a second submission: set true once validation passes, and cleared through setSending
     * when the form request ends or the image upload fails. While it is true, submitFeedback only
     * shows a toast.
     */
    private boolean sending;
    private String localSaveData;
    /**
     * Read from the "0" extra in onInit; createHelper uses it as the first entry of the helper's
     * initial list.
     */
    private String initialPhone;

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    public FeedbackPresenter(BannerView view) {
        super(view);
    }

    @Override
    public void onSelect(int position) {
        super.onSelect(position);
        // The "add" entry opens the picker instead of selecting an image.
        if (TextUtils.equals(helper.getImageItems().get(position), "add")) {
            helper.pickImages();
        } else {
            int p;
            // When an add button takes a slot in the grid, the real images sit one index lower, so
            // position 3 maps to p = 2.
            if (helper.picker.hasAddButton()) {
                p = position - 1;
            } else {
                p = position;
            }
            // When ImageUtils.canUseTuSdk() is false the tapped image is previewed; otherwise it
            // is replaced.
            if (!ImageUtils.canUseTuSdk()) {
                helper.previewImage(p);
            } else {
                helper.replaceImage(position);
            }

        }
    }

    @Override
    public void onInit(Bundle extras) {
        // Stored before super.onInit runs, so the value is already set if that call leads to
        // createHelper.
        initialPhone = extras.getString("0");
        super.onInit(extras);
    }

    public void submitFeedback(String phone, String content) {

        // Stays true only when no images are selected, which sends the form straight away; any
        // selected image switches to the upload path.
        boolean isImageExist = true;
        // Checks run in order and stop at the first failure, so a pending send is reported before
        // any input error.
        if (sending) {
            ToastUtil.show("正在发送中...");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号,以便我们和你联系", false);
        } else if (!StringUtil.isPhoneNumber(phone)) {
            ToastUtil.show("手机号码格式错误", false);
        } else if (TextUtils.isEmpty(content)) {
            ToastUtil.show("问题描述内容不能为空", false);
        } else {
            this.phone = phone;
            this.content = content;
            sending = true;
            List<File> files = new ArrayList<>();
            if (helper.getImageCount() > 0) {
                List<String> imgs = helper.getSelectedPaths();
                // Paths whose file no longer exists are skipped. If all are missing, files is
                // empty, uploadImages still runs, and its onStart does not show the dialog.
                for (String path : imgs) {
                    File file = new File(path);
                    if (file.exists()) {
                        files.add(file);
                    }
                }
                isImageExist = false;
            }
            if (isImageExist) {
                HashMap<String, String> param = buildParams();
                uploadFeedback(param);
            } else {
                uploadImages(files);
            }
        }
    }

    public void uploadFeedback(HashMap<String, String> param) {
        // Only the action "operate_prompt_success" counts as success here; it finishes the screen
        // with the server message. Any other action shows result.value as a toast, and a stream
        // error shows a generic failure toast.
        ApiClient.getApi().postForm("feedback", "infoAdd", param).compose(bindLifecycle()).compose(RxSchedulers.applySchedulers()).doOnNext(new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                if (!TextUtils.equals("operate_prompt_success", result.action)) {
                    ToastUtil.show(result.value, false);
                } else {
                    ToastUtil.showFinish(FeedbackPresenter.this.getContext(), result.value, true);
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }).doOnError(new ResultConsumer() {
            public void handleError(Throwable e) throws Exception {
                ToastUtil.show("发送失败", false);
            }

            @Override
            public void next(Object o) throws Exception {
                handleError((Throwable) o);
            }
        }).subscribe(new NoOpSubscriber<Result>() {
            @Override
            public void onTerminate() {
                super.onTerminate();
                // The sending flag is reset here, when the subscriber terminates, instead of in
                // the handlers above.
                setSending(false);
            }
        });

    }

    public void submitWithImages(String images) {
        // Keeps the server's image path string so buildParams adds it as imagepaths; sending stays
        // true through this second request.
        imagePaths = images;
        HashMap<String, String> param = buildParams();
        uploadFeedback(param);
    }

    public HashMap<String, String> buildParams() {
        // tel and content are always sent, and the two optional fields are added only when
        // non-empty, so an empty imagePaths sends no imagepaths key.
        HashMap<String, String> params = RequestParams.buildParams("tel", phone, "content", content);
        if (!TextUtils.isEmpty(imagePaths)) {
            params.put("imagepaths", imagePaths);
        }
        if (!TextUtils.isEmpty(localSaveData)) {
            params.put("applocalsavedata", localSaveData);
        }
        return params;
    }

    public void uploadImages(final List<File> files) {
        final UploadProgressDialog dialog = new UploadProgressDialog(getContext());

        // The chain compresses the files, wraps each in a part that reports progress, uploads the
        // map, and then reads the returned paths.
        Observable.just(files).map(new Function<List<File>, List<File>>() {
            @Override
            public List<File> apply(List<File> files) throws Exception {
                return ImageCompressor.getInstance().compress(files);
            }
        }).map(new Function<List<File>, HashMap<String, RequestBody>>() {
            @Override
            public HashMap<String, RequestBody> apply(List<File> files) throws Exception {
                // LinkedHashMap keeps the parts in index order. The key embeds a closing quote and
                // a filename clause: for i = 0 and a file a.jpg it becomes image[0]";
                // filename="a.jpg, so the part name also carries the file name.
                HashMap<String, RequestBody> params = new LinkedHashMap<>();
                // One tracker is shared by all parts, and its total grows by each file's length,
                // so the dialog sees progress for the whole batch; files of 100 KB and 300 KB give
                // a 400 KB total.
                ProgressTracker tracker = new ProgressTracker();
                tracker.setListener(dialog);
                for (int i = 0; i < files.size(); i++) {
                    String key = "image[" + i + "]\"; filename=\"" + files.get(i).getName();
                    RequestBody body = RequestBody.create(MediaType.parse("image/*"), files.get(i));
                    ProgressRequestBody progressBody = new ProgressRequestBody(body, tracker);
                    tracker.addTotal(files.get(i).length());

                    params.put(key, progressBody);
                }
                return params;
            }

        }).concatMap(new Function<HashMap<String, RequestBody>, ObservableSource<Result>>() {
            @Override
            public ObservableSource<Result> apply(HashMap<String, RequestBody> map) throws Exception {
                return ApiClient.getApi().upload("feedback", "infoImageUpload", map);
            }
        }).compose(bindLifecycle()).compose(RxSchedulers.applySchedulers()).doOnNext(new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                dialog.dismiss();
                // Success here is "operate_parse_success", unlike the form request. The returned
                // imagepaths value then feeds the second request; any other action clears sending
                // and shows the message.
                if (!TextUtils.equals("operate_parse_success", result.action)) {
                    setSending(false);
                    ToastUtil.show(result.value, false);
                } else {
                    // 提交到服务器保存数据
                    String images = JsonUtil.getString(result.value, "imagepaths");
                    submitWithImages(images);
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }).doOnError(new ResultConsumer() {
            public void handleError(Throwable throwable) throws Exception {
                dialog.dismiss();
                setSending(false);
                ToastUtil.show("发送失败", false);
            }

            @Override
            public void next(Object o) throws Exception {
                handleError((Throwable) o);
            }
        }).subscribe(new NoOpSubscriber<Result>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog is shown, and made non-cancelable, only when there is at least one
                // file.
                if (files.size() != 0) {
                    dialog.setMessage("正在发送...");
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });

    }

    @Override
    protected ImagePickPresenter createHelper() {
        // The list starts empty or holds the initialPhone value; add clicks are forwarded to
        // showPage with the clicked index.
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(initialPhone)) {
            list.add(initialPhone);
        }
        return new ImagePickPresenter(this, list, 5, new ImagePickerAdapter.OnAddClickListener() {
            @Override
            public void onAddClick(int i) {
                FeedbackPresenter.this.showPage(i);

            }
        });
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // Passes the current number of selected images to the view each time the presenter starts.
        host.showBanner(helper.getImageCount());
    }
}

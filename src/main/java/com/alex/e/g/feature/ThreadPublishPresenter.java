/*
 * Publishes a thread with attachments. processAttachments prepares files off the main thread: it
 * resolves each file, compresses images, optionally watermarks them and sizes the progress total.
 * uploadAll then sends images and files in batches and each video through a signed upload. A
 * shared completion callback hands the posts to the view once every entry carries an
 * attachmentsBean, and submitThread posts the final form, whose reply handleResult turns into
 * finishing the activity or a retry state. The fields publishFailed, callbackSent, loadingDialog
 * and uploadProgress are shared with the video listener classes. processAttachments creates the
 * dialog and tracker, so it has to run before the other publishing calls, while uploadImages uses
 * its own.
 */
package com.alex.e.g.feature;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.bbs.PostBean;
import com.alex.e.bean.bbs.PublishBean;
import com.alex.e.bean.bbs.ThreadPublshImageResult;
import com.alex.e.bean.community.PostThreadResult;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.WaterMark;
import com.alex.e.bean.misc.Result;
import com.alex.e.fragment.user.UserInfoEditFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ProgressRequestBody;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.g.base.ContextPresenter;
import com.alex.e.thirdparty.compress.ImageCompressor;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogReporter;
import com.alex.app.util.MediaUploader;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.alex.e.j.contract.PostListView;
import com.alex.location.ProgressTracker;
import com.alex.location.UploadProgressDialog;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ThreadPublishPresenter extends ContextPresenter<PostListView> {

  /**
   * Created in processAttachments. It is dismissed by whichever step ends the attempt: a failed
   * upload, a failed submit reply, the completion callback, the text-only path or the video
   * listener.
   */
  UploadProgressDialog loadingDialog;
  /**
   * Set by any failed step and cleared only at the start of processAttachments. While it is true,
   * uploadAttachments and uploadVideo return at once and the completion callback will not show the
   * posts, so one failure stops the remaining batches.
   */
  boolean publishFailed = false;
  /**
   * Lets the completion callback show the posts once, even though every batch and video calls it.
   * It is cleared only when a submitThread request terminates.
   */
  private boolean callbackSent = false;

  public ThreadPublishPresenter(PostListView view) {
    super(view);
  }

  //处理发帖结果
  private void handleResult(final Result result) {
    // ResultHandler applies its general handling first, and then the action string picks one
    // branch. Phone verification asks the user to verify, "operate_prompt_success" finishes the
    // screen, and any action other than "operate_parse_success" counts as a failure.
    ResultHandler.handleResult(getContext(), result);
    if (TextUtils.equals(result.action, "must_auth_phone")) {//需要验证手机号码
      // The confirm button starts SimpleActivity for UserInfoEditFragment.REQUEST_CODE_PHONE. The
      // post itself is marked failed right below, so the user must resend after verifying.
      DialogUtils.showConfirmDialog(getContext(), result.value, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          getActivity().startActivityForResult(SimpleActivity.newIntentWithStrings(getActivity(), 32, "", null),
              UserInfoEditFragment.REQUEST_CODE_PHONE);
        }
      });
      view.showPostError("重新发送");
      // Marking failure here also blocks pending attachment uploads and the completion callback
      // from continuing this attempt.
      publishFailed = true;
      loadingDialog.dismiss();
    } else if (TextUtils.equals(result.action, "operate_prompt_success")) {//发表成功
      view.hidePosting();
      getActivity().finish();
    } else if (!TextUtils.equals(result.action, "operate_parse_success")) {//发表失败
      view.showPostError("重新发送");
      publishFailed = true;
      loadingDialog.dismiss();
    } else if (view.isPosting()) {//成功，返回上一页
      view.hidePosting();
      getActivity().setResult(Activity.RESULT_OK);
      getActivity().finish();
    } else {
      view.hidePosting();
      view.showPostResult(JsonUtil.parseObject(result.value, PostThreadResult.class));
    }
  }

  //统计图片数量
  public int countImages(List<PostBean> posts) {
    // Counts only type 0 entries, the type that processAttachments compresses and watermarks as
    // images. Posts with a null or empty list add nothing. For example, lists with types [0,2,0]
    // and [1] give 2. The count appears in the compression-failure log.
    int total = 0;
    for (int i = 0; i < posts.size(); i++) {
      PostBean postBean = posts.get(i);
      if (postBean.list == null || postBean.list.size() == 0) {
        continue;
      }
      for (int j = 0; j < postBean.list.size(); j++) {
        if (postBean.list.get(j).type == 0) {
          total++;
        }
      }
    }
    return total;
  }

  //上传除视频外的所有图片、附件
  public void uploadAttachments(final PostBean postBean, final List<PublishBean> publishBeans, final PublishCallback callback) {
    // Once any earlier batch, video or submit has failed, no further batch is sent.
    if (publishFailed) {
      return;
    }
    Observable.just(publishBeans)
        .map(new Function<List<PublishBean>, HashMap<String, RequestBody>>() {
          @Override
          public HashMap<String, RequestBody> apply(List<PublishBean> beans) throws Exception {
            // A LinkedHashMap keeps the parts in list order. Each key embeds the part name and the
            // filename into the multipart header: index 3 with image a.jpg gives attachments[3]";
            // filename="<millis>_a.jpg. The index is the position in this batch, not in the post.
            HashMap<String, RequestBody> files = new LinkedHashMap<>();
            for (int i = 0; i < beans.size(); i++) {
              PublishBean bean = beans.get(i);
              // Image names get a millisecond prefix so equal names in different batches differ,
              // and the generated name is kept in gifName. Type 2 entries keep their own name and
              // are sent as multipart/form-data.
              if (bean.type == 0) {
                String fileName = System.currentTimeMillis() + "_" + bean.file.getName();
                String formString = "attachments[" + i + "]\"; filename=\"" + fileName;
                bean.gifName = fileName;
                RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), bean.file);
                // Wrapping the body in ProgressRequestBody feeds the written bytes into the shared
                // uploadProgress. Its total was built by processAttachments from the final file
                // lengths.
                RequestBody body = new ProgressRequestBody(requestFile, uploadProgress);
                files.put(formString, body);
              } else if (bean.type == 2) {
                String formString = "attachments[" + i + "]\"; filename=\"" + bean.file.getName();
                RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), bean.file);
                RequestBody body = new ProgressRequestBody(requestFile, uploadProgress);
                files.put(formString, body);
              }
            }
            return files;
          }
        }).concatMap(new Function<HashMap<String, RequestBody>, ObservableSource<Result>>() {
      @Override
      public ObservableSource<Result> apply(HashMap<String, RequestBody> map) throws Exception {
        // One upload request carries the whole batch as a single multipart map.
        return ApiClient.getApi().upload("thread", "upload", map);
      }
    }).compose(this.<Result>bindLifecycle())
        .compose(RxSchedulers.<Result>ioToMain())
        .doOnNext(new ResultConsumer<Result>() {
          @Override
          public void next(Result result) throws Exception {
            // Any reply other than "operate_parse_success" ends the attempt. The dialog closes,
            // the server message is toasted, and publishFailed stops later batches and the
            // completion callback.
            if (!TextUtils.equals("operate_parse_success", result.action)) {
              loadingDialog.dismiss();
              ToastUtil.show(result.value);
              publishFailed = true;
              view.showPostError("重新上传");
            } else {
              // The returned attachment entries are stored on the whole PostBean, then the shared
              // callback rechecks every entry. A null parse result leaves the post unchanged but
              // still triggers the check.
              ThreadPublshImageResult imageResult = JsonUtil.parseObject(result.value, ThreadPublshImageResult.class);
              if (imageResult != null && imageResult.getAttachments() != null) {
                postBean.setAttachmentsBeans(imageResult.getAttachments());
              }
              if (callback != null) {
                callback.onComplete();
              }
            }
          }
        }).doOnError(new ResultConsumer<Throwable>() {
      @Override
      public void next(Throwable throwable) throws Exception {
        loadingDialog.dismiss();
        publishFailed = true;
        view.showPostError("重新上传");
        ToastUtil.show("发送失败");
      }
    }).subscribe(new NoOpSubscriber<Result>() {
      @Override
      public void onStart() {
        super.onStart();
      }
    });
  }

  //上传视频
  public void uploadVideo(final PublishBean publishBean, final PublishCallback callback) {
    // Same early exit as for attachments once any step has failed.
    if (publishFailed) {
      return;
    }
    // First fetches an upload signature. The map yields api_sign only for a "display_success"
    // reply and an empty string otherwise, and VideoPublishSubscriber then starts the video upload
    // with that value.
    ApiClient.getApi().request("qcloud", "apiSign")
        .compose(this.<Result>bindLifecycle())
        .compose(RxSchedulers.<Result>ioToMain())
        .map(new Function<Result, String>() {
          @Override
          public String apply(Result result) throws Exception {
            return TextUtils.equals("display_success", result.action) ? JsonUtil.parseObject(result.value).getString("api_sign") : "";
          }
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .doOnNext(new VideoPublishSubscriber(this, publishBean, callback))
        .doOnError(new ResultConsumer<Throwable>() {
          @Override
          public void next(Throwable throwable) throws Exception {
            // Only errors from the signature request, or ones thrown while starting the upload,
            // arrive here. Failures that the upload itself reports are handled in
            // VideoPublishListener.
            ToastUtil.show("视频上传出错");
            view.showPostError("重新上传");
            publishFailed = true;
            loadingDialog.dismiss();
          }
        })
        .subscribe(new NoOpSubscriber<String>() {
          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }

          @Override
          protected void onStart() {
          }
        });
  }

  //发表帖子
  public void submitThread(final HashMap<String, String> params) {
    // Posts the assembled form to mainAdd and routes the reply through handleResult. A transport
    // error only shows the resend label and a toast.
    ApiClient.getApi().postForm("thread", "mainAdd", params)
        .compose(this.<Result>bindLifecycle())
        .compose(RxSchedulers.<Result>ioToMain())
        .doOnNext(new ResultConsumer<Result>() {
          @Override
          public void next(Result result) throws Exception {
            handleResult(result);
          }
        })
        .doOnError(new ResultConsumer<Throwable>() {
          @Override
          public void next(Throwable throwable) throws Exception {
            view.showPostError("重新发送");
            ToastUtil.show("发送失败");
          }
        })
        .subscribe(new NoOpSubscriber<Result>() {
          @Override
          public void onTerminate() {
            super.onTerminate();
            // Runs on both success and error, so the completion callback can show the posts again
            // on a later publish attempt.
            callbackSent = false;
          }
        });
  }

  /**
   * Recreated by each processAttachments call. It counts processing steps against the attachment
   * total and, once addTotal has run, the upload bytes from the attachment request bodies and from
   * the video listener.
   */
  ProgressTracker uploadProgress;

  //处理附件；压缩，添加水印等
  public void processAttachments(final List<PostBean> postBeans, final int mode) {
    // Null or empty input returns before any dialog is created, so the shared fields keep their
    // previous values.
    if (postBeans == null || postBeans.size() == 0) {
      return;
    }
    // Each call makes a new tracker and dialog and wires them together. publishFailed is cleared
    // so a retry after a failure can upload again.
    uploadProgress = new ProgressTracker();
    loadingDialog = new UploadProgressDialog(getContext());
    uploadProgress.setListener(loadingDialog);
    publishFailed = false;
    if (postBeans != null) {
      loadingDialog.setMessage("附件处理中...");
      // The dialog cannot be cancelled, so the user cannot dismiss it while processing and
      // uploading run.
      loadingDialog.setCancelable(false);
      loadingDialog.show();
    }
    // Counts the entries across all posts; for example, posts with 2 and 3 entries give 5. The
    // value is passed to every reportAttachmentProgress call in the stages below.
    final int total = countAttachments(postBeans);
    Observable.just(postBeans)
        .observeOn(io.reactivex.schedulers.Schedulers.io())
        .map(new Function<List<PostBean>, List<PostBean>>() {
          @Override
          public List<PostBean> apply(List<PostBean> postBeanList) throws Exception {
            for (int i = 0; i < postBeanList.size(); i++) {
              PostBean postBean = postBeanList.get(i);
              if (postBean.list != null) {
                for (int j = 0; j < postBean.list.size(); j++) {
                  PublishBean bean = postBean.list.get(j);
                  File file = new File(bean.path);
                  // When a file exists at bean.path it replaces bean.file. Otherwise the bean.file
                  // set earlier is kept.
                  if (file.exists()) {//本地文件存在时使用该文件
                    bean.file = file;
                  }
                  if (bean.type == 0) {
                    // The first pass compresses images at quality 100 before any watermark is
                    // added. Each entry reports one progress step here.
                    bean.file = ImageCompressor.withQuality(100).compress(bean.file);
                  }
                  uploadProgress.reportAttachmentProgress(total);
                }
              }
            }
            return postBeanList;
          }
        })
        .map(new Function<List<PostBean>, List<PostBean>>() {
          @Override
          public List<PostBean> apply(List<PostBean> postBeanList) throws Exception {
            AppGlobalSetting globalSetting = GlobalConfig.getGlobalSetting();
            // Watermarking runs only for mode 1 with a configured watermark. The watermark type
            // selects the addWatermark flag: 1 for "image", 0 for "text". In this branch only
            // images report a step.
            if (mode == 1 &&
                globalSetting != null && globalSetting.image_watermark != null) {
              WaterMark watermark = globalSetting.image_watermark;
              for (int i = 0; i < postBeanList.size(); i++) {
                PostBean postBean = postBeanList.get(i);
                if (postBean.list != null) {
                  for (int j = 0; j < postBean.list.size(); j++) {
                    PublishBean bean = postBean.list.get(j);
                    if (bean.type == 0) {
                      File watermarkFile = null;
                      if (TextUtils.equals(watermark.type, "image")) {
                        watermarkFile = MediaUploader.getInstance().addWatermark(getContext(), bean.file, 1, watermark);
                      } else if (TextUtils.equals(watermark.type, "text")) {
                        watermarkFile = MediaUploader.getInstance().addWatermark(getContext(), bean.file, 0, watermark);
                      }
                      bean.file = watermarkFile;
                      uploadProgress.reportAttachmentProgress(total);
                    }
                  }
                }
              }
            } else {
              // Without watermarking, each entry still reports one step, so the count advances in
              // this stage too.
              for (int i = 0; i < postBeanList.size(); i++) {
                PostBean postBean = postBeanList.get(i);
                if (postBean.list != null) {
                  for (int j = 0; j < postBean.list.size(); j++) {
                    uploadProgress.reportAttachmentProgress(total);
                  }
                }
              }
            }
            return postBeanList;
          }
        })
        .map(new Function<List<PostBean>, List<PostBean>>() {
          @Override
          public List<PostBean> apply(List<PostBean> postBeanList) throws Exception {
            for (int i = 0; i < postBeanList.size(); i++) {
              PostBean postBean = postBeanList.get(i);
              if (postBean.list != null) {
                for (int j = 0; j < postBean.list.size(); j++) {
                  PublishBean bean = postBean.list.get(j);
                  if (bean.type == 0) {
                    // The last pass recompresses images at ImageUtils.DEFAULT_QUALITY. It then
                    // adds each final file length to the tracker total, so upload progress is
                    // measured against the bytes actually sent.
                    bean.file = ImageCompressor.withQuality(ImageUtils.DEFAULT_QUALITY).compress(bean.file);
                  }
                  uploadProgress.addTotal(bean.file.length());
                  uploadProgress.reportAttachmentProgress(total);
                }
              }
            }
            return postBeanList;
          }
        })
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doOnNext(new ResultConsumer<List<PostBean>>() {
          @Override
          public void next(List<PostBean> postBeanList) throws Exception {
            uploadAll(postBeanList);
          }
        }).doOnError(new ResultConsumer<Throwable>() {
      @Override
      public void next(Throwable throwable) throws Exception {
        // An exception in any of the three passes ends the attempt, marks publishFailed and logs
        // the image count with the error.
        loadingDialog.dismiss();
        publishFailed = true;
        view.showPostError("重新上传");
        ToastUtil.show("压缩失败");
        LogReporter.reportErrorLog("thread_image_yasuo", LogReporter.buildUidParam("压缩失败，图片张数为" + countImages(postBeans)));
      }
    })
        .subscribe(new NoOpSubscriber<List<PostBean>>() {
          @Override
          public void onStart() {
            super.onStart();
          }
        });
  }

  //上传图片
  public void uploadImages(final List<File> files, final List<File> gifFiles, final int mode) {
    // Uses its own dialog and tracker rather than the shared fields, so this path does not read or
    // set publishFailed.
    final UploadProgressDialog progressDialog = new UploadProgressDialog(getContext());
    Observable.just(files)
        .map(new Function<List<File>, List<File>>() {
          @Override
          public List<File> apply(List<File> files) throws Exception {
            // Runs the same three passes as processAttachments, but over whole file lists: quality
            // 100, an optional watermark for mode 1, then DEFAULT_QUALITY. A watermark type other
            // than "image" or "text" leaves the list unchanged.
            return ImageCompressor.withQuality(100).compressAll(files);
          }
        })
        .map(new Function<List<File>, List<File>>() {
          @Override
          public List<File> apply(List<File> files) throws Exception {
            AppGlobalSetting globalSetting = GlobalConfig.getGlobalSetting();
            if (mode == 1 &&
                globalSetting != null && globalSetting.image_watermark != null) {
              WaterMark watermark = globalSetting.image_watermark;
              if (TextUtils.equals(watermark.type, "image")) {
                return MediaUploader.getInstance().addWatermarkToList(getContext(), files, 1, watermark);
              } else if (TextUtils.equals(watermark.type, "text")) {
                return MediaUploader.getInstance().addWatermarkToList(getContext(), files, 0, watermark);
              }
            }
            return files;
          }
        })
        .map(new Function<List<File>, List<File>>() {
          @Override
          public List<File> apply(List<File> files) throws Exception {
            return ImageCompressor.withQuality(ImageUtils.DEFAULT_QUALITY).compressAll(files);
          }
        })
        .map(new Function<List<File>, HashMap<String, RequestBody>>() {
          @Override
          public HashMap<String, RequestBody> apply(List<File> files) throws Exception {
            HashMap<String, RequestBody> fileParts = new LinkedHashMap<>();
            ProgressTracker progressTracker = new ProgressTracker();
            progressTracker.setListener(progressDialog);
            for (int i = 0; i < files.size(); i++) {
              // Parts are keyed image[i] in list order. Each body reports its progress, and its
              // length is added to the tracker total as it is built.
              String formString = "image[" + i + "]\"; filename=\"" + files.get(i).getName();
              RequestBody requestFile =
                  RequestBody.create(MediaType.parse("image/*"), files.get(i));
              //Progress for uploading
              RequestBody body = new ProgressRequestBody(requestFile, progressTracker);
              progressTracker.addTotal(files.get(i).length());
              fileParts.put(formString, body);
            }
            // Only the first gif is attached, always under index 9 and without progress tracking,
            // so its bytes are not counted in the dialog. An empty gif list adds nothing.
            if (gifFiles.size() != 0) {
              String formString = "image[9]\"; filename=\"" + gifFiles.get(0).getName();
              RequestBody requestFile =
                  RequestBody.create(MediaType.parse("multipart/form-data"), gifFiles.get(0));
              fileParts.put(formString, requestFile);
            }
            return fileParts;
          }
        })
        .concatMap(new Function<HashMap<String, RequestBody>, ObservableSource<Result>>() {
          @Override
          public ObservableSource<Result> apply(
              HashMap<String, RequestBody> map) throws Exception {
            return ApiClient.getApi().upload("file", "upload", map);
          }
        }).compose(this.<Result>bindLifecycle())
        .compose(RxSchedulers.<Result>ioToMain())
        .doOnNext(new ResultConsumer<Result>() {
          @Override
          public void next(Result result) throws Exception {
            // The dialog closes on any reply. Only "upload_success" passes the server value to the
            // view; anything else is toasted and shows the retry label.
            progressDialog.dismiss();
            if (!TextUtils.equals("upload_success", result.action)) {
              ToastUtil.show(result.value);
              view.showPostError("重新上传");
            } else {
              view.showPostMessage(result.value);
            }
          }
        }).doOnError(new ResultConsumer<Throwable>() {
      @Override
      public void next(Throwable throwable) throws Exception {
        progressDialog.dismiss();
        view.showPostError("重新上传");
        ToastUtil.show("发送失败");
      }
    }).subscribe(new NoOpSubscriber<Result>() {
      @Override
      public void onStart() {
        super.onStart();
        // The dialog appears only when there are image files, so a gif-only upload runs without
        // it.
        if (files.size() != 0) {
          progressDialog.setMessage("正在发送...");
          progressDialog.setCancelable(false);
          progressDialog.show();
        }
      }
    });
  }

  //等待图片上传完成后，再发表帖子
  public interface PublishCallback {
    /**
     * Called after each successful batch upload and each successful video upload. The
     * implementation in uploadAll decides whether everything is done.
     */
    void onComplete();
  }

  public int countAttachments(List<PostBean> postBeans) {
    // Counts every entry regardless of type, and null or empty lists add nothing. For example,
    // lists of 2, 0 and 4 entries give 6.
    int result = 0;
    for (int i = 0; i < postBeans.size(); i++) {
      PostBean postBean = postBeans.get(i);
      if (postBean.list != null && postBean.list.size() != 0) {
        result += postBean.list.size();
      }
    }
    return result;
  }

  public void uploadAll(final List<PostBean> postBeans) {
    // Batches and videos finish in any order and each one calls this callback. Each call rescans
    // every entry, and the first call that finds all of them with an attachmentsBean, nothing
    // failed and nothing yet shown passes the posts to the view.
    PublishCallback callback = new PublishCallback() {
      @Override
      public void onComplete() {
        boolean uploaded = true;
        for (int i = 0; i < postBeans.size(); i++) {
          PostBean postBean = postBeans.get(i);
          if (postBean.list != null) {
            for (PublishBean bean : postBean.list) {
              if (bean.attachmentsBean == null) {
                uploaded = false;
              }
            }
          }
        }
        if (uploaded && !callbackSent && !publishFailed) {
          callbackSent = true;
          loadingDialog.dismiss();
          view.showPosts(postBeans);
        }
      }
    };
    boolean onlyText = true;
    List<PublishBean> bindToTitleAttachments = new ArrayList<>();//正文中的图片和附件
    for (int i = 0; i < postBeans.size(); i++) {
      PostBean postBean = postBeans.get(i);
      if (postBean.list != null && postBean.list.size() > 0) {
        onlyText = false;
        for (int j = 0; j < postBean.list.size(); j++) {
          PublishBean bean = postBean.list.get(j);
          // Clearing old results first keeps a previous attempt from satisfying the completion
          // check.
          bean.attachmentsBean = null;
          // Types 0 and 2 are collected for batch upload, while type 1 starts its own video upload
          // right away.
          if (bean.type == 0 || bean.type == 2) {
            bindToTitleAttachments.add(bean);
          } else if (bean.type == 1) {
            uploadVideo(bean, callback);
          }
          // A batch is sent when it reaches 6 entries or at the last entry of a post, so batches
          // never span posts. For example, 8 images in one post go out as 6 at index 5, then 2 at
          // index 7.
          if (bindToTitleAttachments.size() == 6//需要上传的图片、文件已达上限
              || (bindToTitleAttachments.size() != 0 && j == postBean.list.size() - 1)) {//最后一个本来就发出，不能等
            // A copy is passed because the list is cleared right after.
            uploadAttachments(postBean, new ArrayList<>(bindToTitleAttachments), callback);
            bindToTitleAttachments.clear();
          }
        }
      }
    }
    // When no post has any entry, uploading is skipped and the posts go straight to the view.
    if (onlyText) {
      loadingDialog.dismiss();
      view.showPosts(postBeans);
    }
  }
}

/*
 * Holds the paths of one recorded video, its cover image and its description, and drives
 * recording, previewing, deleting and publishing them. setPaths stores what recording produced,
 * and showEditOptions offers preview, re-record and delete for that video. publishVideo first asks
 * the server for a Tencent Cloud signature. It then hands the video and cover to TXUGCPublish,
 * shows percent progress in a dialog, and gives the resulting URLs and id to the view.
 * onBackPressed and discardEdits delete the local video, the cover and the cached video directory
 * on background threads when the user leaves with edits.
 */
package com.alex.e.g.feature;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.alex.e.activity.weibo.TCVideoPreviewActivity;
import com.alex.e.activity.weibo.TCVideoRecordActivity;
import com.alex.e.bean.misc.Result;
import com.alex.location.UploadProgressDialog;
import com.alex.e.j.contract.ExtendedListView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.e.g.base.ContextPresenter;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.tencent.rtmp.ugc.TXRecordCommon;
import com.tencent.rtmp.ugc.TXUGCPublish;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Presenter implementation for the video publishing interface.
 */

public class VideoPublishPresenter extends ContextPresenter<ExtendedListView> {

    /**
     * All three fields are null until setPaths is called. A null or empty videoPath is how
     * onBackPressed and publishVideo tell that no video is attached.
     */
    private String videoPath, coverPath, description;

    /**
     * Progress dialog used to indicate uploading videos.
     */
    private UploadProgressDialog progressDialog;

    public VideoPublishPresenter(ExtendedListView listView) {
        super(listView);
    }

    /**
     * 删除视频文件
     */
    private void deleteFile(final String videoPath) {
        // Deletion runs on a new thread, so this method returns before the file is actually
        // removed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or empty path is skipped, so discardEdits can be called when no video or
                // cover exists.
                if (!TextUtils.isEmpty(videoPath)) {
                    File file = new File(videoPath);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
            }
        }).start();
    }

    /**
     * 点击编辑弹出选项
     * @param index the index of the current option
     */
    public void showEditOptions(final int index, boolean singleAdd) {
        // With singleAdd true, no options dialog is shown and recording starts directly.
        if (singleAdd) {
            recordVideo();
        } else {
            String[] editItems = new String[]{"预览", "重新录制", "删除"};
            DialogUtils.showListDialog(getActivity(), editItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The value of which follows the order of editItems: 0 previews, 1 records
                    // again, 2 deletes.
                    switch (which) {
                        case 0:
                            //预览
                            Intent preview = new Intent(getActivity(), TCVideoPreviewActivity.class);
                            preview.putExtra("type", 1);
                            preview.putExtra("path", videoPath);
                            preview.putExtra("coverpath", coverPath);
                            startActivity(preview);
                            break;
                        case 1:
                            //重新录制
                            recordVideo();
                            break;
                        case 2:
                            //删除
                            if (videoPath != null) {
                                // Unlike discardEdits, this deletion runs synchronously on the
                                // thread that handles the dialog click.
                                File videoFile = new File(videoPath);
                                if (videoFile.exists()) {
                                    videoFile.delete();
                                }
                            }

                            if (coverPath != null) {
                                File coverFile = new File(coverPath);
                                if (coverFile.exists()) {
                                    coverFile.delete();
                                }
                            }

                            // Clearing both paths makes onBackPressed and publishVideo treat the
                            // presenter as having no video after a delete.
                            videoPath = null;
                            coverPath = null;

                            view.removeAt(index);
                            break;
                    }
                }
            });
        }
    }

    public void setPaths(String videoPath, String coverPath, String description) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.description = description;
    }

    /**
     * When user tries to go back, display a dialog to
     * confirm that he wants to go back.
     * @return consumed
     */
    public boolean onBackPressed(int imagesCount, int urlsCount) {
        // if already filled in some data, display a prompt
        if (imagesCount != 0 || urlsCount != 0 || videoPath != null) {
            // The confirm dialog appears only if images, URLs or a video were added. Confirming
            // deletes the files and then finishes the activity, while with no edits the activity
            // finishes at once.
            DialogUtils.showConfirmDialog(getActivity(), "退出此次编辑?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    discardEdits();
                    finishActivity();
                }
            });
        } else {
            finishActivity();
        }
        // True is returned in both branches, so the back press is always consumed here.
        return true;
    }

    protected void finishActivity() {
        getActivity().finish();
    }

    /**
     * The fields are not cleared here. Only the files on disk and the cache directory are removed.
     */
    public void discardEdits() {
        deleteFile(videoPath);
        deleteFile(coverPath);
        deleteVideoCache();
    }

    /**
     * 删除缓存的视频
     */
    private void deleteVideoCache() {
        // For package a.b the directory is external storage plus /Android/data/a.b/video. Only its
        // direct entries are deleted; a non-empty subdirectory is not removed, because File.delete
        // refuses non-empty directories.
        final String videoCacheDir = Environment.getExternalStorageDirectory() + "/Android/data/" + getActivity().getPackageName() + "/video";
        new Thread(new Runnable() {
            @Override
            public void run() {
                File fileDir = new File(videoCacheDir);
                if (fileDir.isDirectory()) {
                    File files[] = fileDir.listFiles();
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }).start();
    }

    /**
     * 点击录制按钮录制视频
     */
    public void recordVideo() {
        Intent recordIntent = new Intent(getActivity(), TCVideoRecordActivity.class);
        // Request code 6 marks the result that the recording screen returns to the activity.
        startActivityForResult2(recordIntent, 6);
    }

    /**
     * 开始发布视频，需要等待腾讯云签名信息返回
     */
    public void publishVideo() {

        // With no video, the view gets showCompose with all nulls. No dialog is shown and no
        // signature is requested.
        if (TextUtils.isEmpty(videoPath)) {
            view.showCompose(null, null, null, null);

            return;
        }

        // This dialog is not dismissed on a successful publish. It stays until dismissProgress is
        // called, and it is dismissed here only when publishing fails.
        progressDialog = new UploadProgressDialog(getContext());
        progressDialog.setMessage("正在发布...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // 首先请求服务器获取腾讯云的signature
        ApiClient.getApi().post("qcloud", "apiSign")
                .compose(bindLifecycle())
                .compose(RxSchedulers.mainThread())
                .map(new Function<Result, String>() {
                    @Override
                    public String apply(Result result) throws Exception {
                        // A result other than "display_success" maps to an empty signature, which
                        // is still passed on to the uploader.
                        return TextUtils.equals("display_success", result.action)
                                ? JsonUtil.parseObject(result.value).getString("api_sign")
                                : "";
                    }
                }).subscribeOn(Schedulers.io())
                .doOnNext(new ResultConsumer<String>() {
                    @Override
                    public void next(String signature) throws Exception {
                        TXUGCPublish txugcPublish = new TXUGCPublish(getActivity());
                        TXRecordCommon.TXPublishParam param = new TXRecordCommon.TXPublishParam();
                        param.signature = signature;
                        param.videoPath = videoPath;
                        param.coverPath = coverPath;
                        txugcPublish.publishVideo(param);
                        txugcPublish.setListener(new TXRecordCommon.ITXVideoPublishListener() {
                            @Override
                            public void onPublishProgress(long uploadBytes, long totalBytes) {
                                // The bytes are multiplied by 100 before dividing so that integer
                                // division does not truncate to 0. For example, 512000 of 2048000
                                // bytes gives 51200000 / 2048000 = 25, shown as (25%).
                                progressDialog.setMessage("正在发布(" + (100 * uploadBytes) / totalBytes + "%)");
                            }

                            @Override
                            public void onPublishComplete(TXRecordCommon.TXPublishResult result) {
                                // A retCode of 0 means the upload succeeded. The view then
                                // receives the remote video URL, the cover URL, the video id and
                                // the stored description.
                                if (result.retCode == 0) {
                                    view.showCompose(result.videoURL, result.coverURL, result.videoId, description);
                                } else {
                                    view.showTopicError("视频上传失败！");
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }
                })
                .subscribe(new NoOpSubscriber());
    }

    public void dismissProgress() {
        // The null check covers calls made before publishVideo created a dialog, such as when no
        // video was set.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public String getCoverPath() {
        return coverPath;
    }
}

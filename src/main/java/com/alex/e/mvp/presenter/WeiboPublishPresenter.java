/*
 * Drives a screen for writing and publishing a short post with pictures or a video, plus a place,
 * a visibility choice and an optional image watermark. sendContent blocks empty posts and sends
 * made while the sending flag is set, then routes on publishType: type 2 goes to the lazily built
 * video uploader, any other type collects the selected image files and either uploads them or goes
 * straight to showCompose. showCompose gathers the text, attachments, place, visibility, device id
 * and video fields into one parameter map for sender.publishMessage. showTopic feeds uploaded
 * attachments back into showCompose, while showSwitch and showTopicError clear the sending flag so
 * the user can retry.
 */
package com.alex.e.mvp.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alex.e.presenter.BaseListPresenter;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.publish.ImagePickerAdapter;
import com.alex.e.bean.bbs.AuthorShowType;
import com.alex.e.bean.life.NearbyPoi;
import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.e.g.feature.ImagePickPresenter;
import com.alex.e.g.feature.VideoPublishPresenter;
import com.alex.e.j.contract.ExtendedListView;
import com.alex.e.j.contract.ShareView;
import com.alex.e.j.contract.WeiboConfigView;
import com.alex.app.net.RequestParams;
import com.alex.e.ui.view.PublishView;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.PermissionUtil;
import com.alex.app.util.PreferenceHelper;
import com.alex.app.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeiboPublishPresenter extends BaseListPresenter<PublishView>
        implements ExtendedListView, ShareView, WeiboConfigView {
    /**
     * Visibility value sent as authorShowType; 1 until the user picks an option in
     * pickAuthorShowType.
     */
    private int authorShowType = 1;
    /**
     * Dialog labels built from authorShowTypes, in the same order, so a dialog index also indexes
     * that list.
     */
    String[] authorShowNames = null;
    private String topic;
    private String attachments;
    private NearbyPoi poi;
    private WeiboConfig config;
    private List<AuthorShowType> authorShowTypes;
    /**
     * 0 for no watermark, 1 for watermark, matching the two dialog entries in pickWatermark.
     */
    private int watermarkIndex = 0;
    /**
     * A different class with the same simple name, so its full name is needed; it receives this
     * presenter as its callback target.
     */
    private com.alex.e.g.feature.WeiboPublishPresenter sender = new com.alex.e.g.feature.WeiboPublishPresenter(this);
    private String content;
    private VideoPublishPresenter mediaHelper;
    /**
     * Set only in showTopic and never cleared in this class, so later image sends reuse the stored
     * attachments instead of uploading again.
     */
    private boolean attachmentsUploaded;
    private int publishType;
    /**
     * Guards against double sends. It is set in sendWithMedia and cleared only by showSwitch or
     * showTopicError.
     */
    private boolean sending;

    public WeiboPublishPresenter(PublishView view) {
        super(view);
    }

    private void resetUploader() {
        getUploader().recordVideo();
    }

    /**
     * The error code is 0 when at least one picture is selected and 1 otherwise. Selected paths
     * whose files no longer exist are left out of the upload list.
     */
    private void sendWithMedia() {
        int errorCode;
        List<File> images = new ArrayList<>();
        if (helper.getImageCount() > 0) {
            for (String imagePath : helper.getSelectedPaths()) {
                File file = new File(imagePath);
                if (file.exists()) {
                    images.add(file);
                }
            }
            errorCode = 0;
        } else {
            errorCode = 1;
        }
        sending = true;
        if (errorCode == 0) {
            if (!attachmentsUploaded) {
                // The watermark setting from config is passed along with a boolean that is true
                // only when the user chose "加水印" (index 1).
                sender.uploadImages(images, config == null ? null : config.imageWatermark, watermarkIndex == 1);
            } else {
                showCompose(null, null, null, null);
            }
        } else {
            // With no pictures, any earlier attachments are dropped so a text-only post carries
            // none.
            attachments = null;
            showCompose(null, null, null, null);
        }
    }

    //视频发布相关操作类
    private VideoPublishPresenter getUploader() {
        // Created on first use, so every caller must go through this getter. The video result
        // branch of onResult uses the field directly.
        if (mediaHelper == null) {
            mediaHelper = new VideoPublishPresenter(this);
        }
        return mediaHelper;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // Type 0 calls showLoading2, 1 calls hideLoading2, 2 calls resetUploader. Any other value,
        // including the -1 default from onInit, does none of these.
        switch (publishType) {
            case 0:
                showLoading2();
                break;
            case 1:
                hideLoading2();
                break;
            case 2:
                resetUploader();
                break;
        }
        if (!TextUtils.isEmpty(topic)) {
            // A topic "news" becomes the text "#news# " with a trailing space before the cursor
            // text.
            host.insertTag("#" + topic + "# ", true);
        }
        sender.loadConfig();
    }

    @Override
    public void onSelect(int position) {
        super.onSelect(position);
        // In video mode the picker item's value is checked: an "add" entry opens the uploader's
        // options with true, any other entry with false.
        if (publishType != 2) {
            helper.showImageOptions(position);
        } else {
            String data = (String) ((ImagePickerAdapter) helper.getPickerModel()).h(position);
            if (!data.equals("add")) {
                getUploader().showEditOptions(position, false);
            } else {
                getUploader().showEditOptions(position, true);
            }
        }
    }

    public boolean selectItem(int position) {
        return getUploader().onBackPressed(position, helper.getImageCount());
    }


    @Override
    protected ImagePickPresenter createHelper() {
        // The picker is built with publishType, and its add-click handler calls resetUploader.
        return new ImagePickPresenter(this, publishType, new ImagePickerAdapter.OnAddClickListener() {
            @Override
            public void onAddClick(int count) {
                resetUploader();
            }
        });
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //返回视频
                case 6:
                    // The video path, cover path and duration come from the returned intent. The
                    // path is removed from the image list before being handed to the uploader as
                    // the video.
                    String videoPath = intent.getStringExtra("path");
                    String coverPath = intent.getStringExtra("coverPath");
                    String duration = intent.getStringExtra("mDuration");
                    if (!TextUtils.isEmpty(videoPath)) {
                        helper.removeImagePath(videoPath);
                        mediaHelper.setPaths(videoPath, coverPath, duration);
                    }
                    break;
                case 7:
                    StringBuilder text = new StringBuilder("");
                    // Each returned name becomes "@name ", so ["a","b"] inserts "@a @b ".
                    for (String s : intent.getStringArrayListExtra("RESULT_DATA")) {
                        text.append("@").append(s).append(" ");
                    }
                    host.insertTag(text.toString(), false);
                    break;
                case 8:
                    // The single returned topic is wrapped as "#topic#", with no trailing space
                    // unlike the topic inserted in onStart2.
                    text = new StringBuilder("#").append(intent.getStringExtra("RESULT_DATA"))
                            .append("#");
                    host.insertTag(text.toString(), true);
                    break;
                //返回地图定位地址
                case 9:
                    // Only this branch checks for a null intent. The chosen place is stored in
                    // poi, and its name is shown as the location text.
                    if (intent != null) {
                        String jsonString = intent.getStringExtra("RESULT_DATA");
                        NearbyPoi p = JsonUtil.parseObject(jsonString, NearbyPoi.class);
                        //uid为空视为取消定位，关闭定位开关并清空数据
                        if (p.uid != null) {
                            PreferenceHelper.setLocationSwitch(getContext(), true);
                            poi = p;
                            host.setLocationText(poi.name);
                        } else {
                            PreferenceHelper.setLocationSwitch(getContext(), false);
                            poi = null;
                            host.setLocationText("");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        if (resultCode == Activity.RESULT_CANCELED) {//处理取消
            switch (requestCode) {
                //取消录视频
                case 6:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the text even when the send is refused, because showCompose reads it from the field.
     * Empty text is allowed when at least one picture is selected.
     */
    public void sendContent(String content) {
        this.content = content;
        if (sending) {
            ToastUtil.show("正在发送中...");
            return;
        }
        if (content.length() == 0 && helper.getImageCount() == 0) {
            ToastUtil.show("内容不能为空");
            return;
        }
        //视频
        if (publishType == 2) {
            getUploader().publishVideo();
        } else {  //图片
            sendWithMedia();
        }
    }

    @Override
    public void onInit(Bundle bundle) {
        // Both values are read before super.onInit. createHelper passes publishType to the picker,
        // and a missing type defaults to -1, which takes the image path.
        topic = bundle.getString("1");
        publishType = bundle.getInt("2", -1);
        super.onInit(bundle);
    }

    @Override
    public void showConfig(WeiboConfig config) {
        this.config = config;
        host.onConfigLoaded(config);
        // A config without visibility options keeps the previous list. New options clear the
        // cached labels so the dialog rebuilds them.
        if (config.authorShowTypeOptions != null) {
            authorShowTypes = config.authorShowTypeOptions;
            authorShowNames = null;
        }
    }

    @Override
    public void showCompose(String paths, String videoImagePath, String videoId, String videoTime) {
        host.setSendText("发送中");
        HashMap<String, String> params = RequestParams.buildParams("content", content);
        // Both the place name and the location string are sent together, taken from the chosen
        // poi.
        if (poi != null) {
            params.put("userAddress", poi.name);
            params.put("userBaiDuMapPoint", poi.location.toString());
        }
        if (!TextUtils.isEmpty(attachments)) {
            params.put("attachments", attachments);
        }
        //视频
        if (!TextUtils.isEmpty(videoId)) {
            params.put("videoRemoteId", videoId);
        }
        if (!TextUtils.isEmpty(paths)) {
            params.put("videoPath", paths);
        }
        if (!TextUtils.isEmpty(videoImagePath)) {
            params.put("videoImagePath", videoImagePath);
        }
        if (!TextUtils.isEmpty(videoTime)) {
            params.put("videoTime", videoTime);
        }
        params.put("authorShowType", String.valueOf(authorShowType));
        params.put("appDeviceId", DeviceUtils.getDeviceId(getContext()));
        // The cover size is sent only when the image size comes back as exactly two positive
        // numbers, for example {720, 1280}.
        if (publishType == 2) {
            int[] size = ImageUtils.getImageSize(mediaHelper.getCoverPath());
            if (size != null && size.length == 2 && size[0] > 0 && size[1] > 0) {
                params.put("videoImageWidth", String.valueOf(size[0]));
                params.put("videoImageHeight", String.valueOf(size[1]));
            }
        }
        sender.publishMessage(params);
    }


    @Override
    public void showSwitch(String message, boolean showDialog) {
        if (showDialog) {
            DialogUtils.showMessage(getActivity(), message);
        }
        sending = false;
        host.setSendText("重新发布");
    }


    @Override
    public void showTopicError(String message) {
        sending = false;
        host.setSendText("重新发布");
    }

    @Override
    public void showTopic(String info) {
        // Stores the uploaded attachment string and marks it uploaded, so a retry goes straight to
        // showCompose.
        this.attachments = info;
        attachmentsUploaded = true;
        showCompose(null, null, null, null);
    }

    @Override
    public void showEmpty() {
        host.onPublishStateChanged();
    }

    @Override
    public void removeAt(int position) {
        getApi().removeItemAt(position);
    }

    @Override
    public void showLoading() {
        getUploader().dismissProgress();
    }


    @Override
    public void hideLoading() {
        // In video mode the uploader's edits are discarded before the host is told the publish
        // succeeded.
        if (publishType == 2) {
            getUploader().discardEdits();
        }
        host.onPublishSuccess();
    }

    public void pickLocation() {
        PermissionUtil.requestLocationPermission(getActivity(), new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean hasPermission) {
                if (hasPermission) {
                    // Opens the place picker with the current poi, and the result returns through
                    // onResult with request code 9.
                    startActivityForResult3(SimpleActivity.newIntentWithParcel(getContext(),
                            13, poi),
                            9);
                }
            }
        });
    }

    public void pickAuthorShowType() {
        // Nothing happens until showConfig has supplied options.
        if (authorShowTypes != null) {
            // Names are cached until new options arrive. Dialog index i maps back to authorShowTypes.get(i).
            if (authorShowNames == null) {
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < authorShowTypes.size(); i++) {
                    strings.add(authorShowTypes.get(i).name);
                }
                authorShowNames = ListUtil.toArray(strings);
            }
            DialogUtils.showListDialog(getActivity(), authorShowNames, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    authorShowType = authorShowTypes.get(i).value;
                    host.setLookText(authorShowTypes.get(i).name);
                }
            });
        }
    }

    public void pickWatermark() {
        // With no config, no watermark setting or status 0, no dialog opens and watermarkIndex
        // stays 0, so no watermark is requested.
        if (config == null || config.imageWatermark == null || config.imageWatermark.status == 0) {
            return;
        }
        DialogUtils.showListDialog(getActivity(), new String[]{"不加水印", "加水印"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The index is stored as is: 0 means no watermark, 1 means watermark.
                watermarkIndex = i;
                host.setWatermarkText(i == 0 ? "不加水印" : "加水印");
            }
        });
    }

    public int getPublishType() {
        return publishType;
    }

}

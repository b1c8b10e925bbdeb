/*
 * Connects a live room's chat to a WebSocket and sends text, tips, red envelopes and pictures
 * through it. setLiveInfo stores the heartbeat payload, optionally reconnects, and sends the room
 * login. onMessage then dispatches incoming frames by type: it answers ping with the heartbeat and
 * passes say and login frames to the host on the UI thread. Plain text goes straight out as a say
 * message. A message with a picked picture first compresses and uploads it, then sends the
 * returned URL. Pictures come from a one-image picker that onStart2 adds to the input panel, and
 * onResult keeps their paths in mentionList until sendText.
 */
package com.alex.e.presenter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alex.app.ApiUrls;
import com.alex.e.base.BaseActivity;
import com.alex.e.bean.live.LiveInfo;
import com.alex.e.bean.live.LiveLoginResponse;
import com.alex.e.bean.live.LivePostImage;
import com.alex.e.bean.live.LiveResponse;
import com.alex.e.bean.live.LiveResult;
import com.alex.e.bean.live.LiveSendMsg;
import com.alex.app.net.ApiClient;
import com.alex.app.net.EmptyConsumer;
import com.alex.app.net.NoOpSubscriber;
import com.alex.e.net.websocket.WsClient;
import com.alex.e.net.websocket.WsConfig;
import com.alex.e.net.websocket.WsListener;
import com.alex.e.j.contract.EmptyView;
import com.alex.e.thirdparty.compress.ImageCompressor;
import com.alex.e.ui.view.LiveCommentView;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.ToastUtil;
import com.alex.e.view.ImagePlugin;
import com.alex.e.view.InputPlugin;
import com.alex.e.view.InputPluginContainer;
import com.alex.e.view.WeiboSmileyPicker;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LivePresenter extends BaseInputPresenter<LiveCommentView> implements WsListener, EmptyView {


    /**
     * The image picker plugin; null until onStart2 builds the input panel.
     */
    private ImagePlugin pluginManager;
    private WsClient socketClient;
    private LiveInfo liveInfo;
    /**
     * Payload sent back for every ping; null until setLiveInfo runs.
     */
    private String heartbeatData;

    public LivePresenter(LiveCommentView view) {
        super(view);
        WsConfig config = new WsConfig();
        // The client is created here but not connected; openSocket, or setLiveInfo with
        // needConnect true, starts the connection.
        socketClient = new WsClient(config, this);
    }

    private void initInputPlugins() {
        inputPlugins = new InputPluginContainer(getActivity());

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        inputPlugins.setLayoutParams(params);

        pluginManager = new ImagePlugin((BaseActivity) getActivity(), inputPlugins);
        pluginManager.setListener(this);
        // Only one picture can be picked, so an upload carries at most one image.
        pluginManager.setMaxCount(1);

        inputPluginList.add(pluginManager);
        inputPlugins.setInputPlugins(inputPluginList);

        getPanel().addView(inputPlugins);
    }

    private void sendHeartbeat() {
        socketClient.sendText(heartbeatData);
    }

    private void connectSocket() {
        socketClient.reconnect();
    }

    @Override
    public void onStart2() {
        super.onStart2();
        initBadge();
        setupSmileyPicker();
        initInputPlugins();
    }

    /**
     * Hides the picture badge and clears the picker's selection; the null check covers calls made
     * before onStart2 has built the plugin.
     */
    private void closeInputPanel() {
        badgeView.hide();
        if (pluginManager != null) {
            pluginManager.clearAll();
        }
    }

    /**
     * Skipped when the presenter has no activity, so a result that arrives after the screen is
     * gone is dropped.
     */
    private void runOnUi(Runnable task) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(task);
        }
    }

    /**
     * Compression and upload both run on the io scheduler. With no observeOn, the doOnNext and
     * onError handlers also run off the main thread, which is why failures go through
     * uploadFailed's runOnUi. Example: one picked path becomes one File, is compressed and goes up
     * as one part. A success reply then sends a say message carrying the typed text and the
     * returned image_url.
     */
    private void uploadImagesAndSend(final String content, final ArrayList<String> selectedImages) {
        Observable.just(selectedImages)
                .map(new io.reactivex.functions.Function<List<String>, List<File>>() {

                    @Override
                    public List<File> apply(@NonNull List<String> strings) throws Exception {
                        List<File> images = new ArrayList<File>();
                        for (String str : strings) {
                            File file = new File(str);
                            images.add(file);
                        }
                        return ImageCompressor.getInstance().compress(images);
                    }
                })
                .flatMap(new io.reactivex.functions.Function<List<File>, ObservableSource<LivePostImage>>() {

                    @Override
                    public ObservableSource<LivePostImage> apply(@NonNull List<File> files) throws Exception {
                        HashMap<String, RequestBody> params = new HashMap<String, RequestBody>();
                        //把文件转换成请求体放到HashMap中
                        for (int i = 0; i < files.size(); i++) {
                            RequestBody image = RequestBody.create(MediaType.parse("image/*"), (File) files.get(i));
                            // The map key joins the field name image with the file's name, quotes
                            // included, so each part is labeled with its file name.
                            params.put("image\"; filename=\"" + files.get(i).getName(), image);
                        }

                        String url = ApiUrls.SOCKET_URL + "&a=imageadd";
                        return ApiClient.getApi().upload(url, params);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new EmptyConsumer<LivePostImage>() {
                    @Override
                    public void accept(@NonNull LivePostImage livePostImage) throws Exception {
                        super.accept(livePostImage);

                        // Nothing is sent unless the upload reports "success"; another status is
                        // told to the user. Null text goes out as an empty string.
                        if (TextUtils.equals(livePostImage.status, "success") && socketClient != null) {
                            LiveSendMsg liveSendMsg = new LiveSendMsg();
                            liveSendMsg.content = TextUtils.isEmpty(content) ? "" : content;
                            liveSendMsg.image_url = livePostImage.image_url;
                            liveSendMsg.type = "say";
                            socketClient.sendLiveMsg(liveSendMsg);
                        } else if (!TextUtils.equals(livePostImage.status, "success")) {
                            uploadFailed(livePostImage.message);
                        }
                    }
                })
                .subscribe(new NoOpSubscriber<LivePostImage>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // An error in compression, upload or reply handling ends here and shows
                        // the plain failure text.
                        uploadFailed(null);
                    }
                });
    }

    /**
     * The input was cleared when the message was sent, so a picture that did not go up is told to
     * the user: the server's message, or a plain one when there is none.
     */
    private void uploadFailed(final String message) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(TextUtils.isEmpty(message) ? "图片上传失败" : message);
            }
        });
    }

    @Override
    public void onOpen(Response response) {

    }

    private void joinRoom(String socket_user_login_data) {
        socketClient.sendText(socket_user_login_data);
    }

    public void setLiveInfo(LiveInfo liveInfo, boolean needConnect) {
        this.liveInfo = liveInfo;
        // The heartbeat is stored before connecting, so a ping arriving on the new connection can
        // be answered.
        heartbeatData = liveInfo.socket_heartbeat_data;
        if (needConnect)
            connectSocket();
        // The login is sent whether or not needConnect is true, so with false it relies on a
        // connection that is already open.
        joinRoom(liveInfo.socket_user_login_data);
    }

    @Override
    public void onMessage(String text) {
        LiveResult liveResult = JsonUtil.parseObject(text, LiveResult.class);

        // Frame types other than say, ping and login are ignored.
        switch (liveResult.type) {

            case "say":
                final LiveResponse response = JsonUtil.parseObject(liveResult.data, LiveResponse.class);
                // A frame that fails to parse, or arrives when there is no activity, is dropped.
                if (response != null && getActivity() != null) {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            host.onLiveResponse(response);
                        }
                    });
                }

                break;
            case "ping":
                sendHeartbeat();
                break;
            case "login":
                final LiveLoginResponse loginResponse = JsonUtil.parseObject(liveResult.data, LiveLoginResponse.class);
                if (loginResponse != null && getActivity() != null) {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // An is_own of 1 makes the host set up chat tabs from the returned
                            // user id and the stored room id; any other value passes the whole
                            // login reply to the host.
                            if (loginResponse.is_own == 1) {
                                host.setupChatTabs(loginResponse.socket_user_id, liveInfo.socket_room_id);
                            } else {
                                host.onLoginResponse(loginResponse);
                            }
                        }
                    });
                }
                break;
        }

    }

    public boolean hasImages() {
        // True when mentionList holds at least one picked picture path, as filled by onResult.
        return !ListUtil.isEmpty(mentionList);
    }

    @Override
    public void onFailure(Throwable t, Response response) {

    }

    public void sendText(String message) {
        // The picked paths are copied before closeInputPanel resets the input, so the upload works
        // from its own list.
        final boolean hasImages = hasImages();
        final ArrayList<String> uploadImages = new ArrayList<>();
        if (hasImages) {
            for (String image : mentionList) {
                uploadImages.add(image);
            }
        }
        //clear data
        closeInputPanel();
        // Without pictures the text goes out directly; nothing is sent if the client is null.
        if (!hasImages) {
            if (socketClient != null) {
                LiveSendMsg liveSendMsg = new LiveSendMsg();
                liveSendMsg.content = message;
                liveSendMsg.type = "say";
                socketClient.sendLiveMsg(liveSendMsg);
            }
        } else {
            uploadImagesAndSend(message, uploadImages);
        }
    }

    @Override
    public void onResult(Intent data, InputPlugin ip) {
        super.onResult(data, ip);
        // Only picker results carrying result_images change the selection. The list is replaced,
        // not appended, so picking again discards the earlier choice.
        if (data.hasExtra("result_images")) {
            List<String> images = data.getStringArrayListExtra("result_images");
            mentionList.clear();
            if (images.size() != 0) {
                for (String image : images) {
                    mentionList.add(image);
                }
            }
            inputPlugins.notifyDataChanged();
            updateBadge();
        }
    }

    @Override
    public void onClosing(int code, String reason) {

    }

    public void bindClick(View root) {
        root.setOnClickListener(this);
    }

    @Override
    public void release() {
        // The socket is closed before the base release runs.
        if (socketClient != null) {
            socketClient.close();
        }
        super.release();
    }

    public void sendDaShang(String amount) {
        if (socketClient != null) {
            LiveSendMsg liveSendMsg = new LiveSendMsg();
            liveSendMsg.setDaShang(amount);
            liveSendMsg.type = "say";
            socketClient.sendLiveMsg(liveSendMsg);
        }
    }

    @Override
    protected void doSend() {
        host.sendComment();
    }

    @Override
    protected void updateBadge() {
        super.updateBadge();
        // After each badge update the host is told whether the badge is showing.
        host.onShangStateChanged(badgeView.isShown());
    }

    @Override
    public void createSmileyPicker() {
        smileyPicker = new WeiboSmileyPicker(getContext());
        smileyPicker.setType(1);
    }

    public void sendHongBao(String amount, String keep_amount, String user_hongbao_id) {
        if (socketClient != null) {
            LiveSendMsg liveSendMsg = new LiveSendMsg();
            liveSendMsg.type = "say";
            liveSendMsg.setHongBao(amount, keep_amount, user_hongbao_id);
            socketClient.sendLiveMsg(liveSendMsg);
        }
    }

    public void openSocket() {
        socketClient.connect();
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

}

/*
 * Drives a user's personal space page: onInit takes the user id and name from the arguments, and
 * onStart2 asks user/userSpace for that space, keeps the parsed PersonalCenter, tells the host to
 * redraw and then fetches a blurred cover picture. Taps on the page (avatar, cover, chat, the more
 * menu, profile edit) come in as methods here and go to three lazily made helpers, one for follow
 * state, one for uploads and one for friend and blacklist actions, each given this presenter as
 * its view. Their answers come back through the contract callbacks, which flip the kept flags or
 * reload the space. Most actions do nothing until a load has stored personalCenter.
 */
package com.alex.e.mvp.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.community.PersonalCenter;
import com.alex.e.bean.misc.Result;
import com.alex.e.g.feature.AddFriendPresenter;
import com.alex.e.g.feature.AttentionPresenter;
import com.alex.e.g.feature.HeaderScalePresenter;
import com.alex.e.g.feature.ImageUploadPresenter;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.AuthView;
import com.alex.e.j.contract.FollowView;
import com.alex.e.j.contract.RefreshView;
import com.alex.e.j.contract.ResultView;
import com.alex.e.j.contract.SearchView2;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultHandler;
import com.alex.e.ui.view.PersonalCenterView;
import com.alex.app.util.ActivityUtil;
import com.alex.app.util.AppHelper;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.EventTracker;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.PathCollector;
import com.alex.app.util.ShareUtil;
import com.alex.app.util.chat.JpushImUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class PersonalCenterPresenter extends HostViewPresenter<PersonalCenterView> implements AuthView, ResultView, RefreshView, FollowView, SearchView2 {

    /**
     * Either this id or userName may be empty; when only the name is known, the id is filled in
     * from the first successful load.
     */
    private String userId;
    private String userName;
    /**
     * Null until user/userSpace answers with display_success; the friend and blacklist flags in it
     * are changed in place by the callbacks below.
     */
    private PersonalCenter personalCenter;
    /**
     * Written on an io thread after the host has already been told to redraw, so it can still be
     * null when updateUserInfo runs.
     */
    private Bitmap coverBitmap;
    private AttentionPresenter profileHelper;
    private ImageUploadPresenter avatarUploader;
    private AddFriendPresenter friendActions;
    private HeaderScalePresenter feedHelper = new HeaderScalePresenter(this);
    public PersonalCenterPresenter(PersonalCenterView host) {
        super(host);
    }

    /**
     * Opens the image pager on a one-picture list, starting at pos, with a shared-element
     * transition from anchor.
     */
    private void showImageAt(View anchor, int pos, String imageUrl) {
        ActivityUtil.startWithSharedView(getActivity(), ImageViewPagerActivity.newIntentFromUrls(getActivity(), pos, Lists.newArrayList(imageUrl), false, true), anchor);
    }

    private void showImage(View anchor, String imageUrl) {
        showImageAt(anchor, 0, imageUrl);
    }

    private void setPanelShown(boolean shown) {
        getProfileHelper().setAttentionFollowed(shown);
    }

    /**
     * The three helper getters make their helper on first use and keep it for the life of this
     * presenter.
     */
    private AddFriendPresenter getFriendActions() {
        if (friendActions == null) {
            friendActions = new AddFriendPresenter(this);
        }
        return friendActions;
    }

    private ImageUploadPresenter getAvatarUploader() {
        if (avatarUploader == null) {
            avatarUploader = new ImageUploadPresenter(this);
        }
        return avatarUploader;
    }

    private AttentionPresenter getProfileHelper() {
        if (profileHelper == null) {
            profileHelper = new AttentionPresenter(this);
        }
        return profileHelper;
    }

    /**
     * Only once the space has loaded does the tap go to the profile helper's attentionClick for
     * this user.
     */
    private void openChat() {
        if (personalCenter != null) {
            getProfileHelper().attentionClick(getContext(), userId);
        }
    }

    /**
     * Passes the space's friend-validation flag and icon along, so it needs personalCenter loaded.
     */
    private void addFriend() {
        getFriendActions().addFriend(personalCenter.isfriendvalidation, null, userId, userName, personalCenter.icon);
    }


    @Override
    public void onStart2() {
        HashMap<String, String> params = RequestParams.buildParams();
        if (!TextUtils.isEmpty(userId)) {
            params.put("spaceUid", userId);
        }
        if (!TextUtils.isEmpty(userName)) {
            params.put("spaceUserName", userName);
        }
        // Three steps on alternating threads: parse on io, report and redraw on the main thread,
        // then download the cover on io; the redraw sees the new personalCenter because the first
        // step stored it before handing the result on.
        ApiClient.getApi().post("user", "userSpace", params)
                .map(new Function<Result, Result>() {
                    @Override
                    public Result apply(Result result) throws Exception {
                        return parseSpace(result);
                    }

                    private Result parseSpace(Result result) {
                        if (TextUtils.equals(result.action, "display_success")) {
                            personalCenter = JsonUtil.parseObject(result.value, PersonalCenter.class);
                            // Filled here so that isSelf and the later actions have an id when the
                            // page was opened by name only.
                            if (TextUtils.isEmpty(userId)) {
                                userId = personalCenter.uid;
                            }
                            //value has isattend flag
                            setPanelShown(personalCenter.isAttent == 1);
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Result, Boolean>() {
                    @Override
                    public Boolean apply(Result result) throws Exception {
                        return handleSpaceResult(result);
                    }

                    private Boolean handleSpaceResult(Result result) {
                        ResultHandler.handleResult(getContext(), result);
                        if (TextUtils.equals(result.action, "display_success")) {
                            host.updateUserInfo();
                        }
                        // The boolean decides whether the next step downloads the cover; any other
                        // action skips it.
                        return TextUtils.equals(result.action, "display_success");
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean success) throws Exception {
                        return loadCover(success);
                    }

                    private Boolean loadCover(Boolean success) {
                        if (success) {
                            coverBitmap = ImageUtils.downloadBlurredBitmap(getActivity(), personalCenter.coverImageUrl);
                        }
                        return success;
                    }
                })
                .compose(host.bindUntilDestroyView())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new NoOpSubscriber());
    }

    public void loadFeedPage(int page) {
        feedHelper.setHeaderHeight(page);
    }


    @Override
    public void onResult(int request, int result, Intent data) {
        super.onResult(request, result, data);
        // 300 is the code openEditProfile starts the edit page with, and -1 is the platform's
        // RESULT_OK; any change there reloads the whole space.
        if (request == 300 && result == -1) {
            //有操作
            PersonalCenterPresenter.this.onStart2();
        }
    }

    public void bindFeedItem(int pos, View convertView) {

        feedHelper.onScrolled(pos, convertView);
    }

    @Override
    public void showResult(int requestCode, boolean result, String msg) {
        // A successful friend action flips isfriend between 0 and 1 rather than reading it again
        // from the server.
        if (result) {
            //成功
            personalCenter.isfriend = personalCenter.isfriend == 0 ? 1 : 0;
        }
    }

    @Override
    public void onInit(Bundle args) {
        // Argument "0" holds the user id and "1" the user name; either may be absent.
        userId = args.getString("0");
        userName = args.getString("1");
    }


    public void showMorePopup(View anchor) {
        if (personalCenter != null) {
            // The menu is built from whether this is the user's own space and the current friend
            // and blacklist flags.
            getFriendActions().showMoreMenu(anchor, isSelf(), personalCenter.isfriend == 1, personalCenter.isblacklist == 1);
        }
    }

    @Override
    public void showError(String str) {
        // The chosen entry arrives as its label text and is matched against the labels listed
        // below; nothing happens before the space has loaded or while the id is unknown.
        if (!TextUtils.isEmpty(userId) && personalCenter != null) {
            switch (str) {
                case "移除黑名单":
                    friendActions.updateBlacklist(userId, true);
                    break;
                case "加入黑名单":
                    friendActions.updateBlacklist(userId, false);
                    break;
                case "取消好友":
                    getFriendActions().cancelFriend(userId);
                    break;
                case "加为好友":
                    EventTracker.onEvent(getContext(), "start_quick_chat_add_direct", "个人中心聊天右上角_直接加好友");
                    addFriend();
                    break;
                case "举报":
                    startActivity2(SimpleActivity.newIntentWithListAndInt(getContext(), 46, userId, null, null, 0));
                    break;
                case "分享":
                    ShareUtil.share(host, personalCenter.share_title, personalCenter.share_desc, personalCenter.share_image_url, personalCenter.share_url, userId);
                    break;
                case "复制链接":
                    AppHelper.copyToClipboard(GlobalConfig.getUserHomeUrl(userId), null);
                    break;
            }
        }
    }

    @Override
    public void showOutcome(boolean success, String uid) {
        // A success with a uid reloads the space so its flags match the server.
        if (success && !TextUtils.isEmpty(uid)) {
            onStart2();
        }
    }

    @Override
    public void showBindResult(boolean list, boolean unbind, String message) {
        // list true sets isblacklist to 0, false sets it to 1, whatever message came with it.
        if (list) {
            personalCenter.isblacklist = 0;
        } else {
            personalCenter.isblacklist = 1;
        }
    }


    public void onAvatarClick(View anchor) {
        // On one's own space the avatar is replaced: the first picked and cropped path is
        // uploaded; on anyone else's it is shown full size.
        if (isSelf()) {
            //上传头像
            ImageUtils.pickAvatar(getActivity(), new PathCollector() {
                @Override
                public void getPaths(List<String> path) {
                    if (!ListUtil.isEmpty(path)) {
                        getAvatarUploader().uploadFace(new File(path.get(0)));
                    }
                }
            }, ImageUtils.createCropInfo(ImageUtils.CropMode.AVATAR));
        } else {
            if (personalCenter != null) {
                showImage(anchor, personalCenter.icon);
            }
        }
    }

    public void onCoverClick(View anchor) {
        // An empty cover URL opens nothing.
        if (personalCenter != null && !TextUtils.isEmpty(personalCenter.coverImageUrl)) {
            showImage(anchor, personalCenter.coverImageUrl);
        }
    }

    public String getUid() {
        return userId;
    }

    public PersonalCenter getPersonalCenter() {
        return personalCenter;
    }

    public boolean isSelf() {
        // False until the space has loaded, even when the id already matches the logged-in user.
        return personalCenter != null && TextUtils.equals(LoginChecker.getLoginUid(), userId);
    }

    public boolean isPanelShown() {
        return getProfileHelper().isAttentionFollowed();
    }


    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public void onChatClick() {
        if (personalCenter != null&&!isSelf()) {
            // Chat opens only when the IM connect status is 1; otherwise a dialog offers to open
            // page 60, and its second button just closes it.
            if (AppState.getUserData().imJiGuangConnectStatus == 1) {
            JpushImUtil.openChat(getContext(), userId, personalCenter.username);
            EventTracker.onEvent(getContext(), "start_quick_chat", "个人中心聊天点击");
            } else {
                DialogUtils.showDialog(getActivity(), "您关闭了私聊功能，想要开启吗？", "前往开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转
                        startActivity2(SimpleActivity.newIntent(getActivity(), 60));
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        }
    }

    public void onFriendAction() {
        // On one's own space this button edits the profile; elsewhere it goes to openChat.
        if (isSelf()) {
            openEditProfile();
        } else {
            openChat();
        }
    }

    public void openEditProfile() {
        if (isSelf()) {
            // Started for result with code 300, which onResult answers with a reload.
            startActivityForResult3(SimpleActivity.newIntent(getContext(), 29), 300);
        }
    }

    @Override
    public void refresh() {
        host.updateFocusState();
    }

    public void pickCoverImage() {
        // The cover is cropped in BACKGROUND mode and the first path goes to the same uploader as
        // the avatar.
        ImageUtils.pickAndCropImage(getActivity(), new PathCollector() {
            @Override
            public void getPaths(List<String> path) {
                if (!ListUtil.isEmpty(path)) {
                    getAvatarUploader().uploadCover(new File(path.get(0)));
                }
            }
        }, ImageUtils.createCropInfo(ImageUtils.CropMode.BACKGROUND));
    }
}

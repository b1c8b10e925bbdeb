/*
 * Shows and edits the logged-in user's profile: avatar, name, honor, gender, phone, email,
 * password and linked WeChat, QQ and Weibo accounts. initViews first fills the rows from cached
 * login data, then loadData fetches the server profile into personalInfo, refreshes the rows and,
 * on that first load only, sets the three bind switches. Each edit ends by calling
 * loadPersonalInfo(true), which also tells the host activity "RESULT_OK". Edits here are the
 * avatar upload, gender choice, bind or unbind, phone or email screens returning, and the dialog
 * callback. Binding runs switch click, then ShareSDK authorization, then onComplete, then
 * bindOpenAccount; a cancel or error turns the switch back off.
 */
package com.alex.e.fragment.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import cn.jpush.im.api.BasicCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.app.ApiUrls;
import com.alex.e.base.BaseDialogFragment;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.community.EditPersonalInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserData;
import com.alex.e.fragment.menu.UserInfoDialogFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.thirdparty.multi_image_selector.bean.CropInfo;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.PathCollector;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.chat.JpushImUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 用户信息设置
 */
public class UserInfoEditFragment extends BaseFragment implements View.OnClickListener, PlatformActionListener, BaseDialogFragment.StringCallback {

    /**
     * Both request codes make onActivityResult reload the profile when the launched screen returns
     * RESULT_OK; other result codes are ignored.
     */
    public static int REQUEST_CODE_PHONE = 12345;  ///< 绑定手机获取结果
    public static int REQUEST_CODE_EMAIL = 23456;  ///< 绑定邮箱获取结果

    @BindView(R.id.rl_user_icon) RelativeLayout mRlUserIcon;
    @BindView(R.id.iv_user_icon) ImageView mIvUserIcon;
    @BindView(R.id.rl_user_name) RelativeLayout mRlUserName;
    @BindView(R.id.tv_user_name) TextView mTvUserName;
    @BindView(R.id.rl_user_honor) RelativeLayout mRlUserHonor;
    @BindView(R.id.tv_user_honor) TextView mTvUserHonor;
    @BindView(R.id.rl_sex) RelativeLayout mRlSex;
    @BindView(R.id.tv_sex) TextView mTvSex;
    @BindView(R.id.rl_phone) RelativeLayout mRlPhone;
    @BindView(R.id.tv_phone) TextView mTvPhone;
    @BindView(R.id.tv_email) TextView tv_email;
    @BindView(R.id.rl_password) RelativeLayout mRlPassword;
    @BindView(R.id.cb_wechat) SwitchCompat mCbWechat;
    @BindView(R.id.cb_sina) SwitchCompat mCbSina;
    @BindView(R.id.cb_qq) SwitchCompat mCbQQ;
    @BindView(R.id.rl_phone_jia) RelativeLayout rl_phone_jia;
    @BindView(R.id.rl_email) RelativeLayout rl_email;
    @BindView(R.id.fl_more) FrameLayout fl_more;

    /**
     * Null until the first loginInfo response succeeds; most click handlers do nothing while it is
     * null, and updateBindStatus writes bind statuses into it before the server answers.
     */
    private EditPersonalInfo personalInfo; ///< 个人信息
    /**
     * Set after the first successful load; only that first load copies bind statuses onto the
     * switches, so later reloads leave the switches as the bind and unbind paths set them.
     */
    private boolean infoLoaded; ///< 个人信息是否已加载过

    /**
     * Turns off the switch of a platform whose authorization was cancelled or failed, matching the
     * platform's stored name against "wechat", "qq" and "weibo"; other names change nothing. The
     * null check on mCbWechat skips the work once the views have been unbound.
     */
    private void resetBindSwitch(Platform platform) {
        LogUtil.logMessage("cancel");
        if (mCbWechat != null) {
            String name = platform.getDb().getPlatformNname();
            switch (name) {
                case "wechat":
                    mCbWechat.setChecked(false);
                    break;
                case "qq":
                    mCbQQ.setChecked(false);
                    break;
                case "weibo":
                    mCbSina.setChecked(false);
                    break;
            }
        }
    }

    /**
     * Only the value "1" triggers a reload with refresh, which also reports RESULT_OK to the host
     * activity; any other value is ignored.
     */
    @Override
    public void onValue(String value) {
        if (value.equals("1")) {
            loadPersonalInfo(true);
        }
    }

    /**
     * Posts c=user, a=loginInfo and acts only on the action "display_success"; other actions are
     * dropped without a message. refresh is false only for the initial load from loadData, and
     * every edit path passes true.
     */
    public void loadPersonalInfo(final boolean refresh) {
        ApiClient.postAsync(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                if (TextUtils.equals(result.action, "display_success")) {
                    // Replaces personalInfo wholesale, so optimistic bind statuses written by
                    // updateBindStatus are overwritten with the server's values.
                    personalInfo = JsonUtil.parseObject(result.value, EditPersonalInfo.class);
                    // 更新缓存里的登录信息
                    LoginChecker.onLogin(LoginChecker.toUserData(personalInfo), 2);
                    JpushImUtil.syncGender();
                    showPersonalInfo();
                    if (!infoLoaded) {
                        updateBindSwitches();
                    }
                    // With refresh the host activity must implement FragmentListener, since
                    // getActivity() is cast to it; it is told "RESULT_OK" after every successful
                    // edit reload.
                    if (refresh) {
                        ((FragmentListener) getActivity()).onStringResult("RESULT_OK");
                    }
                    infoLoaded = true;
                }
            }
        }, "c", "user", "a", "loginInfo");
    }

    /**
     * Uploads the avatar file as a multipart part through user/faceAdd, showing a non-cancelable
     * progress dialog for the whole request. On the action "operate_parse_success" it reloads the
     * profile and pushes the same file to the chat service; otherwise it toasts the server's
     * message.
     */
    private void uploadAvatar(final File file) {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage("正在上传头像...");
        dialog.setCancelable(false);
        dialog.show();

        HashMap<String, RequestBody> params = new HashMap<>();
        // For a file a.jpg the key is image"; filename="a.jpg: the part name image plus a filename
        // attribute, lacking only its outer quotes, so it forms a valid pair when placed inside
        // name="...".
        String key = "image\"; filename=\"" + file.getName();
        RequestBody value = RequestBody.create(MediaType.parse("image/*"), file);
        params.put(key, value);

        // The result is handled in doOnNext; the subscriber only adds the network-error toast and
        // closes the dialog.
        ApiClient.getApi()
                .uploadFile("user", "faceAdd", params)
                .compose(this.<Result>bindUntilDestroyView())
                .compose(RxSchedulers.<Result>io())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "operate_parse_success")) {
                            loadPersonalInfo(true);
                            sendImageMessage(file);
                        } else {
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

    /**
     * Sends the new avatar to the chat service through JpushImUtil.updateAvatar; the result code
     * and message are only logged, so a failure there does not change the profile screen.
     */
    private void sendImageMessage(File file) {
        JpushImUtil.updateAvatar(file, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                LogUtil.logMessage(" i " + i + " s " + s);
            }
        });
    }

    /**
     * Starts UCrop on the host activity, cropping the image at path into a new file named by the
     * current time in milliseconds inside the app's image cache folder, with the avatar aspect
     * ratio and size limits from createCropInfo. The cropped file comes back through the
     * UCrop.REQUEST_CROP branch of onActivityResult, which uploads it.
     */
    private void cropImage(String path) {
        File dir = new File(getActivity().getCacheDir() + ApiUrls.IMAGE_CACHE_DIR);
        // mkdirs creates the cache folder and any missing parents so UCrop has somewhere to write.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, +System.currentTimeMillis() + ".jpg");

        CropInfo cropInfo = ImageUtils.createCropInfo(ImageUtils.CropMode.AVATAR);
        UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(new File(file.getAbsolutePath())))
                .withAspectRatio((float) cropInfo.aspectX, (float) cropInfo.aspectY).withMaxResultSize(cropInfo.maxWidth, cropInfo.maxHeight)
                .start(getActivity());
    }

    /**
     * Registers the just-authorized third-party account with the server. The bind status is set to
     * 1 before the request and reset to 0 if the server does not answer "operate_prompt_success",
     * so personalInfo reflects the attempt while it runs.
     */
    protected void bindOpenAccount(final String bindType, String userName, String userIcon, String userId, String unionId) {
        updateBindStatus(bindType, 1);
        HashMap<String, String> params = RequestParams.buildParams("operateType", "bind_add", "bindType", bindType, "nickName", userName, "iconUrl", userIcon);
        // Weibo identifies the user with weiboUserId, the other types with openId; unionId is sent
        // for every type and is non-empty only for WeChat, as onComplete passes "" for QQ and
        // Weibo.
        if ("weibo".equals(bindType)) {
            params.put("weiboUserId", userId);
        } else {
            params.put("openId", userId);
        }
        params.put("unionId", unionId);
        params.put("c", "user");
        params.put("a", "loginOpenId");
        // Sent as a GET with c=user, a=loginOpenId and operateType=bind_add; the server message is
        // toasted whatever the outcome.
        ApiClient.getWithParamsAsync(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ToastUtil.show(result.value);
                // The switches are touched only while the views are bound; after unbind the result
                // is only toasted.
                if (mCbQQ != null) {
                    if (TextUtils.equals(result.action, "operate_prompt_success")) {
                        switch (bindType) {
                            case "wechat":
                                mCbWechat.setChecked(true);
                                break;
                            case "weibo":
                                mCbSina.setChecked(true);
                                break;
                            case "qq":
                                mCbQQ.setChecked(true);
                                break;
                        }
                        // Only the success branch reloads the profile; a failed bind just rolls
                        // back the status and the switch.
                        loadPersonalInfo(true);
                    } else {
                        updateBindStatus(bindType, 0);

                        switch (bindType) {
                            case "wechat":
                                mCbWechat.setChecked(false);
                                break;
                            case "weibo":
                                mCbSina.setChecked(false);
                                break;
                            case "qq":
                                mCbQQ.setChecked(false);
                                break;
                        }
                    }
                }
            }
        }, params);
    }

    /**
     * Maps bindType to the matching status field of personalInfo, where 1 means bound and 0
     * unbound as onClick and updateBindSwitches read them; unknown types change nothing, and
     * personalInfo must already be loaded.
     */
    private void updateBindStatus(String bindType, int sstatus) {
        if ("wechat".equals(bindType)) {
            personalInfo.bindWechatStatus = sstatus;
        } else if ("weibo".equals(bindType)) {
            personalInfo.bindWeiboStatus = sstatus;
        } else if ("qq".equals(bindType)) {
            personalInfo.bindQQStatus = sstatus;
        }
    }

    /**
     * Wires every clickable row and switch to onClick, then fills the rows from cached login data
     * so they show values before loadData's network response arrives.
     */
    @Override
    protected void initViews() {
        mRlUserIcon.setOnClickListener(this);
        mRlUserName.setOnClickListener(this);
        mRlUserHonor.setOnClickListener(this);
        mRlSex.setOnClickListener(this);
        mRlPhone.setOnClickListener(this);
        mRlPassword.setOnClickListener(this);
        mCbWechat.setOnClickListener(this);
        mCbSina.setOnClickListener(this);
        mCbQQ.setOnClickListener(this);
        rl_phone_jia.setOnClickListener(this);
        rl_email.setOnClickListener(this);
        fl_more.setOnClickListener(this);


        showCachedUserData();

        // The extra-account row is hidden when no URL is configured, since its click opens that
        // URL in a web view.
        if (TextUtils.isEmpty(GlobalConfig.getAuthPhoneMoreAccountUrl())) {
            rl_phone_jia.setVisibility(View.GONE);
        }
    }

    /**
     * The initial load passes refresh=false so the host activity is not told RESULT_OK just for
     * opening the screen.
     */
    @Override
    protected void loadData() {
        loadPersonalInfo(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_edit;
    }

    /**
     * Handles two independent cases: the phone or email screen returning RESULT_OK triggers a
     * reload, and the UCrop result uploads the cropped file or toasts the crop error. A cancelled
     * crop does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_CODE_PHONE || requestCode == REQUEST_CODE_EMAIL) && resultCode == Activity.RESULT_OK) {
            LogUtil.logMessage("onActivityResult getData");
            loadPersonalInfo(true);
        }
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    // The crop output Uri is the file Uri built in cropImage, so its path is the
                    // cropped file written there.
                    uploadAvatar(new File(resultUri.getPath()));
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                Throwable cropError = UCrop.getError(data);
                if (cropError != null)
                    ToastUtil.show(cropError.getMessage());
            }
        }
    }

    /**
     * Called when the user abandons authorization; the switch turned on by the click is turned
     * back off.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        resetBindSwitch(platform);
    }

    /**
     * Clicking a SwitchCompat flips it before this runs, so bind or unbind is chosen from
     * personalInfo's status, not from the switch state. Rows that depend on profile data ignore
     * clicks until personalInfo is loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user_icon:
                if (personalInfo != null) {
                    showAvatarChooser();
                }
                break;
            case R.id.rl_user_name:
                if (personalInfo != null) {
                    showNameDialog();
                }
                break;
            case R.id.rl_sex:
                if (personalInfo != null) {
                    showGenderDialog();
                }
                break;
            case R.id.rl_user_honor:
                if (personalInfo != null) {
                    showHonorDialog();
                }
                break;
            case R.id.fl_more:
                // The page opens only once the login check passes.
                if (LoginChecker.checkLogin(getContext(), true)) {
                    Intent intent = SimpleActivity.newIntent(getContext(), 69);
                    startActivity(intent);
                }
                break;
            case R.id.rl_phone:
                if (personalInfo != null) {
                    openPhoneEdit();
                }
                break;
            case R.id.rl_phone_jia:
                // Opens the configured extra-account URL; this row is hidden in initViews when
                // that URL is empty.
                getActivity().startActivity(WebViewActivity.createIntent(getContext(), GlobalConfig.getAuthPhoneMoreAccountUrl()));
                break;
            case R.id.rl_password:
                if (personalInfo != null) {
                    openPasswordEdit();
                }
                break;

            //带返回值
            case R.id.rl_email:
                // Email editing reads the current email from the cached user data, not
                // personalInfo, and is not gated on the profile load; a RESULT_OK return reloads
                // the profile.
                startActivityForResult(SimpleActivity.newIntentWithStrings(getContext(), 68, AppState.getUserData().email, null), REQUEST_CODE_EMAIL);
                break;


            case R.id.rl_wechat:
            case R.id.cb_wechat:
                if (personalInfo != null) {
                    // Status 0 starts third-party authorization; any other value asks to unbind.
                    if (personalInfo.bindWechatStatus == 0) {
                        bindWechat();
                    } else {
                        confirmUnbind("wechat");
                    }
                }
                break;
            case R.id.rl_qq:
            case R.id.cb_qq:
                if (personalInfo != null) {
                    if (personalInfo.bindQQStatus == 0) {
                        bindQQ();
                    } else {
                        confirmUnbind("qq");
                    }
                }
                break;
            case R.id.rl_sina:
            case R.id.cb_sina:
                if (personalInfo != null) {
                    if (personalInfo.bindWeiboStatus == 0) {
                        bindWeibo();
                    } else {
                        confirmUnbind("weibo");
                    }
                }
                break;
        }
    }

    /**
     * Builds the platform-specific question; an unknown platform leaves message null. Confirming
     * turns the switch off and then sends the unbind request.
     */
    private void confirmUnbind(final String platform) {
        String message = null;
        if ("wechat".equals(platform)) {
            message = "确定解除微信绑定吗？";
        } else if ("weibo".equals(platform)) {
            message = "确定解除新浪微博绑定吗？";
        } else if ("qq".equals(platform)) {
            message = "确定解除QQ绑定吗？";
        }
        // The switch stays on until the unbind is confirmed, so dismissing the dialog keeps it on.
        setBindSwitch(platform, true);
        DialogUtils.showConfirmDialog(getContext(), message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setBindSwitch(platform, false);
                unbindPlatform(platform);
            }
        });
    }

    /**
     * Sets the switch for bindType with no null checks, so it must only run while the views are
     * bound; unknown types do nothing.
     */
    private void setBindSwitch(String bindType, boolean checked) {
        if ("wechat".equals(bindType)) {
            mCbWechat.setChecked(checked);
        } else if ("weibo".equals(bindType)) {
            mCbSina.setChecked(checked);
        } else if ("qq".equals(bindType)) {
            mCbQQ.setChecked(checked);
        }
    }

    /**
     * Marks the platform unbound in personalInfo before the request, then toasts the server
     * message and reloads whatever the result. After the first load the reload refreshes
     * personalInfo only, so the switch keeps the off state set on confirmation.
     */
    private void unbindPlatform(final String bindType) {
        updateBindStatus(bindType, 0);
        ApiClient.getAsync(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ToastUtil.show(result.value);
                loadPersonalInfo(true);
            }
        }, "c", "user", "a", "loginOpenId", "operateType", "bind_delete", "bindType", bindType);
    }

    /**
     * Success callback for the authorization started in loginWithPlatform; only action code 8 is
     * handled. The platform name picks the bind type, and the platform's stored user name, icon
     * and id go to bindOpenAccount; only WeChat supplies a unionid.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        LogUtil.logMessage("onComplete");
        if (i == 8) {
            PlatformDb db = platform.getDb();
            String name = db.getPlatformNname();
            if (Wechat.NAME.equals(name)) {
                bindOpenAccount("wechat", db.getUserName(), db.getUserIcon(), db.getUserId(), db.get("unionid"));
            } else if (QQ.NAME.equals(name)) {
                bindOpenAccount("qq", db.getUserName(), db.getUserIcon(), db.getUserId(), "");
            } else if (SinaWeibo.NAME.equals(name)) {
                bindOpenAccount("weibo", db.getUserName(), db.getUserIcon(), db.getUserId(), "");
            }
        }
    }

    /**
     * An authorization failure is treated like a cancel: the switch goes back off and no request
     * is sent.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        resetBindSwitch(platform);
    }

    /**
     * A still-valid authorization is removed first, so each bind asks the user to authorize again;
     * results come back to onComplete, onCancel or onError on this fragment.
     */
    private void loginWithPlatform(Platform platform) {
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        platform.showUser(null);
    }

    /**
     * Each bind creates a fresh platform object and hands it to loginWithPlatform, as bindQQ and
     * bindWechat do too.
     */
    private void bindWeibo() {
        Platform platform = new SinaWeibo();
        loginWithPlatform(platform);
    }

    private void bindQQ() {
        Platform platform = new QQ();
        loginWithPlatform(platform);
    }

    private void bindWechat() {
        Platform platform = new Wechat();
        loginWithPlatform(platform);
    }

    /**
     * Offers camera or gallery. A camera photo goes through cropImage and is uploaded after
     * cropping; a gallery pick passes the avatar crop settings to pickAvatar and uploads the first
     * returned path directly. An empty path list does nothing.
     */
    private void showAvatarChooser() {
        DialogUtils.showListDialog(getActivity(), new String[]{"拍照", "从相册选择"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            ImageUtils.openCamera(getActivity(), new PathCollector() {
                                @Override
                                public void getPaths(List<String> paths) {
                                    if (!ListUtil.isEmpty(paths)) {
                                        cropImage(paths.get(0));
                                    }
                                }
                            });
                        } else {
                            ImageUtils.pickAvatar(getActivity(), new PathCollector() {
                                @Override
                                public void getPaths(List<String> paths) {
                                    if (!ListUtil.isEmpty(paths)) {
                                        uploadAvatar(new File(paths.get(0)));
                                    }
                                }
                            }, ImageUtils.createCropInfo(ImageUtils.CropMode.AVATAR));
                        }
                    }
                });
    }

    /**
     * Fills the rows from the cached login data in AppState; with no cached data the views keep
     * their layout defaults. The masking and blank-field rules match showPersonalInfo, which reads
     * the server copy's differently named fields.
     */
    private void showCachedUserData() {
        UserData data = AppState.getUserData();
        if (data != null) {
            ImageUtils.loadImage(data.bbsUserIcon, mIvUserIcon);
            mTvUserName.setText(data.bbsUserName);
            mTvSex.setText(data.bbsUserGender);
            String phone = data.authPhoneNum;
            if (!TextUtils.isEmpty(phone)) {
                try {
                    // Keeps the first three and last four characters, e.g. 13812345678 becomes
                    // 138****5678. A number shorter than four characters makes substring throw,
                    // and the catch leaves it shown unmasked.
                    phone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTvPhone.setText(phone);
            } else {
                mTvPhone.setText("");
            }

            String honor = data.bbsUserHonor;
            if (!TextUtils.isEmpty(honor)) {
                mTvUserHonor.setText(honor);
            } else {
                mTvUserHonor.setText("");
            }

            String email = data.email;
            if (!TextUtils.isEmpty(email)) {
                tv_email.setText(email);
            } else {
                tv_email.setText("");
            }


        }
    }

    /**
     * Renders the freshly loaded personalInfo over the cached values; empty phone, honor and email
     * fields are cleared rather than left showing the cached text.
     */
    private void showPersonalInfo() {
        if (personalInfo != null) {
            ImageUtils.loadImage(personalInfo.userIcon, mIvUserIcon);
            mTvUserName.setText(personalInfo.userName);
            mTvSex.setText(personalInfo.userGender);
            String phone = personalInfo.authPhoneNum;
            if (!TextUtils.isEmpty(phone)) {
                try {
                    // Same masking as showCachedUserData, with the same unmasked fallback for
                    // numbers shorter than four characters.
                    phone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTvPhone.setText(phone);
            } else {
                mTvPhone.setText("");
            }
            String honor = personalInfo.userHonor;
            if (!TextUtils.isEmpty(honor)) {
                mTvUserHonor.setText(honor);
            } else {
                mTvUserHonor.setText("");
            }
            String email = personalInfo.email;
            if (!TextUtils.isEmpty(email)) {
                tv_email.setText(email);
            } else {
                tv_email.setText("");
            }
        }
    }

    /**
     * Copies the server bind statuses onto the three switches: 1 turns a switch on, any other
     * value turns it off. It is called only on the first successful load and is skipped if the
     * views are already unbound.
     */
    private void updateBindSwitches() {
        if (mCbQQ != null) {
            if (personalInfo.bindQQStatus == 1) {
                mCbQQ.setChecked(true);
            } else {
                mCbQQ.setChecked(false);
            }

            if (personalInfo.bindWechatStatus == 1) {
                mCbWechat.setChecked(true);
            } else {
                mCbWechat.setChecked(false);
            }

            if (personalInfo.bindWeiboStatus == 1) {
                mCbSina.setChecked(true);
            } else {
                mCbSina.setChecked(false);
            }
        }
    }

    /**
     * Opens the shared edit dialog with the current name; showHonorDialog uses the same dialog
     * with the honor text and a different second argument.
     */
    private void showNameDialog() {
        UserInfoDialogFragment dialogFragment = UserInfoDialogFragment.newInstance(personalInfo.userName, 0);
        dialogFragment.show(getChildFragmentManager(), "");
    }

    /**
     * Maps the first choice (男) to "1" and any other to "2", then sends it to user/updateGender.
     * It reloads on "operate_prompt_success" and passes every result to
     * ResultHandler.handleResult.
     */
    private void showGenderDialog() {
        final String[] genders = new String[]{"男", "女"};
        DialogUtils.showListDialog(getContext(), genders, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String gender = which == 0 ? "1" : "2";
                ApiClient.getAsync(UserInfoEditFragment.this, new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals("operate_prompt_success", result.action)) {
                            loadPersonalInfo(true);
                        }
                        ResultHandler.handleResult(getContext(), result);
                    }
                }, "c", "user", "a", "updateGender", "num", gender);
            }
        });
    }

    /**
     * Passes the current unmasked phone number to the phone screen; its RESULT_OK reaches
     * onActivityResult through REQUEST_CODE_PHONE.
     */
    private void openPhoneEdit() {
        Intent intent = SimpleActivity.newIntentWithStrings(getContext(), 32, personalInfo.authPhoneNum, null);
        startActivityForResult(intent, REQUEST_CODE_PHONE);
    }

    private void showHonorDialog() {
        UserInfoDialogFragment dialogFragment = UserInfoDialogFragment.newInstance(personalInfo.userHonor, 1);
        dialogFragment.show(getChildFragmentManager(), "");
    }

    /**
     * Started without a request code, so a password change does not trigger a profile reload here.
     */
    private void openPasswordEdit() {
        Intent intent = SimpleActivity.newIntent(getContext(), 31);
        startActivity(intent);
    }
}

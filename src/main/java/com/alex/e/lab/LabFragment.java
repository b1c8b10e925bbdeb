/*
 * Screen of developer switches and shortcuts. initViews copies stored boolean preferences into the
 * switches, and onCheckedChanged writes each switch change back under the same key, so the key
 * strings in the two methods must stay paired. Buttons go through onClick: two parse numbers from
 * text boxes and store them via saveNumericSetting, others open activities with typed ids, flip a
 * static flag on ActivityUtil, show a random toast or post a test notification. Views reach the
 * fields through LabFragment_ViewBinding, which also attaches the listeners.
 */
package com.alex.e.lab;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.base.BaseFragment;
import com.alex.app.util.ActivityUtil;
import com.alex.app.util.AppHelper;
import com.alex.app.util.AppState;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.ToastUtil;

/**
 * 功能相关的设置
 *
 */

public class LabFragment extends BaseFragment {


    /**
     * Each preference read has its own default: the four weibo switches start on when nothing is
     * stored, the rest start off. If the switch listeners are already attached, a setChecked that
     * changes a switch calls onCheckedChanged, which only writes the same value back.
     */
    @Override protected void initViews() {
        mSkipAd.setChecked(PrefUtil.getBoolean(getActivity(), "LAB_SKIP_AD", false));
        mSkipHome.setChecked(PrefUtil.getBoolean(getActivity(), "LAB_SKIP_HOME", false));
        mSkipHtpp.setChecked(PrefUtil.getBoolean(getActivity(), "LAB_SKIP_HTTP", false));
        mWeiboLongClick.setChecked(PrefUtil.getBoolean(getActivity(), "LAB_WEIBO_LONG_CLICK", true));
        mWeiboComment.setChecked(PrefUtil.getBoolean(getActivity(), "LAB_WEIBO_COMMENT", true));
        mWeiboLike.setChecked(PrefUtil.getBoolean(getActivity(), "LAB_WEIBO_LIKE", true));
        mWeiboImages.setChecked(PrefUtil.getBoolean(getActivity(), "LAB_WEIBO_IMAGES", true));
        mCrashNotClear.setChecked(PrefUtil.getBoolean(getActivity(), "LAB_CRASH_CLEAR", false));
        sc_register.setChecked(PrefUtil.getBoolean(getActivity(), "LAB_REGISTER", false));
        log.setChecked(PrefUtil.getBoolean(getActivity(), "LAB_LOG", false));
        newWebView.setChecked(PrefUtil.getBoolean(getActivity(), "LAB_WEBVIEW", false));
        // tv_uid keeps its layout text when no user data is present.
        if (AppState.getUserData() != null) {
            tv_uid.setText("uid=  " + AppState.getUserData().bbsUid);
        }
    }


    /**
     * Empty: all state on this screen comes from preferences in initViews.
     */
    @Override protected void loadData() {

    }

    public static LabFragment newInstance() {
        return new LabFragment();
    }

    /**
     * Every id listed here needs a case below, or changes to that switch are dropped; the binding
     * class attaches this method to each of these eleven switches.
     */
    @OnCheckedChanged({
                              R.id.skipAd, R.id.skipHome, R.id.skiHttp, R.id.weiboLongClick,
                              R.id.weiboLike, R.id.weiboComment, R.id.weiboImages, R.id.crashNotClear, R.id.sc_register,R.id.log,R.id.newWebView
                      })
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case stores isChecked under the key initViews reads for that switch; renaming a key
        // in one place but not the other makes the switch lose its state.
        switch (buttonView.getId()) {
            case R.id.skipAd:
                PrefUtil.putBoolean(getActivity(), "LAB_SKIP_AD", isChecked);
                break;
            case R.id.newWebView:
                PrefUtil.putBoolean(getActivity(), "LAB_WEBVIEW", isChecked);
                break;
            case R.id.skipHome:
                PrefUtil.putBoolean(getActivity(), "LAB_SKIP_HOME", isChecked);
                break;
            case R.id.skiHttp:
                // This switch alone shows a toast, and it does so before the value is stored.
                ToastUtil.show("需关掉进程，重进");
                PrefUtil.putBoolean(getActivity(), "LAB_SKIP_HTTP", isChecked);
                break;
            case R.id.weiboLongClick:
                PrefUtil.putBoolean(getActivity(), "LAB_WEIBO_LONG_CLICK", isChecked);
                break;
            case R.id.sc_register:
                PrefUtil.putBoolean(getActivity(), "LAB_REGISTER", isChecked);
                break;
            case R.id.weiboLike:
                PrefUtil.putBoolean(getActivity(), "LAB_WEIBO_LIKE", isChecked);
                break;
            case R.id.log:
                PrefUtil.putBoolean(getActivity(), "LAB_LOG", isChecked);
                break;
            case R.id.weiboComment:
                PrefUtil.putBoolean(getActivity(), "LAB_WEIBO_COMMENT", isChecked);
                break;
            case R.id.weiboImages:
                PrefUtil.putBoolean(getActivity(), "LAB_WEIBO_IMAGES", isChecked);
                break;
            case R.id.crashNotClear:
                PrefUtil.putBoolean(getActivity(), "LAB_CRASH_CLEAR", isChecked);
                break;
        }
    }

    /**
     * Parses the text and stores it under key. Empty text does nothing. Text that does not parse
     * makes parseInt or parseFloat throw NumberFormatException, which is caught here and nothing
     * is saved. When isInt is false, LabConfig.scaleFactor is set whatever the key is.
     */
    private void saveNumericSetting(String value, String key, boolean isInt) {
        // TextUtils.isEmpty is true for null and for "", so both skip parsing with no toast. Text
        // of only spaces is not empty and reaches the parser.
        if (!TextUtils.isEmpty(value)) {
            try {
            if (isInt) {
                // Integer.parseInt does not trim, so " 12" throws and shows the format-error
                // toast, while "12" stores 12.
                int temp = Integer.parseInt(value);
                PrefUtil.putInt(getActivity(), key, temp);
                ToastUtil.show("更新为:"+temp);
            } else {
                // Float.parseFloat trims surrounding whitespace and also accepts forms such as
                // "NaN" and "1e2"; "1.5" sets scaleFactor to 1.5 and stores 1.5.
                float temp = Float.parseFloat(value);
                // The static field changes in memory at once, in addition to the stored preference
                // below.
                LabConfig.scaleFactor = temp;
                PrefUtil.putFloat(getActivity(), key, temp);
                ToastUtil.show("更新为:"+temp);
            }
            } catch (NumberFormatException e) {
                ToastUtil.show("格式错误");
            }
        }
    }

    /**
     * Every id here is wired by the binding class through a debouncing listener; an id with no
     * case below does nothing.
     */
    @OnClick({
                     R.id.weiboSingleImageSizeOk, R.id.threadWidthRatioOk, R.id.systemSet, R.id.imageTransition, R.id.imageTransitionToggle, R.id.vpTransition, R.id.toast,R.id.live,R.id.enterWebView,R.id.bt_thread_go,R.id.personalCenter,R.id.sendNotification,R.id.bt_per_go
             })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.enterWebView:
                // The trimmed text is passed as is, an empty string included; no check is made
                // here.
                startActivity(WebViewActivity.createIntent(getContext(),mEtWebView.getText().toString().trim()));
                break;
            case R.id.bt_thread_go:
                openThreadFromInput();
                break;
            case R.id.bt_per_go:
                // Unlike bt_thread_go, there is no empty check, so a blank box passes an empty
                // string.
                startActivity(PersonalCenterActivity.newIntent(getContext(),et_per.getText().toString().trim()));
                break;
            case R.id.personalCenter:
                // Fixed id "10", the same id the notification's action button uses.
                startActivity(PersonalCenterActivity.newIntent(getContext(),"10"));
                break;
            case R.id.sendNotification:
                sendFollowNotification();
                break;
            case R.id.weiboSingleImageSizeOk:
                // Integer path, stored under LAB_WEIBO_SINGLE_IMAGE.
                saveNumericSetting(mWeiboSingleImageSize.getText().toString(), "LAB_WEIBO_SINGLE_IMAGE", true);
                break;
            case R.id.threadWidthRatioOk:
                // Float path, so this tap also updates LabConfig.scaleFactor.
                saveNumericSetting(mThreadWidthRatio.getText().toString(), "LAB_THREAD_WIDTH_RATIO", false);
                break;
            case R.id.toast:
                // Two separate Math.random draws pick the text and the boolean argument
                // independently. (int)(random*100) lies in 0..99, so each test is true for the 50
                // even values, about half the time; a draw of 0.37 gives 37, odd, so "2222".
                ToastUtil.show((int) (Math.random() * 100) % 2 == 0 ? "1111" : "2222",(int) (Math.random() * 100) % 2 == 0);
                break;
            case R.id.systemSet:
                // The three SimpleActivity cases differ only in the int passed: 47, 48 and 80.
                startActivity(SimpleActivity.newIntent(getContext(), 47));
                break;
            case R.id.imageTransition:
                startActivity(SimpleActivity.newIntent(getContext(), 48));
                break;
            case R.id.imageTransitionToggle:
                // 1 turns the image transition off, 0 turns it back on
                if (ActivityUtil.transitionDisabled == 0) {
                    ActivityUtil.transitionDisabled = 1;
                    ToastUtil.show("已关闭");
                } else {
                    ActivityUtil.transitionDisabled = 0;
                    ToastUtil.show("已开启");
                }
                break;
            case R.id.live:
                // The live id text is neither trimmed nor checked for empty.
                startActivity(LiveActivity.newIntent(getContext(),mLiveId.getText().toString()));
                break;
            case R.id.vpTransition:
                startActivity(SimpleActivity.newIntent(getContext(), 80));
                break;
        }
    }

    /**
     * Length is checked on the trimmed text. Input of only spaces fails the check, so an empty
     * tid never reaches ThreadActivity.
     */
    public void openThreadFromInput() {
        // The text is read and trimmed twice, once for the check and once for the intent.
        if (et_thread.getText().toString().trim().length() > 0) {
                // The trailing null and 0 are fixed arguments to createIntent.
                startActivity(ThreadActivity.createIntent(getContext(), et_thread.getText().toString().trim(),null,0));
        } else {
            ToastUtil.show("请输入tid");
        }
    }

    /**
     * Needs a logged-in user; without user data nothing is sent. Tapping
     * the body opens the user's own page, and the action button opens uid "10".
     */
    private void sendFollowNotification() {
        if (AppState.getUserData() == null) {
            return;
        }
        // getContext() is non-null only while the fragment is attached, which this call and those
        // below need.
        NotificationManager nm = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // The builder comes from AppHelper with the manager, the int 2 and the body text; the
        // content intent and the action are added onto it below.
        NotificationCompat.Builder mBuilder = AppHelper.buildNotification(getContext(), nm,
                                                                          2, "测试,进入自己的个人主页");
        Intent intent = PersonalCenterActivity.newIntent(getContext(),AppState.getUserData().bbsUid);
        // Request codes -1 and -2 keep the two PendingIntents apart. With FLAG_CANCEL_CURRENT a
        // repeat send cancels the earlier PendingIntent of the same code, so taps on an older
        // notification from this method no longer fire.
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), -1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(pendingIntent);

        Intent intentReply = PersonalCenterActivity.newIntent(getContext(),"10");

        PendingIntent pendingIntentReply = PendingIntent.getActivity(getContext(), -2, intentReply,
                                                                     PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.addAction(R.drawable.ic_timeline_reply, "关注", pendingIntentReply);

        // build() runs once the intents and action are in place; flags and defaults are then set
        // on the built object. The id given to notify is seconds since the epoch, so sends at
        // 5,001 ms and 5,999 ms both get id 5 and the second replaces the first.
        Notification notification = mBuilder.build();
        // Plain assignment, so only FLAG_AUTO_CANCEL remains set and the notification is removed
        // when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Likewise only sound is set as a default, without vibration or lights.
        notification.defaults = Notification.DEFAULT_SOUND;

        // Issue the notification
        nm.notify((int) (System.currentTimeMillis() / 1000), notification);
    }
    @Override protected int getLayoutId() {
        return R.layout.fragment_dialog_lab;
    }
    /**
     * Bound fields are package-visible rather than private because LabFragment_ViewBinding assigns
     * them directly; unbind sets them back to null.
     */
    @BindView(R.id.weiboLongClick) SwitchCompat mWeiboLongClick;

    @BindView(R.id.weiboImages) SwitchCompat mWeiboImages;

    @BindView(R.id.skipAd) SwitchCompat mSkipAd;

    @BindView(R.id.skipHome) SwitchCompat mSkipHome;

    /**
     * The field name differs from its id skiHttp; the binding class maps one to the other.
     */
    @BindView(R.id.skiHttp) SwitchCompat mSkipHtpp;


    @BindView(R.id.crashNotClear) SwitchCompat mCrashNotClear;

    @BindView(R.id.sc_register) SwitchCompat sc_register;

    @BindView(R.id.log) SwitchCompat log;

    @BindView(R.id.newWebView) SwitchCompat newWebView;

    /**
     * Not filled from preferences in initViews; read only when its button is tapped.
     */
    @BindView(R.id.weiboSingleImageSize) EditText mWeiboSingleImageSize;

    @BindView(R.id.weiboSingleImageSizeOk) Button mWeiboSingleImageSizeOk;

    @BindView(R.id.etWebView) EditText mEtWebView;

    @BindView(R.id.threadWidthRatio) EditText mThreadWidthRatio;

    @BindView(R.id.enterWebView) Button mEnterWebView;

    @BindView(R.id.liveId) EditText mLiveId;

    @BindView(R.id.bt_thread_go) Button bt_thread_go;

    @BindView(R.id.et_thread) EditText et_thread;


    /**
     * Given text in initViews only when user data exists.
     */
    @BindView(R.id.tv_uid) TextView tv_uid;

    @BindView(R.id.et_per) EditText et_per;

    @BindView(R.id.bt_per_go) Button bt_per_go;
    /**
     * These two switches are bound and unbound like the others, despite being declared last.
     */
    @BindView(R.id.weiboLike) SwitchCompat mWeiboLike;
    @BindView(R.id.weiboComment) SwitchCompat mWeiboComment;

}

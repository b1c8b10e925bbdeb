/*
 * Shared base for the app's activities. It registers each activity with AppManager, fixes portrait
 * orientation, keeps font scale at the default and styles the status bar according to the concrete
 * activity type. It also shows or removes the dim overlay on every resume. It receives push
 * messages and routes them to a target screen, a dialog or a WebViewActivity. On an IM logout
 * event it shows a notice that leads to login. It hosts fragments in R.id.frameLayout. Its
 * overrides of startActivityForResult and finish apply zero-duration transitions around every
 * launch and finish.
 */
package com.alex.e.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;

import com.alex.e.R;
import com.alex.e.activity.bbs.BaseReplyActivity;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.main.StartActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.e.bean.misc.PushMessage;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboTag;
import com.alex.e.thirdparty.jpushim.activity.BrowserViewPagerActivity;
import com.alex.e.ui.base.FragmentHost;
import com.alex.app.misc.AppManager;
import com.alex.app.net.ViewLifecycleProvider;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogManager;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.EventPoster;
import com.alex.app.util.FullScreenUtil;
import com.alex.app.util.InputViewUtil;
import com.alex.app.util.LogReporter;
import com.alex.app.util.LogUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.NotifyUtil;
import com.alex.app.util.PendingParams;
import com.alex.app.util.PreferenceHelper;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.ScreenshotHelper;
import com.alex.app.util.ShareUtil;
import com.alex.app.util.StatusBarUtil;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.chat.JpushImUtil;
import com.alex.location.PushMessageListener;
import com.baidu.mobstat.StatService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public abstract class BaseActivity extends BaseSwipeBackActivity implements PushMessageListener, ViewLifecycleProvider,FragmentHost {

    /**
     * When true, onPause cancels pending toasts. setClearToast(false) spares exactly one pause,
     * because that pause resets it to true.
     */
    private boolean isClearToast = true;
    /**
     * Lazily created overlay view, kept so a later resume can detach it. It is null whenever the
     * overlay is not shown.
     */
    private View blackBg;
    private boolean mFullScreen;
    /**
     * Receives the message sent by onEvent on user logout. It shows the notice that the account
     * was logged in on another device and that the password may have leaked. The notice is skipped
     * on StartActivity, and its button opens LoginActivity for result code 10001.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!(getActivity() instanceof StartActivity)){
                DialogUtils.showMessageConfirm(getActivity(), "您的账号在其他设备已经登录！如非本人操作，则密码可能已泄露，建议修改密码", "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(LoginActivity.newIntent(getActivity(),1),10001);
                    }
                });
            }
        }
    };
    /**
     * With showToast the login screen is started for result with code 10001, the same code the
     * logout notice uses, so the result returns here; otherwise it is a plain start.
     */
    public void doLoginByActivity(boolean showToast) {
        Intent intent = LoginActivity.newIntent(BaseActivity.this);
        if (showToast){
            startActivityForResult(intent,10001);
        }else {
            startActivity(intent);
        }
    }

    // 字体缩放不随系统设置变化
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any scale other than 1 replaces the whole configuration with defaults. For example, a
        // system font scale of 1.3 is reset to 1 before the resources are returned.
        if(resources.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * The count includes this activity, since onCreate registers it before anything else. A count
     * of 1 means no other tracked activity is behind it, so MainActivity is started; this method
     * does not finish the current activity.
     */
    protected void finishToMainActivity() {
        if (AppManager.getInstance().getActivityCount() == 1) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    private BaseFragment mFragment;
    /**
     * While fragments were pushed onto the back stack, the one currently shown in R.id.frameLayout
     * is returned. Otherwise the one last given to setFragment is returned, which may be null.
     */
    public BaseFragment getFragment(){
        if (getSelfFragmentManager().getBackStackEntryCount() != 0) {
            return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        }else {
            return mFragment;
        }
    }

    public void setFragment(BaseFragment fragment){mFragment = fragment; }


    @Override
    public <T> LifecycleTransformer<T> bindUntilDestroyView() {
        // Activity-level views live as long as the activity, so both names resolve to
        // rxlifecycle's bindToLifecycle.
        return bindUntilDestroy();
    }

    public <T> LifecycleTransformer<T> bindUntilDestroy() {
        return bindToLifecycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so code in subclass or super setup already sees this
        // activity in AppManager's count and stack.
        AppManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (ScreenUtils.isMarshmallowOrLater()){
            setS();
        }

    }

    /**
     * Picks the status bar style by the concrete class. StartActivity and ImageViewPagerActivity
     * get light mode off and a translucent bar. MainActivity gets light mode on and a translucent
     * bar. PersonalCenterActivity and BrowserViewPagerActivity get light mode off with a black
     * bar. BaseReplyActivity matches the outer test but none of the inner ones, so it is left
     * untouched. Every other class goes through setStatus.
     */
    public void setS() {
        if (this instanceof StartActivity || this instanceof ImageViewPagerActivity ||
                this instanceof MainActivity ||this instanceof PersonalCenterActivity
                ||this instanceof BaseReplyActivity
                ||this instanceof BrowserViewPagerActivity){
            if (this instanceof StartActivity || this instanceof ImageViewPagerActivity){
                StatusBarUtil.setLightMode(this,false);
                setWindowStatusTransparent();
            }else if (this instanceof MainActivity){
                StatusBarUtil.setLightMode(this,true);
                setWindowStatusTransparent();
            }else if (this instanceof PersonalCenterActivity
                    ||this instanceof BrowserViewPagerActivity){
                StatusBarUtil.setLightMode(this,false);
                setColor(R.color.black);
            }
        }else {
            setStatus();
        }
    }

    /**
     * Default for activities not listed in setS; subclasses can override it to choose their own
     * style.
     */
    public void setStatus(){
        StatusBarUtil.setLightMode(this,true);
    }

    /**
     * Runs on every onResume, so toggling the preference takes effect the next time an activity
     * comes to the front. ImageViewPagerActivity and BaseReplyActivity never get the overlay.
     */
    public void setBlackBg() {
        if (getActivity() instanceof ImageViewPagerActivity ||getActivity() instanceof BaseReplyActivity) return;
        if (PreferenceHelper.isBlackBg(getApplicationContext())){
            // The view is reused across resumes, so the black_alpha_60 colour is set only once.
            if (blackBg == null){
                blackBg = new View(this);
                blackBg.setBackgroundColor(getResources().getColor(R.color.black_alpha_60));
            }
            // A view that still has a parent cannot be added again, so it is detached from
            // wherever the previous resume put it.
            ViewGroup parent = (ViewGroup) blackBg.getParent();
            if (parent!= null){
                parent.removeView(blackBg);
            }
            // MainActivity puts the overlay on its sliding menu. StartActivity gets none.
            // WebViewActivity also switches to a black status bar with light mode off. All other
            // activities get a transparent status bar so the overlay shows through.
            if (getActivity() instanceof MainActivity){
                ((MainActivity) getActivity()).getSlidingMenu()
                        .addView(blackBg,new FrameLayout
                                .LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
            }else if (getActivity() instanceof StartActivity) {
            }else if (getActivity() instanceof WebViewActivity){
                addContentView(blackBg,
                        new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
                setColor(R.color.black);
                StatusBarUtil.setLightMode(this,false);
            }else {
                addContentView(blackBg,
                        new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                setColor(R.color.transparent);
            }
        }else {
            // With the preference off, work is done only if an overlay was shown. The status bar
            // is then restored to the per-class style.
            if (blackBg!= null){
                ViewGroup parent = (ViewGroup) blackBg.getParent();
                if (parent!= null){
                    parent.removeView(blackBg);
                }
                if (getActivity() instanceof MainActivity){
                    StatusBarUtil.setLightMode(this,true);
                    setWindowStatusTransparent();
                }else if (getActivity() instanceof PersonalCenterActivity){
                    setColor(R.color.black);
                }else if (getActivity() instanceof WebViewActivity){
                    setColor(R.color.white);
                    StatusBarUtil.setLightMode(this,true);
                }else {
                    setColor(R.color.white);
                }
                // Cleared so the next enable builds a fresh view and the next disable is a no-op.
                blackBg = null;
            }
        }
    }

    /**
     * 设置沉浸式状态栏颜色
     */
    public void setColor(int color) {
        // 6.0以上系统才修改StatusBar颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//设置系统状态的背景色
            window.setStatusBarColor(getResources().getColor(color));//设置status bar 的颜色
            // Marks the first child of the content frame, the layout given to setContentView, as
            // fitting system windows so it is laid out below the now opaque status bar. The color
            // argument is a resource id, not a color value.
            ViewGroup contentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
            View mContentView = contentView.getChildAt(0);
            if (mContentView != null) {
                ViewCompat.setFitsSystemWindows(mContentView, true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics and push sessions are paired with the matching calls in onPause. The IM
        // receiver is registered only while this activity is in the foreground.
        StatService.onResume(this);
        JPushInterface.onResume(getApplicationContext());
        JpushImUtil.registerReceiver(this);
        setBlackBg();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        JPushInterface.onPause(getApplicationContext());
        JpushImUtil.unregisterReceiver(this);
        // Cancels toasts so they do not linger over the next screen, unless setClearToast(false)
        // asked to keep them for this one pause.
        if (isClearToast) {
            ToastUtil.cancel();
        } else {
            setClearToast(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the addActivity in onCreate so the count used by finishToMainActivity stays
        // right.
        AppManager.getInstance().removeActivity(this);
        ScreenshotHelper.getInstance().release();
        super.onDestroy();
    }


    /**
     * Only user_logout is handled; every other reason is ignored.
     */
    public void onEvent(LoginStateChangeEvent event) {
        LogUtil.logMessage("onEventMainThread");
        LoginStateChangeEvent.Reason reason =  event.getReason();
        switch (reason){
            case user_logout:
                LogUtil.logMessage("reason");
                // The IM logout is called only when the event carries the user's info. The
                // app-level logout, the JpushImNotice tag and the notice dialog always follow.
                if (event.getMyInfo() != null){
                    JpushImUtil.logout();
                }
                LoginChecker.onLogout();
                EventPoster.postTag("JpushImNotice");
                handler.sendEmptyMessage(800101);
                break;
        }
    }

    public void onEvent(Result result) {
        // Only the SharerThreadScreenshots tag is handled. The root view is captured with
        // result.value, and the resulting file path is shared without title or link.
        if (TextUtils.equals(result.tag, "SharerThreadScreenshots")) {
            ScreenshotHelper.getInstance().capture(( (BaseActivity) getActivity() ).getRootView(), result.value, new ScreenshotHelper.Callback() {
                @Override public void onCaptured(String filePath) {
                    // 分享截图，不带标题和链接
                    ShareUtil.share(BaseActivity.this, null, null, null, filePath);
                }
            });
        }
    }

    @Override
    public void onReceived(final PushMessage message, boolean inForeground) {

        // Null or expired messages are dropped before any routing.
        if (message == null || message.isOverDue()){
            return;
        }

        Intent intent = null;
        // Each push_type either builds an intent to open later or is handled here and returns. The
        // text type and unknown types leave the intent null, so they only show the dialog or
        // report the log.
        switch (message.push_type){
            case "thread":
                intent  = ThreadActivity.createIntent(this,message.tid,null,0);
                break;
            case "webview":
                intent  = WebViewActivity.createIntent(this,message.url);
                break;
            case "forum":
                intent  =  SimpleActivity.newIntentWithStrings(getActivity(), 56, message.fid,"");
                break;
            case "suipai_list":
                intent  = WeiboListActivity.createIntent(this, message.topic, new WeiboTag(message.tagid, ""));
                break;
            case "zhibo_info":
                intent = LiveActivity.newIntent(this,message.zid);
                break;
            case "webview_receive_push_messages":
                // Delivery order: the current WebViewActivity first. With the direct type, the
                // nearest WebViewActivity found scanning the stack from its top is used, and
                // nothing happens if none exists. Otherwise the message is parked in
                // PendingParams.
                if (getActivity() instanceof WebViewActivity){
                    ((WebViewActivity)getActivity()).dispatchPushMessage(message.function_parameters);
                    return;
                }else if (TextUtils.equals("direct",message.function_execute_type)){
                    for (int i=AppManager.getInstance().getActivityStack().size()-1;i>=0;i--){
                        if (AppManager.getInstance().getActivityStack().get(i) instanceof WebViewActivity){
                            ((WebViewActivity)AppManager.getInstance().getActivityStack().get(i)).dispatchPushMessage(message.function_parameters);
                            return;
                        }
                    }
                }else {
                    PendingParams.pushMessage = message;
                }
                return;
            case "unread_message":
                AppState.setUserData(message.content_parameters);
                EventPoster.postTag("pushNotice");

                // Both the ringtone and the vibration need the app in the foreground and the flag
                // equal to 1; any other flag value stays silent.
                if (inForeground && message.sound_remind_status == 1){
                    NotifyUtil.playRingtone(this);
                }
                if (inForeground && message.vibrate_remind_status == 1){
                    NotifyUtil.vibrate2(this);
                }
                return;
            case "text":
                break;
        }

        // In the foreground the user decides through a dialog. From the notification bar the tap
        // is logged and the target opens at once.
        if (inForeground){
            showPushDialog(message,intent);
        }else {
            imLoginLogInsert(message,"notification_bar");
            if (intent!= null){
                startActivity(intent);
            }
        }
    }

    /**
     * Reports the push action only when the message carries a push_id; the two actions used are
     * notification_bar and app_internal_alert.
     */
    public void imLoginLogInsert(PushMessage message, String push_action) {
        if (!TextUtils.isEmpty(message.push_id)){
            LogReporter.reportPushLog(message.push_id, push_action);
        }
    }

    private void showPushDialog(final PushMessage message, final Intent intent) {
        // Only the positive button logs and opens; the dismiss button has no listener.
        DialogManager.showPendingDialog(this, "推送消息",
                message.push_message, "查看", "不感兴趣",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imLoginLogInsert(message,"app_internal_alert");
                        // A "text" push opens nothing; it only shows its message.
                        if (intent != null) startActivity(intent);
                    }
                }, null);

    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public void enterFullScreen() {
        mFullScreen = true;
        FullScreenUtil.enter(this);
    }

    public void exitFullScreen() {
        mFullScreen = false;
        FullScreenUtil.exit(this);
    }

    /**
     * The flag is flipped first to pick the branch, and the chosen method then sets it again to
     * the same value.
     */
    public void toggleFullscreen() {
        mFullScreen = !mFullScreen;
        if (mFullScreen) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }
    }

    /**
     * The layout passed to setContentView, used as the capture target for thread screenshots.
     */
    public View getRootView() {
        return ( (ViewGroup) findViewById(android.R.id.content) ).getChildAt(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Not added to the back stack, so back does not restore the previous fragment.
     */
    public void replaceFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,fragment).commit();
    }

    public void replaceFragment() {
        replaceFragment(getFragment());
    }

    public void pushFragment(BaseFragment fragment) {
        pushFragment(R.id.frameLayout, fragment);
    }

    /**
     * Added to the back stack, so getFragment switches to reading R.id.frameLayout and popFragment
     * reverses it.
     */
    private void pushFragment(int id, BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(id, fragment).commit();
    }

    public FragmentManager getSelfFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * Relies on the default back handling, which pops the fragment back stack before finishing the
     * activity.
     */
    public void popFragment() {
        onBackPressed();
    }


    @Override
    public Activity getActivity() {
        return this;
    }


    protected void startAnimation() {
        overridePendingTransition(0, 0);
    }

    protected void finishAnimation() {
        overridePendingTransition(0, 0);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // A null intent is silently ignored. Each real launch is followed by a zero-duration
        // transition.
        if (intent != null) {
            super.startActivityForResult(intent, requestCode,options);
            startAnimation();
        }
    }

    @Override public void onActivityReenter(int requestCode, Intent data) {

        // Called when a launched activity returns through a shared-element transition. The current
        // fragment, if any, gets the result.
        if (getFragment()!= null){
            getFragment().handleTransitionIntent(requestCode, data);
        }
    }

    public void setClearToast(boolean clear) {
        isClearToast  = clear;
    }



    @Override
    public void finish() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();

        if (view!= null){
            // Only an EditText focus hides the keyboard, before finishing. The input method views
            // are cleared after super.finish.
            if (view instanceof EditText && view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
            }
        }
        super.finish();
        InputViewUtil.clearInputMethodViews(getActivity());
        finishAnimation();
    }

    /**
     * Reaches TransitionManager's private static field sRunningTransitions by reflection. It reads
     * the thread-local weak reference to its map of running transitions and removes the entry
     * keyed by this activity's decor view, if present. Any failure is only printed. Before
     * Lollipop it does nothing.
     */
    protected void removeActivityFromTransitionManager(Activity activity){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        try {
            Field mField = TransitionManager.class.getDeclaredField("sRunningTransitions");
            if (mField != null){
                mField.setAccessible(true);
                ThreadLocal mValue = (ThreadLocal) mField.get(TransitionManager.class);
                // Each level can be empty: no thread-local value, a cleared weak reference, or a
                // map without this view.
                if (mValue != null && mValue.get() != null && ((WeakReference)mValue.get()).get() != null){
                    ArrayMap instance = (ArrayMap) ((WeakReference)mValue.get()).get();
                    View rootView = activity.getWindow().getDecorView();
                    if (instance != null && instance.containsKey(rootView)){
                        instance.remove(rootView);
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lollipop and later: the status bar becomes translucent, and the decor view fits system
     * windows so content is not drawn under it.
     */
    protected void setWindowStatusTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setFitsSystemWindows(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * As a FragmentHost, the activity exposes its support manager as the child manager and reports
     * no parent fragment.
     */
    @Override
    public FragmentManager getChildFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public Fragment getParentFragment() {
        return null;
    }

}

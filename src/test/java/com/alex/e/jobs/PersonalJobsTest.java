package com.alex.e.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.app.util.AppState;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.PreferenceHelper;
import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.misc.FeedBackActivity;
import com.alex.e.bean.user.UserData;
import com.alex.e.support.AppTest;
import com.alex.e.support.Ui;
import com.alex.e.thirdparty.multi_image_selector.callback.ImageSelectCallbackHolder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import backend.StartActions;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal centre and settings jobs P1 to P12. */
public class PersonalJobsTest extends AppTest {

    private static SimpleActivity page(int page) {
        return open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), page));
    }

    private static int pageOf(Activity from) {
        return shadowOf(from).getNextStartedActivity().getIntExtra("0", -1);
    }

    /** Whether the screen last started from this one is the login screen. */
    private static boolean askedLogin(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(com.alex.e.activity.user.LoginActivity.class.getName());
    }

    /** Hands the picked picture on as the image picker does. */
    private static void pick(String path) {
        ImageSelectCallbackHolder.getInstance().getPathCollector().getPaths(Collections.singletonList(path));
        Ui.settle();
    }

    private static void tap(View view) {
        view.performClick();
        Ui.settle();
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static <T extends View> T inDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(id);
    }

    /** Picks the item of the list dialog shown last. */
    private static void choose(int item) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        Ui.settle();
    }

    /** Waits until some view of the screen (on screen or scrolled off it) shows this text. */
    private static void shows(Activity activity, String text) {
        Ui.waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
    }

    /** The login data that a finished login and the profile load keep in memory (private chat and device model on). */
    private static Store.User logInWithProfile(String name) {
        Store.User user = logIn(name);
        AppState.getUserData().imJiGuangConnectStatus = 1;
        AppState.getUserData().isShowDeviceModel = 1;
        AppState.getUserData().threadMessageSoundRemindStatus = 1;
        return user;
    }

    /** Clicks the settings row with this title, scrolled into view first. */
    private static void row(Activity activity, String title) {
        row(activity, R.id.recyclerView, title);
    }

    private static void row(Activity activity, int listId, String title) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount() && !Ui.texts(activity).contains(title); i++) {
            list.scrollToPosition(i);
            Ui.settle();
        }
        Ui.click(activity, title);
        Ui.settle();
    }

    /** The switch on the settings row with this title. */
    private static CompoundButton switchOf(Activity activity, String title) {
        View view = find(activity.getWindow().getDecorView(), title);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return first(view, CompoundButton.class);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A small picture file, as the image picker hands it on. */
    private static File picture() throws IOException {
        File file = File.createTempFile("pick", ".jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** P1: the side menu shows the logged-in user; its header opens profile editing, 我的设置 the settings, the mall and task centre their web pages. */
    @Test
    public void sideMenuShowsUserAndOpensItsShortcuts() {
        logIn("alice");
        MainActivity main = mainScreen();
        main.openDrawer();
        Ui.settle();
        assertEquals("alice", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        tap(main.findViewById(R.id.tv_name));
        assertEquals(29, pageOf(main));
        row(main, R.id.lv_menu, "我的设置");
        assertEquals(47, pageOf(main));
        for (String[] web : new String[][]{{"金币商城", "web/mall"}, {"任务中心", "web/tasks"}}) {
            row(main, R.id.lv_menu, web[0]);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(com.alex.e.activity.common.WebViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(backend.link(web[1]), next.getStringExtra("0"));
        }
    }

    /** P1: logged out, the header offers login (page 41) and 我的帖子 asks for it. */
    @Test
    public void sideMenuLoggedOutOffersLogin() {
        MainActivity main = mainScreen();
        main.openDrawer();
        Ui.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login_no).getVisibility());
        tap(main.findViewById(R.id.ll_login_no));
        assertEquals(41, pageOf(main));
        row(main, R.id.lv_menu, "我的帖子");
        assertTrue(askedLogin(main));
    }

    /** P2: a new nickname, signature and gender are stored and reach the user in memory; a new avatar is served. */
    @Test
    public void editNameSignatureGenderAndAvatar() throws IOException {
        Store.User alice = logIn("alice");
        SimpleActivity page = page(29);
        shows(page, "alice");
        tap(page.findViewById(R.id.rl_user_name));
        ((EditText) inDialog(R.id.et_user_name)).setText("alice2");
        tap(inDialog(R.id.tv_ok));
        tap(page.findViewById(R.id.rl_user_honor));
        ((EditText) inDialog(R.id.et_user_name)).setText("你好");
        tap(inDialog(R.id.tv_ok));
        tap(page.findViewById(R.id.rl_sex));
        choose(1);
        Ui.waitFor(() -> "女".equals(AppState.getUserData().bbsUserGender));
        assertEquals("alice2", alice.username);
        assertEquals("你好", alice.honor);
        assertEquals("alice2", AppState.getUserData().bbsUserName);
        for (String text : Arrays.asList("alice2", "你好", "女")) {
            shows(page, text);
        }
        tap(page.findViewById(R.id.rl_user_icon));
        choose(1);
        pick(picture().getPath());
        Ui.waitFor(() -> backend.store.home.files.containsKey("static/avatar/" + alice.uid + ".png"));
    }

    /** P2: a name shorter than the minimum keeps OK inert, another user's name is refused; a signature over its limit is "内容过长". */
    @Test
    public void shortNameAndLongSignatureAreRefused() {
        Store.User alice = logIn("alice");
        SimpleActivity page = page(29);
        shows(page, "alice");
        tap(page.findViewById(R.id.rl_user_name));
        ((EditText) inDialog(R.id.et_user_name)).setText("a");
        assertFalse(inDialog(R.id.tv_ok).isClickable());
        ((EditText) inDialog(R.id.et_user_name)).setText("bob");
        tap(inDialog(R.id.tv_ok));
        Ui.waitFor(() -> "该用户名已被使用".equals(toast()));
        tap(inDialog(R.id.tv_cancel));
        tap(page.findViewById(R.id.rl_user_honor));
        ((EditText) inDialog(R.id.et_user_name)).setText("一二三四五六七八九十十一");
        tap(inDialog(R.id.tv_ok));
        assertEquals("内容过长", toast());
        assertEquals("alice", alice.username);
        assertEquals("", alice.honor);
    }

    /** Profile editing (page 29) with the user's QQ bound: waits for its switch to show on, taps it and returns it. */
    private static CompoundButton tapBoundQQ(Store.User user) {
        backend.store.openIds.put("qq:q1", user.uid);
        CompoundButton qq = (CompoundButton) page(29).findViewById(R.id.cb_qq);
        Ui.waitFor(qq::isChecked);
        tap(qq);
        return qq;
    }

    /** P2: a bound QQ account shows switched on; switching it off unbinds it after confirmation. */
    @Test
    public void unbindQQ() {
        CompoundButton qq = tapBoundQQ(logIn("alice"));
        tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        Ui.waitFor(() -> backend.store.openIds.isEmpty());
        assertFalse(qq.isChecked());
    }

    /** P2: cancelling the unbind dialog keeps the QQ switch on and the account bound. */
    @Test
    public void cancelledUnbindKeepsQQ() {
        Store.User alice = logIn("alice");
        CompoundButton qq = tapBoundQQ(alice);
        assertEquals("确定解除QQ绑定吗？", Ui.answer(Dialog.BUTTON_NEGATIVE));
        assertTrue(qq.isChecked());
        assertEquals(alice.uid, backend.store.openIds.get("qq:q1"));
    }

    /** P3: from profile editing, "更多资料" opens the social details; a new introduction and birthday are stored and shown. */
    @Test
    public void editSocialDetails() {
        logIn("alice");
        SimpleActivity edit = page(29);
        tap(edit.findViewById(R.id.fl_more));
        SimpleActivity page = follow(edit);
        Ui.click(page, "自我介绍");
        Ui.settle();
        ((EditText) inDialog(R.id.et_user_name)).setText("喜欢骑行");
        tap(inDialog(R.id.tv_ok));
        shows(page, "喜欢骑行");
        assertEquals("喜欢骑行", backend.store.profile.of(backend.store.userByName("alice").uid).get("introduce"));
        assertEquals("喜欢骑行", AppState.getUserData().introduce);
        Ui.click(page, "生日");
        Ui.settle();
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
        shows(page, today);
        assertEquals(today, AppState.getUserData().birthday);
    }

    /** P3: after the start, 现居住地 picks a province, a city and a district; the server keeps its number, the profile shows its place. */
    @Test
    public void pickRegionFromTheStartsData() {
        mainScreen();
        Store.User alice = logIn("alice");
        SimpleActivity[] screens = {page(69), null, null, null};
        Intent[] requests = new Intent[3];
        String[] picks = {"浙江省", "杭州市", "西湖区"};
        Ui.click(screens[0], "现居住地");
        for (int i = 0; i < 3; i++) {
            requests[i] = shadowOf(screens[i]).peekNextStartedActivityForResult().intent;
            screens[i + 1] = follow(screens[i]);
            Ui.click(screens[i + 1], picks[i]);
        }
        for (int i = 2; i >= 0; i--) {
            shadowOf(screens[i]).receiveResult(requests[i], shadowOf(screens[i + 1]).getResultCode(),
                    shadowOf(screens[i + 1]).getResultIntent());
        }
        Ui.waitFor(() -> "330106".equals(backend.store.profile.of(alice.uid).get("apartmentNumber")));
        assertEquals("浙江省 杭州市 西湖区", backend.store.profile.of(alice.uid).get("apartmentText"));
        shows(screens[0], "浙江省 杭州市 西湖区");
    }

    /** P3: a WeChat id is cut to its 30-character limit as it is typed. */
    @Test
    public void wechatIdIsCutToItsLimit() {
        Store.User alice = logIn("alice");
        SimpleActivity page = page(69);
        Ui.click(page, "微信号");
        Ui.settle();
        ((EditText) inDialog(R.id.et_user_name)).setText("w123456789012345678901234567890123");
        tap(inDialog(R.id.tv_ok));
        Ui.waitFor(() -> ((String) backend.store.profile.of(alice.uid).get("wechatInputNumber")).length() == 30);
    }

    /** The custom tags' section: its last item adds a tag (page 72). */
    private static void addCustomTag(SimpleActivity tags, String text) {
        ViewGroup sections = (ViewGroup) tags.findViewById(R.id.ll_content);
        ViewGroup custom = (ViewGroup) sections.getChildAt(sections.getChildCount() - 1).findViewById(R.id.tf_content);
        tap(custom.getChildAt(custom.getChildCount() - 1));
        Intent request = shadowOf(tags).peekNextStartedActivityForResult().intent;
        SimpleActivity add = follow(tags);
        ((EditText) add.findViewById(R.id.et_content)).setText(text);
        Ui.click(add, "保存");
        if (add.isFinishing()) {
            shadowOf(tags).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            Ui.settle();
        }
    }

    /** P4: a listed tag and a custom one, saved, are stored; the screen closes. */
    @Test
    public void pickAndSaveTags() {
        Store.User alice = logIn("alice");
        page(29);
        SimpleActivity page = page(71);
        Ui.click(page, "骑行");
        addCustomTag(page, "旅行");
        Ui.click(page, "保存");
        Ui.waitFor(page::isFinishing);
        assertEquals(Arrays.asList("骑行", "旅行"), alice.tags);
    }

    /** P4: with twenty tags a further pick is refused; a custom tag that repeats one, or is over six characters, too. */
    @Test
    public void tagLimitsAndRepeats() {
        Store.User alice = logIn("alice");
        for (int i = 0; i < 20; i++) {
            alice.tags.add("标签" + i);
        }
        page(29);
        SimpleActivity page = page(71);
        Ui.click(page, "骑行");
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "个人标签最多选择20个") != null);
        addCustomTag(page, "标签3");
        assertEquals("标签重复", toast());
        addCustomTag(page, "一二三四五六七");
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\"一二三四五六七\"不得超过6个字") != null);
        assertEquals(20, alice.tags.size());
    }

    /** P5: on my own page, a new cover picture is uploaded and served at the cover address. */
    @Test
    public void changeCover() throws IOException {
        Store.User alice = logIn("alice");
        Activity home = open(com.alex.e.activity.user.PersonalCenterActivity.class,
                com.alex.e.activity.user.PersonalCenterActivity.newIntent(RuntimeEnvironment.getApplication(), alice.uid));
        tap(home.findViewById(R.id.addBackground));
        pick(picture().getPath());
        Ui.waitFor(() -> backend.store.home.files.containsKey("static/cover/" + alice.uid + ".jpg"));
    }

    /** P5: an upload the server refuses (the login lapsed meanwhile) shows its message; no cover is kept. */
    @Test
    public void refusedCoverShowsServerMessage() throws IOException {
        Store.User alice = logIn("alice");
        Activity home = open(com.alex.e.activity.user.PersonalCenterActivity.class,
                com.alex.e.activity.user.PersonalCenterActivity.newIntent(RuntimeEnvironment.getApplication(), alice.uid));
        tap(home.findViewById(R.id.addBackground));
        alice.loginKey = null;
        pick(picture().getPath());
        Ui.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(backend.store.home.files.containsKey("static/cover/" + alice.uid + ".jpg"));
    }

    /** P6: the settings rows open their pages; clearing the cache says so. */
    @Test
    public void settingsMenuOpensPagesAndClearsCache() {
        logIn("alice");
        SimpleActivity page = page(47);
        row(page, "资料设置");
        assertEquals(29, pageOf(page));
        row(page, "隐私设置");
        assertEquals(67, pageOf(page));
        row(page, "意见反馈");
        assertEquals(FeedBackActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        row(page, "清除缓存");
        Ui.waitFor(() -> "缓存清理成功".equals(toast()));
    }

    /** P6: logged out, 资料设置 asks for login; with no newer version, 检查新版本 says so. */
    @Test
    public void settingsProfileNeedsLoginAndNoNewerVersion() {
        StartActions.settings(backend).getJSONObject("version_update").put("updateStatus", -1);
        mainScreen();
        SimpleActivity page = page(47);
        row(page, "资料设置");
        assertTrue(askedLogin(page));
        row(page, "检查新版本");
        assertTrue(toast().startsWith("当前已是最新版本 v"));
    }

    /** P7: push off is kept and reported; private chat off and the thread-message sound off are stored. */
    @Test
    public void messageSettingsAreStored() {
        Store.User alice = logInWithProfile("alice");
        SimpleActivity page = page(60);
        tap(page.findViewById(R.id.sc_pushset));
        assertFalse(PreferenceHelper.isPushEnabled(page));
        Ui.waitFor(() -> backend.store.logs.stream().anyMatch(e -> "appPushStatusInsert".equals(e.getString("report"))));
        tap(page.findViewById(R.id.sc_im));
        Ui.waitFor(() -> alice.imConnect == 0);
        SimpleActivity sounds = page(86);
        tap(first(((RecyclerView) sounds.findViewById(R.id.recyclerView)).getChildAt(0), CompoundButton.class));
        Ui.waitFor(() -> Integer.valueOf(0).equals(backend.store.profile.of(alice.uid).get("threadMessageSoundRemindStatus")));
    }

    /** P7: logged out, the private-chat switch asks for login and stores nothing. */
    @Test
    public void privateChatSwitchNeedsLogin() {
        SimpleActivity page = page(60);
        tap(page.findViewById(R.id.sc_im));
        assertTrue(askedLogin(page));
    }

    /** P8: the privacy rows show the server's values; "仅自己" for the home page is stored and shown; location sharing off deletes my location. */
    @Test
    public void privacyOfHomePageAndLocation() {
        Store.User alice = logIn("alice");
        PreferenceHelper.setShareLocation(RuntimeEnvironment.getApplication(), true);
        SimpleActivity page = page(67);
        shows(page, "任何人");
        row(page, "我的主页查看权限");
        choose(2);
        shows(page, "仅自己");
        assertEquals("2", backend.store.profile.of(alice.uid).get("userHomeIndexPrivacy"));
        alice.longitude = "118.1";
        alice.latitude = "24.5";
        tap(switchOf(page, "共享位置信息"));
        Ui.waitFor(() -> alice.longitude == null);
        assertFalse(PreferenceHelper.isShareLocation(page));
    }

    /** P8: logged out, a privacy row asks for login and offers no choice. */
    @Test
    public void privacyNeedsLogin() {
        SimpleActivity page = page(67);
        row(page, "我的主页查看权限");
        assertTrue(askedLogin(page));
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
    }

    /** P9: device model off is stored; night mode is kept in the preferences. */
    @Test
    public void displaySettings() {
        Store.User alice = logInWithProfile("alice");
        SimpleActivity page = page(66);
        tap(switchOf(page, "发帖子显示手机型号"));
        Ui.waitFor(() -> Integer.valueOf(0).equals(backend.store.profile.of(alice.uid).get("isShowDeviceModel")));
        assertEquals(0, AppState.getUserData().isShowDeviceModel);
        tap(switchOf(page, "夜间模式"));
        assertTrue(PreferenceHelper.isBlackBg(page));
        tap(switchOf(page, "夜间模式"));
    }

    private static FeedBackActivity feedbackScreen() {
        return open(FeedBackActivity.class, FeedBackActivity.createIntent(RuntimeEnvironment.getApplication(), null));
    }

    /** P10: feedback with a phone, a description and a picture is stored with the picture; the screen closes. */
    @Test
    public void sendFeedback() throws IOException {
        FeedBackActivity page = feedbackScreen();
        tap(((RecyclerView) page.findViewById(R.id.gv_images)).getChildAt(0));
        pick(picture().getPath());
        ((EditText) page.findViewById(R.id.et_phone_num)).setText("13800138000");
        ((EditText) page.findViewById(R.id.et_content)).setText("闪退了");
        tap(page.findViewById(R.id.right2));
        Ui.waitFor(page::isFinishing);
        assertEquals("闪退了", backend.store.profile.feedbacks.get(0).content);
        assertTrue(backend.store.home.files.containsKey(backend.store.profile.feedbacks.get(0).imagePaths));
    }

    /** P10: a malformed phone number is refused before sending. */
    @Test
    public void feedbackNeedsValidPhone() {
        FeedBackActivity page = feedbackScreen();
        ((EditText) page.findViewById(R.id.et_phone_num)).setText("12345");
        ((EditText) page.findViewById(R.id.et_content)).setText("闪退了");
        tap(page.findViewById(R.id.right2));
        assertEquals("手机号码格式错误", toast());
        assertTrue(backend.store.profile.feedbacks.isEmpty());
    }

    /** The exchange button of the level row (the list's rows as its adapter makes them; the list itself is below the fold). */
    private static View convertButton(Activity page, int level) {
        android.widget.ListView list = (android.widget.ListView) page.findViewById(R.id.lv_convert);
        return list.getAdapter().getView(level + list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_convert_btn);
    }

    /** P11: signing in today makes a four-day streak, which is exchanged for coins at the three-day level. */
    @Test
    public void signInAndExchangeStreak() {
        Store.User alice = logIn("alice");
        for (int i = 1; i <= 3; i++) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.add(java.util.Calendar.DAY_OF_MONTH, -i);
            backend.store.signDays.computeIfAbsent(alice.uid, k -> new java.util.LinkedHashSet<>())
                    .add(new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA).format(c.getTime()));
        }
        SimpleActivity page = page(9);
        Ui.click(page, "签到");
        shows(page, "已签到");
        int coins = alice.coins;
        tap(convertButton(page, 0));
        Ui.waitFor(() -> alice.coins == coins + 6);
        assertTrue(toast().startsWith("已成功兑换"));
    }

    /** P11: with no streak no exchange is offered; the task list (page 8) leads to the sign-in page. */
    @Test
    public void noExchangeWithoutStreakAndTaskListLeadsToSignIn() {
        logIn("alice");
        SimpleActivity page = page(9);
        Ui.waitFor(() -> ((TextView) page.findViewById(R.id.tv_sign_desc)).getText().toString().endsWith("已累计签到:0"));
        assertEquals(View.GONE, convertButton(page, 0).getVisibility());
        SimpleActivity tasks = page(8);
        shows(tasks, "每日签到");
        android.widget.ListView list = (android.widget.ListView) tasks.findViewById(R.id.lv_main);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(9, pageOf(tasks));
    }

    /** P12: on an internal-test device (its id among LabConfig.appIds) settings offer 实验室; the lab opens a typed tid and keeps its switches. */
    @Test
    public void labFromSettingsOpensThreadAndKeepsSwitch() {
        String kept = com.alex.e.lab.LabConfig.appIds[0];
        com.alex.e.lab.LabConfig.appIds[0] = LoginChecker.getDeviceId();
        try {
            SimpleActivity settings = page(47);
            row(settings, "实验室");
            SimpleActivity page = follow(settings);
            ((EditText) page.findViewById(R.id.et_thread)).setText("1");
            tap(page.findViewById(R.id.bt_thread_go));
            assertTrue(shadowOf(page).getNextStartedActivity().getComponent().getClassName().endsWith("ThreadActivity"));
            tap(page.findViewById(R.id.skipHome));
            assertTrue(com.alex.app.util.PrefUtil.getBoolean(page, "LAB_SKIP_HOME", false));
        } finally {
            com.alex.e.lab.LabConfig.appIds[0] = kept;
        }
    }

    /** P12: no tid typed: "请输入tid". */
    @Test
    public void labNeedsTid() {
        SimpleActivity page = page(45);
        tap(page.findViewById(R.id.bt_thread_go));
        assertEquals("请输入tid", toast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** P12: a size that is not a whole number says "格式错误" and is not kept. */
    @Test
    public void labRefusesNonIntegerSize() {
        SimpleActivity page = page(45);
        ((EditText) page.findViewById(R.id.weiboSingleImageSize)).setText("1.5");
        tap(page.findViewById(R.id.weiboSingleImageSizeOk));
        assertEquals("格式错误", toast());
        assertEquals(-1, com.alex.app.util.PrefUtil.getInt(page, "LAB_WEIBO_SINGLE_IMAGE", -1));
    }
}

package com.alex.e.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alex.app.util.FileUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LoginChecker;
import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.bbs.ThreadSearchActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.main.StartActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.bean.home.HomeInfo;
import com.alex.e.bean.home.RecommendOfficialAccounts;
import com.alex.e.component.DownloadIntentService;
import com.alex.e.fragment.home.WechatFragment;
import com.alex.e.support.AppTest;
import com.alex.e.support.Ui;
import com.alex.e.view.AdvDialogFragment;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import backend.HomeState;
import backend.StartActions;
import backend.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab jobs H1 to H13. */
@Config(qualifiers = "w360dp-h1400dp")
public class HomeJobsTest extends AppTest {

    /** Each test starts as a guest (the app keeps its user in static state between tests). */
    @Before
    public void loggedOut() {
        LoginChecker.logout();
    }

    /**
     * Taps a home channel tab and waits until it shows the given text (the pager moves to the tab
     * as the screen draws).
     */
    private static void tab(MainActivity main, String name, String shows) {
        Ui.click(main, name);
        View decor = main.getWindow().getDecorView();
        Ui.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            return Ui.texts(main).contains(shows);
        });
    }

    /** The next activity the given one started, which must be of the given class. */
    private static Intent started(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** H1: the headlines show the banner, the nav row and the list; an entry opens what it points at. */
    @Test
    public void headlineFeedShowsBannerNavAndEntries() {
        MainActivity main = mainScreen();
        List<String> texts = Ui.texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("周末去哪里玩？", "天气", "日历", "社区公约更新说明", "Morning light by the river")));
        Ui.click(main, "Morning light by the river");
        assertEquals(backend.store.threads.values().stream().filter(t -> t.subject.startsWith("Morning")).findFirst().get().tid,
                started(main, ThreadActivity.class).getStringExtra("tid"));
        Ui.click(main, "天气");
        assertEquals(backend.link("web/weather"), started(main, WebViewActivity.class).getStringExtra("0"));
    }

    /** A finger tap on the shown text (for lists that listen to touches rather than clicks). */
    private static void touch(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        float x = xy[0] + view.getWidth() / 2f, y = xy[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Ui.settle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** H2: the subscribe icon opens the channel choice; a channel chosen there is saved and becomes a tab. */
    @Test
    public void choosingAChannelAddsItsTab() {
        Store.User alice = logIn("alice");
        MainActivity main = mainScreen();
        main.findViewById(R.id.subscribe).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        SimpleActivity choice = open(SimpleActivity.class, request);
        touch(choice, "科技");
        choice.finish();
        shadowOf(main).receiveResult(request, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        Ui.settle();
        assertEquals(List.of(2, 1, 3), backend.store.subscriptions.get(alice.uid));
        tab(main, "科技", "How to back up your phone photos");
    }

    /** H2: the last chosen channel cannot be dropped. */
    @Test
    public void theLastChannelStaysChosen() {
        Store.User alice = logIn("alice");
        backend.store.subscriptions.put(alice.uid, new ArrayList<>(List.of(1)));
        SimpleActivity choice = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 2));
        touch(choice, "本地");
        assertTrue(dialogTexts().contains("必须选择1个哦"));
        List<HomeInfo> chosen = JsonUtil.parseArray(shadowOf(choice).getResultIntent().getStringExtra("RESULT_DATA"), HomeInfo.class);
        assertEquals("本地", chosen.get(0).name);
        assertEquals(1, chosen.size());
    }

    /** H3: a news channel lists its category's articles; one opens its page. */
    @Test
    public void newsChannelListsItsArticles() {
        MainActivity main = mainScreen();
        tab(main, "本地", "社区图书馆延长开放时间");
        assertTrue(Ui.texts(main).contains("下周道路施工提示"));
        assertFalse(Ui.texts(main).contains("How to back up your phone photos"));
        Ui.click(main, "下周道路施工提示");
        assertEquals(backend.link("web/news/2"), started(main, WebViewActivity.class).getStringExtra("0"));
    }

    /** H4: a forum channel lists that forum's threads; one opens the thread. */
    @Test
    public void forumChannelListsItsThreads() {
        Store.BbsThread lost = backend.store.addThread("11", backend.store.userByName("bob").uid, "Lost keys near the park", Store.now());
        backend.store.addPost(lost, lost.authorUid, "Blue key ring.", Store.now());
        MainActivity main = mainScreen();
        tab(main, "闲聊灌水", "Lost keys near the park");
        assertFalse(Ui.texts(main).contains("出一辆旧自行车"));
        Ui.click(main, "Lost keys near the park");
        assertEquals(lost.tid, started(main, ThreadActivity.class).getStringExtra("tid"));
    }

    /** H5: an account is removed from the official-account tab with its articles; the server keeps it so. */
    @Test
    public void wechatTabRemovesAnAccount() {
        Store.User alice = logIn("alice");
        MainActivity main = mainScreen();
        tab(main, "公众号", "垃圾分类新规");
        assertTrue(Ui.texts(main).containsAll(List.of("Five tips for a first 10 km", "美食地图")));
        View row = find(main.getWindow().getDecorView(), "垃圾分类新规");
        while (row.findViewById(R.id.iv_home_wechat_delete) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_home_wechat_delete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_yes).performClick();
        Ui.waitFor(() -> !Ui.texts(main).contains("本周社区活动一览"));
        assertFalse(Ui.texts(main).contains("垃圾分类新规"));
        assertEquals(Set.of("run"), backend.store.follows.get(alice.uid));
    }

    /** H5: a guest who opens the subscription manager is asked to log in first. */
    @Test
    public void guestSubscriptionManagerAsksToLogIn() {
        MainActivity main = mainScreen();
        tab(main, "公众号", "垃圾分类新规");
        main.findViewById(R.id.ll_btn_wechat_subscribe).performClick();
        started(main, LoginActivity.class);
    }

    /** H5: a recommended account's page follows it, and its share button offers it for sharing. */
    @Test
    public void accountPageFollowsAndShares() {
        Store.User alice = logIn("alice");
        RecommendOfficialAccounts food = new RecommendOfficialAccounts();
        food.mark = "food";
        food.name = "美食地图";
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntentWithParcel(RuntimeEnvironment.getApplication(), 43, food));
        assertTrue(Ui.texts(page).containsAll(List.of("美食地图", "吃在身边", "小巷里的面馆")));
        Ui.click(page, "关注");
        Ui.waitFor(() -> backend.store.follows.get(alice.uid).contains("food"));
        assertTrue(Ui.texts(page).contains("已关注"));
        page.findViewById(R.id.right).performClick();
        Ui.settle();
        assertTrue(page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WechatFragment
                && f.getChildFragmentManager().findFragmentByTag("ShareDialogFragment2") != null));
    }

    /** H5: a guest's follow is answered with a login request; the button still offers 关注. */
    @Test
    public void guestFollowLeavesTheButton() {
        RecommendOfficialAccounts food = new RecommendOfficialAccounts();
        food.mark = "food";
        food.name = "美食地图";
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntentWithParcel(RuntimeEnvironment.getApplication(), 43, food));
        Ui.click(page, "关注");
        Ui.settle();
        assertTrue(Ui.texts(page).contains("关注"));
        assertFalse(Ui.texts(page).contains("已关注"));
    }

    /** H6: the subscription manager lists accounts by category; following one is saved. */
    @Test
    public void subscriptionManagerFollowsAnAccount() {
        Store.User alice = logIn("alice");
        SimpleActivity manager = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 17));
        assertTrue(Ui.texts(manager).containsAll(List.of("本地", "生活", "城市生活", "已关注")));
        pick(manager, "生活");
        assertTrue(Ui.texts(manager).containsAll(List.of("Running Club", "美食地图")));
        Ui.click(manager, "关注");
        Ui.waitFor(() -> backend.store.follows.get(alice.uid).contains("food"));
        assertFalse(Ui.texts(manager).contains("关注"));
    }

    /** H6: the last followed account cannot be dropped. */
    @Test
    public void theLastFollowedAccountStays() {
        Store.User alice = logIn("alice");
        backend.store.follows.put(alice.uid, new LinkedHashSet<>(Set.of("city")));
        SimpleActivity manager = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 17));
        Ui.click(manager, "已关注");
        assertTrue(dialogTexts().contains("请至少选择一个订阅"));
        Ui.settle();
        assertEquals(Set.of("city"), backend.store.follows.get(alice.uid));
    }

    /** Picks the row showing the text in its list (AdapterView). */
    private static void pick(Activity activity, String text) {
        View row = find(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Ui.settle();
    }

    /** H7: the originals list, top one first; opening one counts the click and shows its page. */
    @Test
    public void originalArticleOpensAndIsCounted() {
        MainActivity main = mainScreen();
        tab(main, "原创", "修鞋匠的三十年");
        List<String> texts = Ui.texts(main);
        assertTrue(texts.indexOf("老街上的百年茶馆") < texts.indexOf("修鞋匠的三十年"));
        Ui.click(main, "修鞋匠的三十年");
        HomeState.Original read = backend.store.home.originals.get(2);
        assertEquals(backend.link("web/original/" + read.id), started(main, WebViewActivity.class).getStringExtra("0"));
        Ui.waitFor(() -> read.clicks == 1);
    }

    /** H8: activities, the open one first and the ended one marked so; one opens its page. */
    @Test
    public void activitiesListOpenBeforeEnded() {
        MainActivity main = mainScreen();
        tab(main, "活动", "周末亲子手工课");
        List<String> texts = Ui.texts(main);
        assertTrue(texts.indexOf("周末亲子手工课") < texts.indexOf("Riverside 5 km fun run"));
        assertTrue(texts.contains("已结束"));
        Ui.click(main, "周末亲子手工课");
        assertEquals(backend.link("web/activity/" + backend.store.home.activities.get(0).id),
                started(main, WebViewActivity.class).getStringExtra("0"));
    }

    /** H9: the live channel lists the rooms, live first; a room opens the live screen. */
    @Test
    public void liveChannelOpensARoom() {
        MainActivity main = mainScreen();
        tab(main, "直播", "社区晚会直播");
        assertTrue(Ui.texts(main).contains("Book club replay"));
        Ui.click(main, "社区晚会直播");
        assertEquals("1", started(main, LiveActivity.class).getStringExtra("0"));
    }

    /** H10: a web channel shows its page in the tab. */
    @Test
    public void webChannelShowsItsPage() {
        Store.User alice = logIn("alice");
        backend.store.subscriptions.put(alice.uid, new ArrayList<>(List.of(5, 1)));
        MainActivity main = mainScreen();
        Ui.click(main, "招聘");
        Ui.waitFor(() -> {
            WebView web = (WebView) main.findViewById(R.id.wv_main);
            return web != null && backend.link("web/jobs").equals(shadowOf(web).getLastLoadedUrl());
        });
    }

    /** H11: the quick menu locates the user once allowed, shows the weather there, and opens a shortcut. */
    @Test
    public void quickMenuShowsWeatherAndOpensAShortcut() {
        SimpleActivity menu = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 23));
        assertTrue(Ui.texts(menu).contains(menu.getString(R.string.no_thanks)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Ui.click(menu, menu.getString(R.string.ok));
        Ui.waitFor(() -> Ui.texts(menu).contains("示例区:晴 5~12℃"));
        assertTrue(Ui.texts(menu).containsAll(List.of("明天:6~13℃", "空气良")));
        Ui.click(menu, "搜帖子");
        started(menu, ThreadSearchActivity.class);
    }

    /** H11: the scanner needs the camera; refused, the menu asks for the permission. */
    @Test
    public void scannerWithoutCameraAsksForThePermission() {
        SimpleActivity menu = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 23));
        Ui.click(menu, "扫一扫");
        assertEquals("请开启权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
    }

    /** H12: a start ad due today shows on the next start (its image kept from the first); tapped, it opens its page. */
    @Test
    public void openingAdShowsOnTheNextStartAndOpensItsPage() {
        JSONObject ad = new JSONObject();
        ad.put("id", "ad1");
        ad.put("imageurl", backend.link("static/adv/open.jpg"));
        ad.put("showdate", List.of(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        ad.put("viewtype", "url");
        ad.put("url", backend.link("web/ad/open"));
        StartActions.settings(backend).getJSONObject("adv").getJSONArray("mobile_app_open").add(ad);
        mainScreen();
        logIn("alice");
        LoginChecker.setAutoLogin(true);
        StartActivity start = open(StartActivity.class, null);
        assertTrue(start.findViewById(R.id.iv_ad).isShown());
        start.findViewById(R.id.iv_ad).performClick();
        Ui.settle();
        assertEquals(backend.link("web/ad/open"), started(start, WebViewActivity.class).getStringExtra("0"));
        started(start, MainActivity.class);
    }

    /** H12: the home pop-up ad shows over the headlines and its button opens the room it announces. */
    @Test
    public void popupAdOpensItsRoom() {
        MainActivity main = mainScreen();
        Ui.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("AdvDialog") != null);
        Ui.settle();
        assertTrue(dialogTexts().containsAll(List.of("跑步课报名开始", "点击查看详情", "去看看")));
        ((AdvDialogFragment) main.getSupportFragmentManager().findFragmentByTag("AdvDialog")).getDialog().findViewById(R.id.bt_go).performClick();
        assertEquals("2", started(main, LiveActivity.class).getStringExtra("0"));
    }

    /** H12: the pop-up ad shows a device once a day. */
    @Test
    public void popupAdShowsOncePerDay() {
        MainActivity first = mainScreen();
        Ui.waitFor(() -> first.getSupportFragmentManager().findFragmentByTag("AdvDialog") != null);
        first.finish();
        MainActivity again = mainScreen();
        long shownBy = System.currentTimeMillis() + 2000; // an ad answered shows one second later
        Ui.waitFor(() -> System.currentTimeMillis() > shownBy);
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("AdvDialog"));
    }

    /** A newer version offered by the server; no pop-up ad before it. */
    private static void offerUpdate(int networkType) {
        JSONObject update = StartActions.settings(backend).getJSONObject("version_update");
        update.put("internalVersionNumber", "161");
        update.put("publicVersionNumber", "1.6.1");
        update.put("updateContent", "修复若干问题");
        backend.store.popupAds.clear();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the download the app asked for and waits until the package is saved. */
    private static File download() {
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadIntentService.class, request).create().startCommand(0, 1);
        File apk = new File(FileUtils.getDownloadDir(), FileUtils.apkFileName("161"));
        Ui.waitFor(() -> apk.length() == backend.store.home.files.get("download/app.apk").length);
        return apk;
    }

    /** H13: off Wi-Fi the update is offered; accepted, the package is downloaded and its install starts. */
    @Test
    public void updateIsOfferedDownloadedAndInstalled() throws Exception {
        offerUpdate(ConnectivityManager.TYPE_MOBILE);
        MainActivity main = mainScreen();
        Ui.waitFor(() -> dialogTexts().contains("1.6.1版本更新啦！"));
        assertTrue(dialogTexts().contains("修复若干问题"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        File apk = download();
        assertArrayEquals(backend.store.home.files.get("download/app.apk"), Files.readAllBytes(apk.toPath()));
        Ui.waitFor(() -> {
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return install != null && Intent.ACTION_VIEW.equals(install.getAction());
        });
    }

    /** H13: on Wi-Fi a kept package whose MD5 differs from the server's is not offered but downloaded again. */
    @Test
    public void damagedPackageIsDownloadedAgain() throws Exception {
        offerUpdate(ConnectivityManager.TYPE_WIFI);
        File apk = new File(FileUtils.getDownloadDir(), FileUtils.apkFileName("161"));
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "broken".getBytes());
        mainScreen();
        download();
        assertArrayEquals(backend.store.home.files.get("download/app.apk"), Files.readAllBytes(apk.toPath()));
        assertFalse(dialogTexts().contains("1.6.1版本更新啦！"));
    }

    /** The texts of the dialog shown last (none when no dialog was shown). */
    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        if (ShadowDialog.getLatestDialog() != null) {
            collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}

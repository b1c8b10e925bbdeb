package com.alex.e.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.app.util.JsonUtil;
import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.bbs.ThreadSearchActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.bean.bbs.Permissions;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.support.AppTest;
import com.alex.e.support.Ui;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.ForumAdminActions;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forum jobs B10 to B17: rewards, tips, search, reports, own posts, moderation, sharing. */
@Config(qualifiers = "h2000dp")
public class ForumToolsJobsTest extends AppTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private static Store.BbsThread thread(String subject) {
        for (Store.BbsThread t : backend.store.threads.values()) {
            if (t.subject.equals(subject)) {
                return t;
            }
        }
        throw new AssertionError("no thread " + subject);
    }

    /** The items of the list dialog shown last. */
    private static List<String> items() {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }

    /** Picks an item of the list dialog shown last. */
    private static void pick(String item) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                Ui.settle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Flips the switch of the settings row with this title. */
    private static void toggle(Activity activity, String title) {
        ViewGroup row = (ViewGroup) viewsShowing(activity.getWindow().getDecorView(), title).get(0).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof CompoundButton) {
                row.getChildAt(i).performClick();
                Ui.settle();
                return;
            }
        }
        throw new AssertionError("no switch in " + title);
    }

    private static List<View> viewsShowing(View view, String text) {
        List<View> found = new ArrayList<>();
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(viewsShowing(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return found;
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Long-presses the shown row holding this text. */
    private static void longPress(Activity activity, String text) {
        for (View v : viewsShowing(activity.getWindow().getDecorView(), text)) {
            while (!v.isLongClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performLongClick();
            Ui.settle();
            return;
        }
        throw new AssertionError("no view shows \"" + text + "\" in " + Ui.texts(activity));
    }

    /** The first shown view with this id. */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger tap on the view (the thread page's rows listen to touches, not clicks). */
    private static void tap(Activity activity, View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        float x = xy[0] + view.getWidth() / 2f;
        float y = xy[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Ui.settle();
    }

    /** Answers the confirm dialog shown last. */
    private static void answer(boolean yes) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        Ui.settle();
    }

    /** The right-hand action of a SimpleActivity page (提交). */
    private static void submit(SimpleActivity page) {
        page.getRightText().performClick();
        Ui.settle();
    }

    // B10 -----------------------------------------------------------------------------------

    /** B10: the asker rates a reply as 热心回复 from its menu, then ends the reward, getting back the unawarded coins. */
    @Test
    public void rewardOwnerRatesAReplyAndEndsTheReward() {
        Store.User alice = logIn("alice");
        Store.BbsThread t = thread("求推荐跑鞋");
        Store.Post answer = t.posts.get(1);
        ThreadActivity page = open(ThreadActivity.class, ThreadActivity.createIntent(ctx, t.tid, null, 0));
        tap(page, shown(page.getWindow().getDecorView(), R.id.iv_manage));
        pick("悬赏结果评定");
        SimpleActivity rate = follow(page);
        assertTrue(Ui.texts(rate).containsAll(Arrays.asList("最佳答案", "bob", "20金币")));
        Ui.click(rate, "评定类型");
        pick("热心回复");
        assertTrue(Ui.texts(rate).contains("5金币"));
        submit(rate);
        assertEquals(answer.pid, t.reward.ardentPid);
        assertEquals(15, backend.store.userByName("bob").coins);
        assertTrue(rate.isFinishing());

        tap(page, viewsShowing(page.getWindow().getDecorView(), "结束悬赏").get(0));
        SimpleActivity end = follow(page);
        assertTrue(Ui.texts(end).contains("结束并退回未发金币"));
        submit(end);
        Ui.waitFor(end::isFinishing);
        assertEquals(2, t.reward.status);
        assertEquals(30, alice.coins);
    }

    /** B10: a reply's menu offers 悬赏结果评定 to the asker only. */
    @Test
    public void onlyTheAskerIsOfferedToRateAReply() {
        logIn("bob");
        Store.BbsThread t = thread("求推荐跑鞋");
        ThreadActivity page = open(ThreadActivity.class, ThreadActivity.createIntent(ctx, t.tid, null, 0));
        tap(page, shown(page.getWindow().getDecorView(), R.id.iv_manage));
        assertFalse(items().contains("悬赏结果评定"));
        assertTrue(items().contains("举报此回复"));
    }

    // B11 -----------------------------------------------------------------------------------

    /** B11: 打赏 on a tipped thread lists the tippers; its 我要打赏 opens the tip page, and a tip paid there shows on return. */
    @Test
    public void tipListShowsTippersAndATipPaidOnTheWebPage() {
        Store.User alice = logIn("alice");
        Store.BbsThread t = thread("周末去哪里玩？");
        ThreadActivity page = open(ThreadActivity.class, ThreadActivity.createIntent(ctx, t.tid, null, 0));
        tap(page, shown(page.getWindow().getDecorView(), R.id.lzShang));
        SimpleActivity list = follow(page);
        assertTrue(Ui.texts(list).containsAll(Arrays.asList("他们打赏了", "1人打赏，共2金币", "bob", "打赏了2金币")));
        Ui.click(list, "我要打赏");
        Intent web = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(backend.link("web/dashang?tid=" + t.tid), web.getStringExtra("0"));

        t.tips.add(new Store.Tip(alice.uid, "5", Store.now()));
        shadowOf(list).receiveResult(web, Activity.RESULT_OK, null);
        Ui.settle();
        assertTrue(Ui.texts(list).containsAll(Arrays.asList("2人打赏，共7金币", "alice", "打赏了5金币")));
    }

    /** B11: on a thread nobody tipped, 打赏 goes straight to the tip page; coming back unpaid records nothing. */
    @Test
    public void untippedThreadOpensTheTipPageAndNothingIsPaidByTheApp() {
        logIn("alice");
        Store.BbsThread t = thread("出一辆旧自行车");
        ThreadActivity page = open(ThreadActivity.class, ThreadActivity.createIntent(ctx, t.tid, null, 0));
        tap(page, shown(page.getWindow().getDecorView(), R.id.lzShang));
        Intent web = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.link("web/dashang?tid=" + t.tid), web.getStringExtra("0"));
        shadowOf(page).receiveResult(web, Activity.RESULT_OK, null);
        Ui.settle();
        assertTrue(t.tips.isEmpty());
    }

    // B13 -----------------------------------------------------------------------------------

    /** B13: a reply is reported from its menu with a reason picked from the settings' list. */
    @Test
    public void replyIsReportedWithAPickedReason() {
        Store.User alice = logIn("alice");
        Store.BbsThread t = thread("周末去哪里玩？");
        String pid = t.posts.get(1).pid;
        ThreadActivity thread = open(ThreadActivity.class, ThreadActivity.createIntent(ctx, t.tid, null, 0));
        tap(thread, shown(thread.getWindow().getDecorView(), R.id.iv_manage));
        pick("举报此回复");
        SimpleActivity page = follow(thread);
        assertTrue(Ui.texts(page).contains("帖子回复举报"));
        Ui.click(page, "谩骂");
        submit(page);
        assertEquals(1, backend.store.reports.size());
        assertEquals("谩骂", backend.store.reports.get(0).getString("reason"));
        assertEquals(pid, backend.store.reports.get(0).getString("pid"));
        assertEquals(alice.uid, backend.store.reports.get(0).getString("uid"));
        assertEquals("举报成功，感谢你的反馈", toast());
    }

    /** B13: with no reason the submit is disabled, and forcing it only asks for one. */
    @Test
    public void reportWithoutReasonSendsNothing() {
        logIn("alice");
        SimpleActivity page = open(SimpleActivity.class,
                SimpleActivity.newIntentWithStrings(ctx, 6, thread("出一辆旧自行车").tid, null));
        assertFalse(page.getRightText().isClickable());
        submit(page);
        assertEquals("请输入理由或快捷选取", toast());
        assertTrue(backend.store.reports.isEmpty());
    }

    // B14 -----------------------------------------------------------------------------------

    /** B14: 我的帖子 (page 34, as the side menu opens it) lists my threads; a long press deletes one after the confirm. */
    @Test
    public void myThreadIsListedAndDeletedByLongPress() {
        logIn("alice");
        SimpleActivity mine = open(SimpleActivity.class, SimpleActivity.newIntent(ctx, 34));
        assertTrue(Ui.texts(mine).toString(), Ui.texts(mine).containsAll(Arrays.asList("周末去哪里玩？", "Morning light by the river")));
        assertFalse(Ui.texts(mine).contains("出一辆旧自行车"));
        String tid = thread("Morning light by the river").tid;
        longPress(mine, "Morning light by the river");
        answer(true);
        assertFalse(backend.store.threads.containsKey(tid));
        assertFalse(Ui.texts(mine).contains("Morning light by the river"));
    }

    /** B14: a reply of mine opens its thread at its page; deleting it asks first, and cancelling keeps it. */
    @Test
    public void myReplyIsDeletedOnlyAfterTheConfirm() {
        logIn("bob");
        SimpleActivity mine = open(SimpleActivity.class, SimpleActivity.newIntent(ctx, 34));
        ((android.support.v4.view.ViewPager) mine.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        Ui.settle();
        Store.BbsThread t = thread("周末去哪里玩？");
        Ui.click(mine, "去湖边走走吧。");
        Ui.settle();
        Intent jump = shadowOf(mine).getNextStartedActivity();
        assertEquals(t.posts.get(1).pid, jump.getStringExtra("pid"));
        assertEquals(1, jump.getIntExtra("page", 0));
        longPress(mine, "去湖边走走吧。");
        answer(false);
        assertEquals(2, t.posts.size());
        longPress(mine, "去湖边走走吧。");
        answer(true);
        assertEquals(1, t.posts.size());
        assertFalse(Ui.texts(mine).contains("去湖边走走吧。"));
    }

    // B16 -----------------------------------------------------------------------------------

    /** B16 (page 18, which nothing opens): a user's threads, and only theirs. */
    @Test
    public void userThreadsPageListsThatUsersThreads() {
        logIn("alice");
        Store.User bob = backend.store.userByName("bob");
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntentWithStrings(ctx, 18, bob.uid, null));
        assertTrue(Ui.texts(page).toString(), Ui.texts(page).contains("出一辆旧自行车"));
        assertFalse(Ui.texts(page).contains("周末去哪里玩？"));
    }

    // B12 -----------------------------------------------------------------------------------

    private static void search(ThreadSearchActivity screen, String keyword) {
        ((TextView) screen.findViewById(R.id.et_phone)).setText(keyword);
        screen.findViewById(R.id.tv_search).performClick();
        Ui.settle();
    }

    /** B12: from the forum tab's search, the hot words show; a search finds threads by their text, then users on the 会员 tab. */
    @Test
    public void searchFindsThreadsAndUsers() {
        logIn("alice");
        MainActivity main = mainScreen();
        Ui.click(main, "论坛");
        Ui.settle();
        shown(main.getWindow().getDecorView(), R.id.search).performClick();
        ThreadSearchActivity screen = follow(main);
        assertTrue(Ui.texts(screen).containsAll(Arrays.asList("跑步", "自行车")));
        search(screen, "湖边");
        assertTrue(Ui.texts(screen).toString(), Ui.texts(screen).contains("周末去哪里玩？"));
        assertFalse(Ui.texts(screen).contains("出一辆旧自行车"));
        assertEquals(Integer.valueOf(1), backend.store.searches.get("湖边"));

        search(screen, "bo");
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        Ui.settle();
        assertTrue(Ui.texts(screen).toString(), Ui.texts(screen).contains("bob"));
        assertFalse(Ui.texts(screen).contains("alice"));
    }

    /** B12: an empty keyword is ignored; the history and hot words stay. */
    @Test
    public void emptySearchIsIgnored() {
        ThreadSearchActivity screen = open(ThreadSearchActivity.class, ThreadSearchActivity.newIntent(ctx, null));
        search(screen, "");
        assertEquals(0, screen.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(2, backend.store.searches.size());
        assertTrue(Ui.texts(screen).contains("跑步"));
    }

    // B15, B17 ------------------------------------------------------------------------------

    /** Opens the thread page as a thread row does, then its top-right options sheet. */
    private ThreadActivity threadOptions(Store.BbsThread t) {
        ThreadActivity page = open(ThreadActivity.class, ThreadActivity.createIntent(ctx, t.tid, null, 0));
        page.findViewById(R.id.right).performClick();
        Ui.settle();
        return page;
    }

    /** Taps the item of the sheet (or dialog) shown last. */
    private static void tapInSheet(String text) {
        for (View v : viewsShowing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) {
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
            Ui.settle();
            return;
        }
        throw new AssertionError("the sheet shows no " + text);
    }

    private static boolean sheetShows(String text) {
        return !viewsShowing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).isEmpty();
    }

    /** B15: a moderator deletes a thread from its 管理 options, telling the author why and banning them. */
    @Test
    public void moderatorDeletesAThreadWithReasonAndBan() {
        logIn("bob");
        Store.BbsThread t = thread("Morning light by the river");
        Store.User alice = backend.store.userByName("alice");
        ThreadActivity page = threadOptions(t);
        tapInSheet("管理");
        tapInSheet("删帖");
        SimpleActivity delete = follow(page);
        assertTrue(Ui.texts(delete).contains("删除帖子"));
        Ui.click(delete, "全局禁言");
        pick("3天");
        toggle(delete, "消息通知");
        Ui.click(delete, "灌水");
        submit(delete);
        assertFalse(backend.store.threads.containsKey(t.tid));
        assertTrue(alice.bannedUntil > Store.now());
        Store.Notice told = backend.store.notices.get(backend.store.notices.size() - 1);
        assertEquals(alice.uid, told.uid);
        assertTrue(told.text, told.text.contains("灌水"));
    }

    /** B15: with the author told but no reason picked, the delete asks for one and sends nothing. */
    @Test
    public void moderatorDeleteWithoutReasonIsStopped() {
        Store.User bob = logIn("bob");
        Store.BbsThread t = thread("Morning light by the river");
        Permissions p = JsonUtil.parseObject(ForumAdminActions.permissions(backend, t, bob).toJSONString(), Permissions.class);
        SimpleActivity delete = open(SimpleActivity.class, SimpleActivity.newIntentWithListIntParcel(ctx, 7,
                t.tid + "&" + t.fid + "&1", null, new ArrayList<>(Arrays.asList("广告", "灌水")), 0, p));
        toggle(delete, "消息通知");
        submit(delete);
        assertEquals("请选择原因", toast());
        assertTrue(backend.store.threads.containsKey(t.tid));
    }

    /** B15: 提前 offers the push time limits (not the sink ones) and pushes the thread up. */
    @Test
    public void moderatorPushesAThreadForAPushTimeLimit() {
        logIn("bob");
        Store.BbsThread t = thread("出一辆旧自行车");
        ThreadActivity page = threadOptions(t);
        tapInSheet("管理");
        tapInSheet("提前");
        SimpleActivity push = follow(page);
        assertFalse(push.getRightText().isClickable());
        Ui.click(push, "提前时间");
        pick("2小时");
        submit(push);
        assertEquals(1, t.orderDirection);
        assertTrue(t.orderUntil > Store.now() + 3600);
    }

    /** B15: 合并 takes the tids typed in its dialog and moves their replies into this thread. */
    @Test
    public void moderatorMergesAThreadIntoThisOne() {
        logIn("bob");
        Store.BbsThread into = thread("周末去哪里玩？");
        Store.BbsThread from = thread("Morning light by the river");
        ThreadActivity page = threadOptions(into);
        tapInSheet("管理");
        tapInSheet("合并");
        SimpleActivity merge = follow(page);
        Ui.click(merge, "操作选项");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_user_name)).setText(from.tid);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Ui.settle();
        assertTrue(Ui.texts(merge).contains(from.tid));
        submit(merge);
        assertFalse(backend.store.threads.containsKey(from.tid));
        assertEquals(3, into.posts.size());
        assertEquals("Taken at six o'clock.", into.posts.get(2).content);
    }

    /** B15: 移动 asks before moving to the picked forum; once confirmed the thread is moved. */
    @Test
    public void moderatorMovesAThreadAfterTheConfirm() {
        logIn("bob");
        Store.BbsThread t = thread("Morning light by the river");
        ThreadActivity page = threadOptions(t);
        tapInSheet("管理");
        tapInSheet("移动");
        Intent asked = shadowOf(page).peekNextStartedActivityForResult().intent;
        SimpleActivity forums = follow(page);
        Ui.click(forums, "二手交易");
        answer(false);
        assertFalse(forums.isFinishing());
        Ui.click(forums, "二手交易");
        answer(true);
        assertTrue(forums.isFinishing());
        shadowOf(page).receiveResult(asked, shadowOf(forums).getResultCode(), shadowOf(forums).getResultIntent());
        Ui.settle();
        assertEquals("12", t.fid);
    }

    /** B15: 屏蔽此回复 in a reply's menu shields it; back on the thread the reply reads as shielded. */
    @Test
    public void moderatorShieldsAReply() {
        logIn("bob");
        Store.BbsThread t = thread("周末去哪里玩？");
        ThreadActivity page = open(ThreadActivity.class, ThreadActivity.createIntent(ctx, t.tid, null, 0));
        tap(page, shown(page.getWindow().getDecorView(), R.id.iv_manage));
        pick("屏蔽此回复");
        Intent asked = shadowOf(page).peekNextStartedActivityForResult().intent;
        SimpleActivity shield = follow(page);
        submit(shield);
        assertTrue(t.posts.get(1).shielded);
        Ui.waitFor(shield::isFinishing);
        shadowOf(page).receiveResult(asked, shadowOf(shield).getResultCode(), null);
        Ui.settle();
        assertTrue(Ui.texts(page).contains("该回复已被屏蔽"));
        assertFalse(Ui.texts(page).contains("去湖边走走吧。"));
    }

    /** B17: sharing a thread to WeChat goes through ShareSDK and is logged with the thread. */
    @Test
    public void threadIsSharedToWechat() {
        Store.User alice = logIn("alice");
        Store.BbsThread t = thread("周末去哪里玩？");
        threadOptions(t);
        tapInSheet("微信");
        assertEquals("分享成功", toast());
        com.alibaba.fastjson.JSONObject log = backend.store.logs.get(backend.store.logs.size() - 1);
        assertEquals("shareLogAdd", log.getString("report"));
        assertEquals("wechat", log.getString("platform"));
        assertEquals(t.tid, log.getString("tid"));
        assertEquals(alice.uid, log.getString("uid"));
    }

    /** B17: 收藏 in the options collects the thread, and the options then read 已收藏. */
    @Test
    public void optionsCollectTheThreadAndShowIt() {
        Store.User alice = logIn("alice");
        Store.BbsThread t = thread("出一辆旧自行车");
        ThreadActivity page = threadOptions(t);
        assertTrue(sheetShows("收藏"));
        tapInSheet("收藏");
        assertTrue(t.collectors.contains(alice.uid));
        page.findViewById(R.id.right).performClick();
        Ui.settle();
        assertTrue(sheetShows("已收藏"));
    }

    /** B17: a guest's 举报 in the options leads to log in. */
    @Test
    public void guestReportFromOptionsMustLogIn() {
        ThreadActivity page = threadOptions(thread("周末去哪里玩？"));
        tapInSheet("举报");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(backend.store.reports.isEmpty());
    }
}

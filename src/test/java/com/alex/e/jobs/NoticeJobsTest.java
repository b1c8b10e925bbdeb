package com.alex.e.jobs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.app.util.AppState;
import com.alex.app.util.LoginChecker;
import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.misc.MipushTestActivity;
import com.alex.e.fragment.menu.PersonalMsgFragment;
import com.alex.e.support.AppTest;
import com.alex.e.support.Ui;
import com.alex.e.thirdparty.bottombar.BottomBarTab;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.NoticeActions;
import backend.Store;
import cn.jpush.android.api.JPushCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notices and messages N1 to N10. */
public class NoticeJobsTest extends AppTest {

    /** A notice page (57 replies, 58 system, 59 friends, 62 wallet, 63 letters, 39 weibo; "0" new, "1" all). */
    private static SimpleActivity page(int page, String status) {
        SimpleActivity activity = open(SimpleActivity.class, SimpleActivity.newIntentWithStrings(RuntimeEnvironment.getApplication(), page, status, null));
        shown();
        return activity;
    }

    /** Lets time pass so the lists lay out their rows. */
    private static void shown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Ui.settle();
    }

    private static List<Store.Notice> notices(Store.User user, String kind) {
        List<Store.Notice> list = new ArrayList<>();
        for (Store.Notice n : backend.store.notices) {
            if (n.uid.equals(user.uid) && n.kind.equals(kind)) {
                list.add(n);
            }
        }
        return list;
    }

    private static Store.Notice notice(Store.User user, String kind, String text, String type, String ref) {
        Store.Notice n = backend.store.notice(user.uid, kind, "", text, Store.now());
        n.title = text;
        n.type = type;
        n.ref = ref;
        if (type.equals("thread_detail")) {
            n.pid = backend.store.threads.get(ref).posts.get(0).pid;
        }
        return n;
    }


    /** The toast shown last (waits for one to show). */
    private static String toast() {
        Ui.waitFor(() -> shownToast() != null);
        return shownToast();
    }

    private static String shownToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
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

    /** The list row that shows the text. */
    private static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the view of this id in the row that shows the text. */
    private static void clickIn(Activity activity, String text, int id) {
        row(activity, text).findViewById(id).performClick();
        Ui.settle();
    }

    private static void tap(Activity activity, String text) {
        row(activity, text).performClick();
        Ui.settle();
    }

    private static void longPress(Activity activity, String text) {
        row(activity, text).performLongClick();
        Ui.settle();
    }

    private static Intent started(Activity activity, Class<?> type) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    // N1 ------------------------------------------------------------------------------------

    private static View badge(MainActivity main) {
        View title = find(main.getWindow().getDecorView(), "消息");
        while (!(title instanceof BottomBarTab)) {
            title = (View) title.getParent();
        }
        return ((ViewGroup) ((ViewGroup) title).getChildAt(0)).getChildAt(1);
    }

    /** N1: the counts come with the login, the 消息 tab shows its dot, and a list read lowers its count. */
    @Test
    public void unreadCountsShowOnTheMessagesTab() {
        logIn("alice");
        assertEquals(1, AppState.getNotice().newpm_threadreply);
        assertEquals(2, AppState.getNotice().friendRequestNum);
        assertEquals(1, AppState.getNotice().newpm_realletter);
        MainActivity main = open(MainActivity.class, null);
        assertEquals(View.VISIBLE, badge(main).getVisibility());

        page(57, "0");
        LoginChecker.loadUnreadPrompt();
        Ui.settle();
        assertEquals(0, AppState.getNotice().newpm_threadreply);
        assertEquals(1, AppState.getNotice().newWeiboNoticeNum);
    }

    /** N1: with nothing unread the tab shows no dot. */
    @Test
    public void nothingUnreadShowsNoDot() {
        logIn("carol");
        assertEquals(0, AppState.getNotice().getPushCount());
        MainActivity main = open(MainActivity.class, null);
        assertEquals(View.GONE, badge(main).getVisibility());
    }

    // N2 ------------------------------------------------------------------------------------

    /** N2: the new reply notices show; tapping one opens the thread at the reply; a long press deletes it. */
    @Test
    public void threadReplyNoticeOpensTheThreadAndIsDeleted() {
        Store.User alice = logIn("alice");
        Store.Notice notice = notices(alice, "thread_reply").get(0);
        SimpleActivity page = page(57, "0");
        assertTrue(Ui.texts(page).contains("查看更早的消息…"));
        assertTrue(notice.read);

        clickIn(page, "去湖边走走吧。", R.id.tv_text);
        Intent thread = started(page, ThreadActivity.class);
        assertEquals(notice.ref, thread.getStringExtra("tid"));
        assertEquals(notice.pid, thread.getStringExtra("pid"));

        longPress(page, "去湖边走走吧。");
        assertEquals("确认删除这条通知吗？", Ui.answer(AlertDialog.BUTTON_POSITIVE));
        assertTrue(notices(alice, "thread_reply").isEmpty());
        assertFalse(Ui.texts(page).contains("去湖边走走吧。"));
    }

    /** N2: while only the new notices show, 清空 deletes just those; the older ones stay. */
    @Test
    public void clearingNewReplyNoticesKeepsTheOlderOnes() {
        Store.User alice = logIn("alice");
        Store.Notice old = notices(alice, "thread_reply").get(0);
        old.read = true;
        Store.Notice fresh = notice(alice, "thread_reply", "再顶一下", "main_reply", old.ref);
        SimpleActivity page = page(57, "0");
        assertFalse(Ui.texts(page).contains(old.text));
        page.getRightText().performClick();
        assertEquals("确认清空最新通知吗？", Ui.answer(AlertDialog.BUTTON_POSITIVE));
        assertFalse(backend.store.notices.contains(fresh));
        assertTrue(backend.store.notices.contains(old));
    }

    // N3 ------------------------------------------------------------------------------------

    /** N3: system notices list; one that points at a thread opens it at its page. */
    @Test
    public void systemNoticeOpensWhatItPointsAt() {
        Store.User alice = logIn("alice");
        Store.BbsThread thread = backend.store.threads.values().iterator().next();
        notice(alice, "system", "你的帖子被推荐了", "thread_detail", thread.tid);
        SimpleActivity page = page(58, "1");
        assertTrue(Ui.texts(page).contains("欢迎加入社区"));
        clickIn(page, "你的帖子被推荐了", R.id.ll_click);
        assertEquals(thread.tid, started(page, ThreadActivity.class).getStringExtra("tid"));
    }

    /** N3: a notice already deleted elsewhere is refused by the server and stays in the list. */
    @Test
    public void deletingAGoneSystemNoticeIsRefused() {
        Store.User alice = logIn("alice");
        SimpleActivity page = page(58, "1");
        backend.store.notices.removeAll(notices(alice, "system"));
        longPress(page, "欢迎加入社区");
        Ui.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("通知不存在或已删除", toast());
        assertTrue(Ui.texts(page).contains("欢迎加入社区"));
    }

    // N4 ------------------------------------------------------------------------------------

    /** N4: a friend request shows with its reason; agreeing makes the two friends. */
    @Test
    public void agreeingToAFriendRequestMakesFriends() {
        Store.User alice = logIn("alice");
        Store.User carol = backend.store.userByName("carol");
        SimpleActivity page = page(59, "0");
        assertTrue(Ui.texts(page).contains("一起跑步吧"));
        clickIn(page, "一起跑步吧", R.id.tv_ok);
        assertTrue(backend.store.related(backend.store.friends, alice.uid).contains(carol.uid));
        assertTrue(backend.store.related(backend.store.friends, carol.uid).contains(alice.uid));
        assertFalse(Ui.texts(page).contains("一起跑步吧"));
    }

    /** N4: a follow notice is answered by following back. */
    @Test
    public void followNoticeIsAnsweredByFollowingBack() {
        Store.User alice = logIn("alice");
        Store.User carol = backend.store.userByName("carol");
        SimpleActivity page = page(59, "1");
        clickIn(page, "关注了你", R.id.tv_ok);
        assertTrue(backend.store.related(backend.store.attentions, alice.uid).contains(carol.uid));
        assertNull(find(page.getWindow().getDecorView(), "关注了你"));
    }

    /** N4: a request answered elsewhere meanwhile is refused and stays shown. */
    @Test
    public void agreeingToAnAnsweredRequestIsRefused() {
        Store.User alice = logIn("alice");
        SimpleActivity page = page(59, "1");
        for (Store.Notice n : notices(alice, "friend_request")) {
            n.answered = true;
        }
        clickIn(page, "一起跑步吧", R.id.tv_ok);
        assertEquals("好友请求不存在或已处理", toast());
        assertTrue(Ui.texts(page).contains("一起跑步吧"));
    }

    // N5 ------------------------------------------------------------------------------------

    /** N5: wallet notices show their money; one about a thread opens it. */
    @Test
    public void walletNoticeShowsMoneyAndOpensTheThread() {
        Store.User alice = logIn("alice");
        Store.BbsThread thread = backend.store.threads.values().iterator().next();
        notice(alice, "money", "你的帖子收到打赏", "thread_detail", thread.tid).money = "2";
        SimpleActivity page = page(62, "1");
        assertTrue(Ui.texts(page).contains("红包到账"));
        assertTrue(Ui.texts(page).contains("5"));
        clickIn(page, "你的帖子收到打赏", R.id.ll_click);
        assertEquals(thread.tid, started(page, ThreadActivity.class).getStringExtra("tid"));
        assertTrue(notices(alice, "money").stream().allMatch(n -> n.read));
    }

    /** N5: a notice that points at nothing opens nothing; one sent with no page at all still shows. */
    @Test
    public void walletNoticeOfNoPageOpensNothing() {
        Store.User alice = logIn("alice");
        notice(alice, "money", "退款已到账", "none", "").type = null;
        SimpleActivity page = page(62, "1");
        assertTrue(Ui.texts(page).contains("退款已到账"));
        clickIn(page, "红包到账", R.id.ll_click);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    // N6 ------------------------------------------------------------------------------------

    /** N6: a new letter shows; opening it shows the talk, and a reply reaches the other one. */
    @Test
    public void letterIsReadAndAnswered() {
        logIn("alice");
        Store.Letter letter = backend.store.letters.get(0);
        SimpleActivity list = page(63, "0");
        tap(list, "周六一起去湖边吗？");
        SimpleActivity detail = follow(list);
        shown();
        assertTrue(Ui.texts(detail).contains("周末聚会"));
        assertTrue(letter.replies.get(0).read);

        ((EditText) detail.findViewById(R.id.et_content)).setText("好的，十点见");
        Ui.click(detail, detail.getString(R.string.send));
        Ui.settle();
        assertEquals("好的，十点见", letter.replies.get(1).content);
        shown();
        assertNotNull(find(detail.getWindow().getDecorView(), "对方未读"));
    }

    /** N6: a letter deleted from its page (menu 删除此短信) leaves the list it was opened from. */
    @Test
    public void letterDeletedFromItsPageLeavesTheList() {
        Store.User alice = logIn("alice");
        SimpleActivity list = page(63, "1");
        tap(list, "周六一起去湖边吗？");
        Intent opened = shadowOf(list).peekNextStartedActivity();
        SimpleActivity detail = follow(list);
        detail.getRightImage().performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = listIn(popup.getContentView());
        menu.performItemClick(null, 0, 0);
        assertEquals("确认删除这条短信吗?", Ui.answer(AlertDialog.BUTTON_POSITIVE));
        assertTrue(backend.store.letters.get(0).deletedBy.contains(alice.uid));
        assertTrue(detail.isFinishing());
        shadowOf(list).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        shown();
        assertNull(find(list.getWindow().getDecorView(), "周六一起去湖边吗？"));
    }

    private static ListView listIn(View view) {
        for (int i = 0; !(view instanceof ListView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    /** N6: a reply of blanks is not sent. */
    @Test
    public void blankLetterReplyIsNotSent() {
        logIn("alice");
        Store.Letter letter = backend.store.letters.get(0);
        SimpleActivity detail = open(SimpleActivity.class,
                SimpleActivity.newIntentWithStrings(RuntimeEnvironment.getApplication(), 64, letter.rid, null));
        ((EditText) detail.findViewById(R.id.et_content)).setText("   ");
        Ui.click(detail, detail.getString(R.string.send));
        Ui.settle();
        assertEquals("内容不能为空", toast());
        assertEquals(1, letter.replies.size());
    }

    // N7 ------------------------------------------------------------------------------------

    /** N7: a comment notice shows; tapping it opens the post; a long press deletes the notice. */
    @Test
    public void weiboNoticeOpensThePostAndIsDeleted() {
        Store.User alice = logIn("alice");
        Store.Notice notice = notices(alice, "weibo").get(0);
        SimpleActivity page = page(39, "0");
        tap(page, "看起来不错");
        Intent post = started(page, SimpleActivity.class);
        assertEquals(37, post.getIntExtra("0", 0));
        assertEquals(notice.ref, post.getStringExtra("1"));

        longPress(page, "看起来不错");
        assertEquals("确认删除这条通知吗？", Ui.answer(AlertDialog.BUTTON_POSITIVE));
        assertTrue(notices(alice, "weibo").isEmpty());
    }

    /** N7: with nothing new, the page shows the earlier notices. */
    @Test
    public void noNewWeiboNoticesShowsTheEarlierOnes() {
        Store.User alice = logIn("alice");
        notices(alice, "weibo").get(0).read = true;
        SimpleActivity page = page(39, "0");
        assertTrue(Ui.texts(page).contains("看起来不错"));
    }

    // N8 ------------------------------------------------------------------------------------

    private static PersonalMsgFragment letterTo(Store.User user, SimpleActivity host) {
        PersonalMsgFragment dialog = new PersonalMsgFragment();
        Bundle args = new Bundle();
        args.putString("0", user.uid);
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), null);
        Ui.settle();
        return dialog;
    }

    /** N8: a letter written in the dialog reaches the user's box. (Nothing in the app opens this dialog.) */
    @Test
    public void letterIsSentToAUser() {
        Store.User alice = logIn("alice");
        Store.User carol = backend.store.userByName("carol");
        PersonalMsgFragment dialog = letterTo(carol, page(63, "1"));
        View view = dialog.getDialog().getWindow().getDecorView();
        ((EditText) view.findViewById(R.id.et_publish_title)).setText("跑步");
        ((EditText) view.findViewById(R.id.et_publish_body)).setText("明早六点？");
        view.findViewById(R.id.send).performClick();
        Ui.settle();
        Store.Letter sent = backend.store.letters.get(backend.store.letters.size() - 1);
        assertEquals(alice.uid + "→" + carol.uid + " 跑步 明早六点？",
                sent.fromUid + "→" + sent.toUid + " " + sent.title + " " + sent.replies.get(0).content);
        assertNull(dialog.getDialog());
    }

    /** N8: a letter without a title is not sent. */
    @Test
    public void letterWithoutTitleIsNotSent() {
        logIn("alice");
        PersonalMsgFragment dialog = letterTo(backend.store.userByName("carol"), page(63, "1"));
        View view = dialog.getDialog().getWindow().getDecorView();
        ((EditText) view.findViewById(R.id.et_publish_body)).setText("明早六点？");
        view.findViewById(R.id.send).performClick();
        Ui.settle();
        assertEquals("标题不能为空", toast());
        assertEquals(1, backend.store.letters.size());
    }

    // N10 -----------------------------------------------------------------------------------

    // N9 ------------------------------------------------------------------------------------

    /** The server pushes to the user's alias through the JPush stand-in. */
    private static boolean push(Store.User user, String type, String ref, String text) {
        boolean taken = JPushCloud.push(RuntimeEnvironment.getApplication(), user.uid, NoticeActions.push(backend, user, type, ref, text));
        Ui.settle();
        return taken;
    }

    private static JSONObject pushLog() {
        for (JSONObject log : backend.store.logs) {
            if ("PushLogInsert".equals(log.getString("report"))) {
                return log;
            }
        }
        return null;
    }

    /**
     * Closes what the main screen shows as it starts, one after the other (the pop-up ad, then the
     * 开启消息通知 prompt); after that it shows other dialogs, such as a push's.
     */
    private static void closeStartDialogs() {
        Ui.waitFor(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    boolean prompt = find(d.getWindow().getDecorView(), "开启消息通知") != null;
                    d.dismiss();
                    return prompt;
                }
            }
            return false;
        });
        Ui.settle();
    }

    private static AlertDialog pushDialog() {
        return shownDialog("推送消息");
    }

    /** The shown dialog with this title, or null. */
    private static AlertDialog shownDialog(String title) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), title) != null) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** The app's process goes to the background. */
    private static Application inBackground() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        return app;
    }

    /** N9: a push while the app is in front asks first; 查看 opens its thread and logs the push. */
    @Test
    public void pushInFrontAsksThenOpensTheThread() {
        Store.User alice = logIn("alice");
        MainActivity main = open(MainActivity.class, null);
        Store.BbsThread thread = backend.store.threads.values().iterator().next();
        closeStartDialogs();
        assertTrue(push(alice, "thread", thread.tid, "你关注的帖子有新回复"));
        Ui.waitFor(() -> pushDialog() != null);
        pushDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.settle();
        assertEquals(thread.tid, started(main, ThreadActivity.class).getStringExtra("tid"));
        Ui.waitFor(() -> pushLog() != null);
        assertEquals("app_internal_alert", pushLog().getString("from_type"));
    }

    /** N9: a text push only shows its message: 查看 opens nothing. */
    @Test
    public void textPushOpensNothing() {
        Store.User alice = logIn("alice");
        MainActivity main = open(MainActivity.class, null);
        closeStartDialogs();
        assertTrue(push(alice, "text", null, "社区今晚维护一小时"));
        Ui.waitFor(() -> pushDialog() != null);
        assertNotNull(find(pushDialog().getWindow().getDecorView(), "社区今晚维护一小时"));
        pushDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.settle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** N9: a second push while the first one's dialog shows replaces it: the dialog then shows the second text. */
    @Test
    public void secondPushReplacesTheShownPushDialog() {
        Store.User alice = logIn("alice");
        open(MainActivity.class, null);
        closeStartDialogs();
        assertTrue(push(alice, "text", null, "社区今晚维护一小时"));
        Ui.waitFor(() -> pushDialog() != null);
        assertTrue(push(alice, "text", null, "维护推迟到明晚"));
        Ui.waitFor(() -> pushDialog() != null);
        assertEquals("维护推迟到明晚", ((TextView) pushDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** N9: in the background a push becomes a notification; tapping it opens the main screen, then the thread. */
    @Test
    public void pushInBackgroundIsANotificationThatOpensTheThread() {
        Store.User alice = logIn("alice");
        Application app = inBackground();
        Store.BbsThread thread = backend.store.threads.values().iterator().next();
        assertTrue(push(alice, "thread", thread.tid, "你关注的帖子有新回复"));

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        try {
            shown.get(0).contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        Ui.settle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity main = open(MainActivity.class, opened);
        assertEquals(thread.tid, started(main, ThreadActivity.class).getStringExtra("tid"));
        Ui.waitFor(() -> pushLog() != null);
        assertEquals("notification_bar", pushLog().getString("from_type"));
    }

    /** N9: a vendor push's click (Umeng) hands its message on the same way: the main screen opens with it. */
    @Test
    public void vendorPushClickOpensTheMainScreenWithTheMessage() {
        Store.User alice = logIn("alice");
        Application app = inBackground();
        String message = NoticeActions.push(backend, alice, "forum", "11", "闲聊灌水有新活动");
        Intent click = new Intent(app, MipushTestActivity.class).putExtra("body", new JSONObject().fluentPut("extra", message).toJSONString());
        MipushTestActivity vendor = open(MipushTestActivity.class, click);
        assertTrue(vendor.isFinishing());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(message, opened.getStringExtra("PUSH_MSG_DATA"));
    }

    /** N9: an unread-counts push sets the counts and the 消息 dot without asking anything. */
    @Test
    public void unreadPushSetsTheCountsWithoutADialog() {
        Store.User carol = logIn("carol");
        MainActivity main = open(MainActivity.class, null);
        assertEquals(View.GONE, badge(main).getVisibility());
        backend.store.notice(carol.uid, "system", "", "欢迎加入社区", Store.now());
        assertTrue(push(carol, "unread_message", null, ""));
        assertEquals(1, AppState.getNotice().newnotice);
        assertEquals(View.VISIBLE, badge(main).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(pushDialog());
    }

    /** N10: the old letter box (page 33) lists received letters; its delete button clears them on the server. */
    @Test
    public void oldLetterBoxListsAndClears() {
        Store.User alice = logIn("alice");
        SimpleActivity page = page(33, null);
        assertTrue(Ui.texts(page).contains("周末聚会"));
        page.getRightImage().performClick();
        Ui.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(backend.store.letters.get(0).deletedBy.contains(alice.uid));
    }

    /** N10: the old notice centre (page 35) opens on the reply notices; its delete button clears them. */
    @Test
    public void oldNoticeCentreListsAndClearsReplyNotices() {
        Store.User alice = logIn("alice");
        SimpleActivity page = page(35, null);
        assertTrue(Ui.texts(page).contains("周末去哪里玩？"));
        page.getRightImage().performClick();
        assertEquals("是否要删除所有回复通知?", Ui.answer(AlertDialog.BUTTON_POSITIVE));
        assertTrue(notices(alice, "thread_reply").isEmpty());
        assertEquals(1, notices(alice, "weibo").size());
    }

    /** N10: in the old notice centre's 随拍 tab, deleting the new notices one by one, then its delete button, keeps the earlier ones. */
    @Test
    public void oldNoticeCentreClearKeepsEarlierWeiboNotices() {
        Store.User alice = logIn("alice");
        String post = notices(alice, "weibo").get(0).ref;
        notice(alice, "weibo", "拍得真好", "comment_info_exist", post).read = true;
        notice(alice, "weibo", "在哪里拍的？", "comment_info_exist", post).read = true;
        Ui.waitFor(() -> AppState.getNotice().newWeiboNoticeNum == 1);
        SimpleActivity page = page(35, null);
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(1);
        shown();
        longPress(page, "看起来不错");
        assertEquals("确认删除这条通知吗？", Ui.answer(AlertDialog.BUTTON_POSITIVE));
        page.getRightImage().performClick();
        if (ShadowDialog.getLatestDialog().isShowing()) {
            Ui.answer(AlertDialog.BUTTON_POSITIVE);
        }
        assertEquals(2, notices(alice, "weibo").size());
    }
}

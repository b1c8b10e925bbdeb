package com.alex.e.jobs;

import android.app.Activity;

import com.alex.app.util.AppState;
import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.main.StartActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.bean.user.UserData;
import com.alex.e.thirdparty.multi_image_selector.callback.ImageSelectCallbackHolder;
import com.alex.e.support.AppTest;
import com.alex.e.support.Ui;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forum jobs B1 to B9, reading and writing. A tall screen, so a whole thread list shows at once. */
@Config(qualifiers = "w360dp-h1600dp")
public class ForumJobsTest extends AppTest {

    /** The login kept in memory (AppState) outlives a test; each starts logged out. */
    @Before
    public void loggedOut() {
        AppState.setUserData((UserData) null);
        AppState.setUserTrackingEnabled(false);
    }

    /** From the start (look around, or straight on when logged in) to the 论坛 tab. */
    private static MainActivity forumTab() {
        StartActivity start = open(StartActivity.class, null);
        if (Ui.texts(start).contains(start.getString(R.string.ok))) {
            Ui.click(start, start.getString(R.string.ok));
            Ui.settle();
        }
        if (Ui.texts(start).contains(start.getString(R.string.look_around))) {
            Ui.click(start, start.getString(R.string.look_around));
            Ui.settle();
        }
        MainActivity main = follow(start);
        Ui.click(main, "论坛");
        Ui.settle();
        return main;
    }

    /** Clicks the text and opens what that started. */
    private static <T extends Activity> T tap(Activity from, String text) {
        Ui.click(from, text);
        return follow(from);
    }

    private static boolean started(Activity from, Class<?> type) {
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(type.getName());
    }

    private static Store.BbsThread thread(String subject) {
        for (Store.BbsThread t : backend.store.threads.values()) {
            if (t.subject.equals(subject)) {
                return t;
            }
        }
        throw new AssertionError(subject);
    }

    /** B1: the index lists the groups and their forums; collecting one files it under 收藏. */
    @Test
    public void forumIndexShowsForumsAndCollectsOne() {
        Store.User bob = logIn("bob");
        MainActivity main = forumTab();
        List<String> shown = Ui.texts(main);
        assertTrue(shown.containsAll(List.of("生活", "兴趣", "闲聊灌水", "二手交易", "精华")));
        Ui.click(main, "收藏");
        Ui.settle();
        assertTrue(backend.store.collectsOf(bob).contains("11"));
        assertTrue(Ui.texts(main).contains("已收藏"));
    }

    /** B1: a guest who taps 收藏 is sent to log in, and nothing is collected. */
    @Test
    public void guestCollectingAForumMustLogIn() {
        MainActivity main = forumTab();
        Ui.click(main, "收藏");
        Ui.settle();
        assertTrue(started(main, LoginActivity.class));
    }

    /** B2: a forum's page lists its threads by last reply; the 精华帖 tab keeps the digest ones; a category lists across forums. */
    @Test
    public void forumThreadListsAndACategoryList() {
        MainActivity main = forumTab();
        Ui.click(main, "兴趣");
        Activity forum = tap(main, "摄影");
        List<String> shown = Ui.texts(forum);
        assertTrue(shown.contains("Morning light by the river"));
        Activity digest = tap(forumTab(), "精华");
        assertTrue(Ui.texts(digest).contains("Morning light by the river"));
        assertFalse(Ui.texts(digest).contains("周末去哪里玩？"));
        Activity hot = tap(forumTab(), "热门");
        List<String> hotList = Ui.texts(hot);
        assertTrue(hotList.indexOf("周末去哪里玩？") < hotList.indexOf("出一辆旧自行车"));
    }

    /** B2: a category list loaded to its end shows each thread once. */
    @Test
    public void categoryListLoadedToItsEndShowsEachThreadOnce() {
        Activity hot = tap(forumTab(), "热门");
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) hot.findViewById(R.id.recyclerView);
        for (int i = 0; i < 3; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Ui.settle();
        }
        List<String> tids = new java.util.ArrayList<>();
        for (Object row : ((com.alex.app.adapter.base.BaseRecyclerAdapter<?>) list.getAdapter()).getData()) {
            tids.add(((com.alex.e.bean.community.ForumThread) row).tid);
        }
        assertEquals(new java.util.ArrayList<>(backend.store.threads.keySet()).stream().sorted().toList(),
                tids.stream().sorted().toList());
    }

    /** B2: a guest's publish tap on a forum page leads to log in. */
    @Test
    public void guestPublishingInAForumMustLogIn() {
        Activity forum = tap(forumTab(), "闲聊灌水");
        forum.findViewById(R.id.right).performClick();
        Ui.settle();
        assertTrue(started(forum, LoginActivity.class));
    }

    /** B3: the forum's details show its description and admins; collecting it there is stored. */
    @Test
    public void forumDetailsShowAdminsAndCollect() {
        Store.User bob = logIn("bob");
        Activity forum = tap(forumTab(), "二手交易");
        forum.findViewById(R.id.logo).performClick();
        Activity info = follow(forum);
        List<String> shown = Ui.texts(info);
        assertTrue(shown.containsAll(List.of("闲置物品转让", "二手交易", "bob", "收藏本版块")));
        Ui.click(info, "收藏本版块");
        Ui.settle();
        assertTrue(Ui.texts(info).contains("版块已收藏"));
        assertTrue(backend.store.collectsOf(bob).contains("12"));
    }

    /** B4: a thread opens from its forum with the thread, its author and its replies by floor. */
    @Test
    public void threadShowsItsContentAndReplies() {
        Activity forum = tap(forumTab(), "闲聊灌水");
        Activity thread = tap(forum, "周末去哪里玩？");
        List<String> shown = Ui.texts(thread);
        assertTrue(shown.containsAll(List.of("周末去哪里玩？", "alice", "有推荐的地方吗？", "bob", "沙发", "去湖边走走吧。")));
        assertEquals(36, thread("周末去哪里玩？").hits);
    }

    /** B4: a thread whose reads reach 11000 with this opening shows "阅读 1.1万", not rounded up. */
    @Test
    public void tenThousandsOfReadsShowOneDecimal() {
        thread("周末去哪里玩？").hits = 10999;
        Activity thread = openThread("周末去哪里玩？");
        Ui.waitFor(() -> Ui.texts(thread).stream().anyMatch(t -> t.contains("阅读 ")));
        assertEquals(11000, thread("周末去哪里玩？").hits);
        String read = Ui.texts(thread).stream().filter(t -> t.contains("阅读 ")).findFirst().get();
        assertTrue(read, read.endsWith("阅读 1.1万"));
    }

    /** B4: a thread that is gone is refused with the server's message. */
    @Test
    public void missingThreadIsRefused() {
        Activity thread = open(ThreadActivity.class, ThreadActivity.createIntent(RuntimeEnvironment.getApplication(), "9999", "", 0));
        assertEquals("帖子不存在或已被删除", toast());
        assertFalse(Ui.texts(thread).contains("沙发"));
    }

    /** Runs what the screens post for later (the input panels open 300 ms after a tap). */
    private static void later() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** Opens a thread the way its list rows do. */
    private static Activity openThread(String subject) {
        return open(ThreadActivity.class, ThreadActivity.createIntent(RuntimeEnvironment.getApplication(), thread(subject).tid, "", 0));
    }

    /** A small real picture in the app's files, as the image picker hands back. */
    private static String picture() throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "lake.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** B5: a reply with text and a picture goes up through the upload, and the thread reads it back. */
    @Test
    public void replyWithTextAndPictureIsReadBack() throws Exception {
        Store.User alice = logIn("alice");
        Activity thread = openThread("出一辆旧自行车");
        Activity reply = tap(thread, "回复");
        ((android.widget.EditText) reply.findViewById(R.id.commentTextBox)).setText("多少钱？");
        reply.findViewById(R.id.iv_pic).performClick();
        later();
        ImageSelectCallbackHolder.getInstance().getPathCollector().getPaths(List.of(picture()));
        Ui.click(reply, reply.getString(R.string.send));
        Ui.waitFor(reply::isFinishing);
        Store.Post sent = thread("出一辆旧自行车").posts.get(1);
        assertEquals(alice.uid, sent.uid);
        assertEquals(1, sent.images.size());
        System.out.println("SENT " + sent.content);
        List<String> shown = Ui.texts(openThread("出一辆旧自行车"));
        System.out.println("AGAIN " + shown);
        assertTrue(shown.contains("多少钱？"));
    }

    /** B5: blank text with nothing attached is refused on the screen, and nothing is sent. */
    @Test
    public void blankReplyIsRefused() {
        logIn("alice");
        Activity reply = tap(openThread("出一辆旧自行车"), "回复");
        ((android.widget.EditText) reply.findViewById(R.id.commentTextBox)).setText("   ");
        Ui.click(reply, reply.getString(R.string.send));
        Ui.settle();
        assertEquals("内容不能为空", toast());
        assertEquals(1, thread("出一辆旧自行车").posts.size());
    }

    /** B5: a tap on the dimmed background outside the input closes the reply screen and its keyboard. */
    @Test
    public void tapOutsideClosesTheReplyAndItsKeyboard() {
        logIn("alice");
        Activity reply = tap(openThread("出一辆旧自行车"), "回复");
        later();
        android.view.View background = reply.findViewById(R.id.fl_background);
        long now = android.os.SystemClock.uptimeMillis();
        background.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        background.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        Ui.settle();
        assertTrue(reply.isFinishing());
        assertFalse(shadowOf(reply.getSystemService(android.view.inputmethod.InputMethodManager.class)).isSoftInputVisible());
    }

    /** B5: a locked thread tells why instead of opening the reply screen. */
    @Test
    public void lockedThreadRefusesReplies() {
        logIn("alice");
        thread("出一辆旧自行车").locked = true;
        Activity thread = openThread("出一辆旧自行车");
        Ui.click(thread, "回复");
        Ui.settle();
        assertTrue(dialogText().contains("帖子已锁定，不能回复"));
        assertFalse(started(thread, com.alex.e.activity.bbs.ThreadReplyActivity.class));
    }

    /** Presses the record button for the given time as a finger does. */
    private static void record(Activity reply, long millis) {
        android.view.View button = reply.findViewById(R.id.iv_record_voice);
        long down = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        long start = System.currentTimeMillis();
        Ui.waitFor(() -> System.currentTimeMillis() - start >= millis);
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + millis, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        Ui.settle();
    }

    /** B5: a voice reply to a floor is recorded, uploaded, and read back with its length; a too-short one is refused. */
    @Test
    public void voiceReplyToAFloor() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Store.User alice = logIn("alice");
        Activity thread = openThread("周末去哪里玩？");
        tapIn(thread, R.id.ll_reply);
        Activity reply = follow(thread);
        reply.findViewById(R.id.iv_voice).performClick();
        later();
        record(reply, 100);
        assertEquals("时间太短  录音失败", ShadowToast.getTextOfLatestToast());
        record(reply, 1100);
        Ui.click(reply, reply.getString(R.string.send));
        Ui.waitFor(reply::isFinishing);
        Store.BbsThread t = thread("周末去哪里玩？");
        Store.Post sent = t.posts.get(t.posts.size() - 1);
        assertEquals(alice.uid, sent.uid);
        assertEquals(t.posts.get(1).pid, sent.quotePid);
        assertEquals(1, sent.voiceSeconds);
        assertTrue(backend.store.uploads.values().stream().anyMatch(u -> u.name.equals(sent.voice) && u.type.equals("voice")));
    }

    /** The texts of the dialog shown last. */
    private static String dialogText() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return String.join(" ", texts);
    }

    private static void collect(android.view.View view, List<String> into) {
        if (view instanceof android.widget.TextView) {
            into.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Picks an entry of the list dialog shown last. */
    private static void choose(String item) {
        android.widget.ListView list = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                Ui.settle();
                return;
            }
        }
        throw new AssertionError(item);
    }

    /** The publish screen, reached from the tab's publish icon; its forum is the default one (闲聊灌水, which has topic types). */
    private static Activity publishScreen() {
        MainActivity main = forumTab();
        ((android.view.View) main.findViewById(R.id.connectRecyclerView).getParent()).findViewById(R.id.right).performClick();
        return follow(main);
    }

    /** B6: a thread of a text paragraph and a picture, with its topic type, is published and opens. */
    @Test
    public void publishThreadWithTextAndPicture() throws Exception {
        Store.User alice = logIn("alice");
        Activity publish = publishScreen();
        ((android.widget.EditText) publish.findViewById(R.id.et_publish_title)).setText("周日跑步约吗");
        android.view.View paragraph = ((android.view.ViewGroup) publish.findViewById(R.id.ll_list)).getChildAt(0);
        ((android.widget.EditText) paragraph.findViewById(R.id.et_content)).setText("早上七点湖边集合");
        android.support.v7.widget.RecyclerView images = paragraph.findViewById(R.id.gv_images);
        images.getChildAt(images.getChildCount() - 1).performClick();
        choose("从相册选");
        ImageSelectCallbackHolder.getInstance().getPathCollector().getPaths(List.of(picture()));
        Ui.click(publish, "分享");
        Ui.click(publish, "发布");
        Ui.waitFor(publish::isFinishing);
        Store.BbsThread made = thread("周日跑步约吗");
        assertEquals("11", made.fid);
        assertEquals("2", made.typeid);
        assertEquals(alice.uid, made.authorUid);
        assertEquals(1, made.posts.get(0).images.size());
        assertTrue(Ui.texts(follow(publish)).containsAll(List.of("周日跑步约吗", "早上七点湖边集合")));
    }

    /** B6: in a forum whose topic type is required, publishing without one is refused before anything is sent. */
    @Test
    public void publishWithoutTopicTypeIsRefused() {
        logIn("alice");
        Activity publish = publishScreen();
        ((android.widget.EditText) publish.findViewById(R.id.et_publish_title)).setText("没有分类");
        android.view.View paragraph = ((android.view.ViewGroup) publish.findViewById(R.id.ll_list)).getChildAt(0);
        ((android.widget.EditText) paragraph.findViewById(R.id.et_content)).setText("正文");
        Ui.click(publish, "发布");
        assertTrue(dialogText().contains("请选择分类"));
        assertFalse(backend.store.threads.values().stream().anyMatch(t -> t.subject.equals("没有分类")));
    }

    /** Long-presses the row that shows this text. */
    private static void longPress(Activity activity, String text) {
        android.view.View view = find(activity.getWindow().getDecorView(), text);
        while (!view.isLongClickable()) {
            view = (android.view.View) view.getParent();
        }
        view.performLongClick();
        Ui.settle();
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a view in a thread page's rows as a finger does (the rows take taps through a touch listener). */
    private static void tapIn(Activity activity, android.view.View view) {
        Ui.tap(activity.findViewById(R.id.recyclerView), view);
    }

    private static void tapIn(Activity activity, int id) {
        tapIn(activity, activity.findViewById(id));
    }

    /** The text of the app's own toast shown last. */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** B7: praising the thread and a reply and following the author are stored; a second tap on the praise lists who reacted. */
    @Test
    public void praiseThreadAndReplyFollowAuthorAndSeeWhoReacted() {
        Store.User carol = logIn("carol");
        Activity thread = openThread("出一辆旧自行车");
        tapIn(thread, find(thread.getWindow().getDecorView(), "关注"));
        tapIn(thread, R.id.lzLike);
        Store.BbsThread t = thread("出一辆旧自行车");
        assertEquals(Integer.valueOf(1), t.praises.get(carol.uid));
        assertTrue(backend.store.related(backend.store.attentions, carol.uid).contains(t.authorUid));
        assertTrue(Ui.texts(thread).contains("已关注"));
        tapIn(thread, R.id.lzLike);
        assertTrue(Ui.texts(follow(thread)).containsAll(List.of("他们的态度", "carol")));
        Activity other = openThread("周末去哪里玩？");
        tapIn(other, R.id.ll_like);
        assertTrue(thread("周末去哪里玩？").posts.get(1).praiseUids.contains(carol.uid));
    }

    /** B7: a guest's praise leads to log in and is not stored. */
    @Test
    public void guestPraiseMustLogIn() {
        Activity thread = openThread("出一辆旧自行车");
        tapIn(thread, R.id.lzLike);
        assertTrue(started(thread, LoginActivity.class));
        assertTrue(thread("出一辆旧自行车").praises.isEmpty());
    }

    /** B8: the star collects the thread, and 我的收藏 lists it with the one collected before. */
    @Test
    public void collectThreadAndSeeMyCollections() {
        Store.User alice = logIn("alice");
        Activity thread = openThread("出一辆旧自行车");
        thread.findViewById(R.id.bottom_collect).performClick();
        Ui.settle();
        assertTrue(thread("出一辆旧自行车").collectors.contains(alice.uid));
        Activity mine = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 65));
        assertTrue(Ui.texts(mine).containsAll(List.of("我的收藏", "出一辆旧自行车", "周末去哪里玩？")));
    }

    /** B8: removing from 我的收藏 asks first, and only the confirmed removal reaches the server. */
    @Test
    public void uncollectingAsksFirst() {
        Store.User alice = logIn("alice");
        Activity mine = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 65));
        longPress(mine, "周末去哪里玩？");
        assertTrue(dialogText().contains("确定取消这个收藏吗？"));
        assertTrue(thread("周末去哪里玩？").collectors.contains(alice.uid));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.settle();
        assertFalse(thread("周末去哪里玩？").collectors.contains(alice.uid));
        assertFalse(Ui.texts(mine).contains("周末去哪里玩？"));
    }

    /** B9: two choices of a poll are voted, the results show, and an option lists its voters. */
    @Test
    public void voteInAPollAndSeeVoters() {
        Store.User alice = logIn("alice");
        Activity thread = openThread("周末活动投票");
        Ui.click(thread, "爬山");
        Ui.click(thread, "看电影");
        tapIn(thread, R.id.ll_ok);
        assertEquals("投票成功", toast());
        assertTrue(thread("周末活动投票").poll.votes.get("1").containsKey(alice.uid));
        assertTrue(thread("周末活动投票").poll.votes.get("3").containsKey(alice.uid));
        Ui.click(thread, "爬山");
        Activity voters = follow(thread);
        assertTrue(Ui.texts(voters).containsAll(List.of("他们投票了", "alice")));
    }

    /** B9: a third choice in a poll of two is refused on the spot. */
    @Test
    public void pollRefusesMoreChoicesThanAllowed() {
        logIn("alice");
        Activity thread = openThread("周末活动投票");
        Ui.click(thread, "爬山");
        Ui.click(thread, "骑行");
        Ui.click(thread, "看电影");
        assertEquals("最多选2项", toast());
    }

    /** B9: taking a side in a debate is stored, and that side lists who stands there. */
    @Test
    public void takeASideInADebate() {
        Store.User alice = logIn("alice");
        Activity thread = openThread("早起好还是晚睡好？");
        tapIn(thread, R.id.iv_oppositon);
        assertEquals(Integer.valueOf(2), thread("早起好还是晚睡好？").debate.votes.get(alice.uid));
        tapIn(thread, R.id.tv_opposition);
        Activity side = follow(thread);
        assertTrue(Ui.texts(side).containsAll(List.of("他们的立场", "alice")));
    }
}

package com.alex.e.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.app.util.LoginChecker;
import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.e.activity.weibo.WeiboPublishActivity;
import com.alex.e.activity.weibo.WeiboReplyActivity;
import com.alex.e.activity.weibo.WeiboTopicListActivity;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.weibo.WeiboTag;
import com.alex.e.support.AppTest;
import com.alex.e.support.Ui;
import com.alex.e.view.MultiImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feed (随拍) jobs W1 to W12, on a tall screen so that a post's comments show under it. */
@Config(qualifiers = "w360dp-h1400dp")
public class FeedJobsTest extends AppTest {

    /** W1: the 随拍 tab shows one list per category; a category's tab shows its posts only. */
    @Test
    public void categoryTabShowsItsPosts() {
        logIn("alice");
        MainActivity main = mainScreen();
        Ui.click(main, "随拍");
        Ui.settle();
        Ui.click(main, "美食");
        scrolled(main);
        assertTrue(Ui.texts(main).contains("#早餐# 今天的豆浆油条"));
        assertFalse(Ui.texts(main).contains("湖边的晚霞"));
    }

    /** W1: 附近 locates the phone first and lists the posts made near it. */
    @Test
    public void nearbyTabListsPostsNearTheFix() {
        System.setProperty("stub.location.lng", "120.57");
        try {
            logIn("alice");
            MainActivity main = mainScreen();
            Ui.click(main, "随拍");
            Ui.settle();
            Ui.click(main, "附近");
            scrolled(main);
            shows(main, "#早餐# 今天的豆浆油条");
            assertFalse(Ui.texts(main).contains("My cat is sleeping again #Pets daily#"));
        } finally {
            System.clearProperty("stub.location.lng");
        }
    }

    /** W2: a tag's list and a topic's list, each under its name. */
    @Test
    public void tagAndTopicListsShowTheirPosts() {
        LoginChecker.logout();
        Activity tag = open(WeiboListActivity.class, WeiboListActivity.createIntent(app(), null, new WeiboTag("2", "风景")));
        shows(tag, "风景");
        shows(tag, "湖边的晚霞");
        Activity topic = open(WeiboTopicListActivity.class, WeiboListActivity.createIntent(app(), "早餐", null));
        shows(topic, "#早餐#");
        shows(topic, "#早餐# 今天的豆浆油条");
        assertFalse(Ui.texts(topic).contains("湖边的晚霞"));
    }

    /** W2: a guest's camera button asks to log in instead of publishing. */
    @Test
    public void guestCameraButtonAsksToLogIn() {
        LoginChecker.logout();
        Activity tag = open(WeiboListActivity.class, WeiboListActivity.createIntent(app(), null, new WeiboTag("2", "风景")));
        tag.findViewById(R.id.floatingActionButton).performClick();
        Ui.settle();
        Intent next = shadowOf(tag).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith("LoginActivity"));
    }

    /** W3: on the 随拍 tab a post with more than ten comments offers 查看更多回复, which opens its detail page. */
    @Test
    public void moreRepliesRowOpensTheDetail() {
        Store.Weibo w = weibo("#早餐#");
        for (int i = 2; i <= 11; i++) {
            w.comments.add(new Store.Comment(backend.store.id(), w.uid, null, "第" + i + "条"));
        }
        MainActivity main = mainScreen();
        Ui.click(main, "随拍");
        Ui.settle();
        Ui.click(main, "美食");
        scrolled(main);
        Ui.click(main, "查看更多回复");
        Activity detail = follow(main);
        shows(detail, "#早餐# 今天的豆浆油条");
        assertTrue(Ui.texts(detail).toString(), Ui.texts(detail).toString().contains("看起来不错"));
    }

    /** W3: a deleted post is refused with the server's reason. */
    @Test
    public void detailOfAMissingPostSaysSo() {
        LoginChecker.logout();
        open(SimpleActivity.class, SimpleActivity.newIntentWithStrings(app(), 37, "999", null));
        assertEquals("随拍不存在或已被删除", toast());
    }

    /** W3: a post shows its first ten comments; scrolling to the end loads the rest. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void moreCommentsLoadAtTheEnd() {
        Store.Weibo w = weibo("#早餐#");
        for (int i = 2; i <= 12; i++) {
            w.comments.add(new Store.Comment(backend.store.id(), w.uid, null, "第" + i + "条"));
        }
        SimpleActivity detail = open(SimpleActivity.class, SimpleActivity.newIntentWithStrings(app(), 37, w.mid, null));
        shows(detail, "#早餐# 今天的豆浆油条");
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) detail.findViewById(R.id.recyclerView);
        assertEquals(12, list.getAdapter().getItemCount());
        list.smoothScrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 14);
        list.scrollToPosition(13);
        find(detail, "第12条");
    }

    /** W4: on the 随拍 tab a second comment and a reply to a comment are stored and both show in the post's row. */
    @Test
    public void commentAndReplyShowInTheRow() {
        logIn("alice");
        Store.Weibo w = weibo("#早餐#");
        MainActivity main = mainScreen();
        Ui.click(main, "随拍");
        Ui.settle();
        Ui.click(main, "美食");
        scrolled(main);
        View screen = main.getWindow().getDecorView();
        onScreen(screen, v -> v.getId() == R.id.ib_more).performClick();
        popup().findViewById(R.id.ll_reply).performClick();
        reply(main, "好吃吗");
        onScreen(screen, v -> v instanceof TextView && ((TextView) v).getText().toString().contains("看起来不错")).performClick();
        reply(main, "谢谢");
        assertEquals("谢谢", w.comments.get(2).content);
        assertEquals(backend.store.userByName("bob").uid, w.comments.get(2).toUid);
        scrolled(main);
        find(main, "好吃吗");
        find(main, "谢谢");
    }

    /** W4: more than 200 characters are refused before anything is sent. */
    @Test
    public void tooLongCommentIsRefused() {
        logIn("alice");
        Store.Weibo w = weibo("湖边");
        WeiboReplyActivity reply = open(WeiboReplyActivity.class, WeiboReplyActivity.newIntent(app(), "bob", w.mid, null));
        ((EditText) reply.findViewById(R.id.commentTextBox)).setText(new String(new char[201]).replace('\0', '好'));
        reply.findViewById(R.id.tv_send).performClick();
        Ui.settle();
        assertEquals("内容太多了！！！", toast());
        assertTrue(w.comments.isEmpty());
    }

    /** W4: a reply the server refuses (its comment is gone) frees the send button; a later send is stored. */
    @Test
    public void refusedCommentLetsTheNextSendGo() {
        logIn("alice");
        Store.Weibo w = weibo("#早餐#");
        Store.Comment gone = w.comments.remove(0);
        WeiboReplyActivity reply = open(WeiboReplyActivity.class, WeiboReplyActivity.newIntent(app(), "bob", w.mid, gone.cid));
        TextView send = (TextView) reply.findViewById(R.id.tv_send);
        ((EditText) reply.findViewById(R.id.commentTextBox)).setText("谢谢");
        send.performClick();
        Ui.settle();
        assertEquals("重新发送", send.getText().toString());
        w.comments.add(gone);
        send.performClick();
        Ui.waitFor(reply::isFinishing);
        assertEquals("谢谢", w.comments.get(1).content);
    }

    /** W5: the post's author long-presses a comment and confirms; it is deleted. */
    @Test
    public void authorDeletesAComment() {
        logIn("alice");
        Store.Weibo w = weibo("#早餐#");
        SimpleActivity detail = open(SimpleActivity.class, SimpleActivity.newIntentWithStrings(app(), 37, w.mid, null));
        longClick(detail, find(detail, "看起来不错"));
        assertTrue(dialogTexts().contains("确认删除该评论吗？"));
        clickInDialog("确定");
        Ui.settle();
        assertTrue(w.comments.isEmpty());
        assertTrue(Ui.texts(detail).contains("还没有人回复，赶紧抢沙发"));
    }

    /** W5: a comment neither by the viewer nor on the viewer's post offers no delete. */
    @Test
    public void othersCommentOffersNoDelete() {
        backend.store.addUser("carol", "secret3");
        logIn("carol");
        Store.Weibo w = weibo("#早餐#");
        SimpleActivity detail = open(SimpleActivity.class, SimpleActivity.newIntentWithStrings(app(), 37, w.mid, null));
        longClick(detail, find(detail, "看起来不错"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, w.comments.size());
    }

    /** W6: the item's popup likes a post, then offers to take the like back, which unlikes it. */
    @Test
    public void likeThenUnlikeFromTheItemPopup() {
        Store.User alice = logIn("alice");
        Store.Weibo w = weibo("湖边");
        Activity list = open(WeiboListActivity.class, WeiboListActivity.createIntent(app(), null, new WeiboTag("2", "风景")));
        shows(list, "湖边的晚霞");
        list.findViewById(R.id.ib_more).performClick();
        assertEquals("赞", ((TextView) popup().findViewById(R.id.tv_like)).getText().toString());
        popup().findViewById(R.id.ll_like).performClick();
        Ui.waitFor(() -> w.praiseUids.contains(alice.uid));
        Ui.settle();
        list.findViewById(R.id.ib_more).performClick();
        assertEquals("取消", ((TextView) popup().findViewById(R.id.tv_like)).getText().toString());
        popup().findViewById(R.id.ll_like).performClick();
        Ui.waitFor(() -> !w.praiseUids.contains(alice.uid));
    }

    /** W6: a guest's like asks to log in and sends nothing. */
    @Test
    public void guestLikeAsksToLogIn() {
        LoginChecker.logout();
        Store.Weibo w = weibo("湖边");
        Activity list = open(WeiboListActivity.class, WeiboListActivity.createIntent(app(), null, new WeiboTag("2", "风景")));
        shows(list, "湖边的晚霞");
        list.findViewById(R.id.ib_more).performClick();
        popup().findViewById(R.id.ll_like).performClick();
        Ui.settle();
        assertTrue(shadowOf(list).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
        assertTrue(w.praiseUids.isEmpty());
    }

    /** W6: sharing from the item's popup goes to the chosen platform and is logged with the post. */
    @Test
    public void shareFromTheItemPopupIsLogged() {
        logIn("alice");
        Store.Weibo w = weibo("湖边");
        Activity list = open(WeiboListActivity.class, WeiboListActivity.createIntent(app(), null, new WeiboTag("2", "风景")));
        shows(list, "湖边的晚霞");
        list.findViewById(R.id.ib_more).performClick();
        popup().findViewById(R.id.ll_share).performClick();
        Ui.settle();
        clickInDialog("微信");
        Ui.waitFor(() -> backend.store.logs.stream().anyMatch(l -> w.mid.equals(l.getString("mid"))
                && "wechat".equals(l.getString("platform"))));
    }

    /** W8: picking a reason and sending it files the report. */
    @Test
    public void reportWithAPickedReason() {
        logIn("alice");
        Store.Weibo w = weibo("湖边");
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntentWithStrings(app(), 4, w.mid, w.uid));
        Ui.click(page, "广告信息");
        Ui.click(page, "提交");
        Ui.waitFor(() -> !backend.store.weiboReports.isEmpty());
        assertEquals("广告信息", backend.store.weiboReports.get(0).getString("reason"));
        assertEquals(w.mid, backend.store.weiboReports.get(0).getString("mid"));
    }

    /** W8: with no reason the send button stays off and nothing is filed. */
    @Test
    public void reportWithoutReasonCannotBeSent() {
        logIn("alice");
        Store.Weibo w = weibo("湖边");
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntentWithStrings(app(), 4, w.mid, w.uid));
        assertFalse(page.findViewById(R.id.right2).isClickable());
        page.getFragment().onPreDestroy();
        Ui.settle();
        assertEquals("请输入理由或快捷选取", toast());
        assertTrue(backend.store.weiboReports.isEmpty());
    }

    /** W10: the hot topics page lists topics, searching narrows them, a topic opens its posts. */
    @Test
    public void topicsListedSearchedAndOpened() {
        LoginChecker.logout();
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntentWithStrings(app(), 28, "0", "2"));
        shows(page, "#早餐#");
        shows(page, "#Pets daily#");
        ((android.support.v7.widget.SearchView) page.findViewById(R.id.searchView)).setQuery("Pets", true);
        Ui.waitFor(() -> !Ui.texts(page).contains("#早餐#"));
        Ui.click(page, "#Pets daily#");
        Activity topic = follow(page);
        shows(topic, "My cat is sleeping again #Pets daily#");
    }

    /** W11: a member list shows who posts; following one is stored and the button says so. */
    @Test
    public void memberListFollowsAMember() {
        Store.User alice = logIn("alice");
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntentWithStrings(app(), 55, "人气达人", "praise"));
        shows(page, "bob");
        Ui.click(page, "关注");
        Ui.waitFor(() -> backend.store.related(backend.store.attentions, alice.uid).contains(backend.store.userByName("bob").uid));
        shows(page, "已关注");
    }

    /** W11: a guest's follow asks to log in. */
    @Test
    public void guestFollowAsksToLogIn() {
        LoginChecker.logout();
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntentWithStrings(app(), 55, "人气达人", "praise"));
        shows(page, "bob");
        Ui.click(page, "关注");
        assertTrue(shadowOf(page).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
    }

    /** W12: the author deletes a post from its manage menu; it leaves the list and the server. */
    @Test
    public void authorDeletesAPostFromItsMenu() {
        logIn("alice");
        Store.Weibo w = weibo("#早餐#");
        Activity list = open(WeiboListActivity.class, WeiboListActivity.createIntent(app(), null, new WeiboTag("1", "美食")));
        shows(list, "#早餐# 今天的豆浆油条");
        list.findViewById(R.id.ib_manage).performClick();
        Ui.settle();
        clickInDialog("删除");
        assertTrue(dialogTexts().contains("确认删除该随拍吗？"));
        clickInDialog("确定");
        Ui.waitFor(() -> !backend.store.weibos.containsKey(w.mid));
        Ui.waitFor(() -> !Ui.texts(list).contains("#早餐# 今天的豆浆油条"));
    }

    /** W12: a moderator shields a post's author; the author's posts leave the list and the feed. */
    @Test
    public void moderatorShieldsAnAuthor() {
        logIn("bob");
        Activity list = open(WeiboListActivity.class, WeiboListActivity.createIntent(app(), null, new WeiboTag("1", "美食")));
        shows(list, "#早餐# 今天的豆浆油条");
        list.findViewById(R.id.ib_manage).performClick();
        Ui.settle();
        assertFalse(dialogTexts().contains("删除"));
        clickInDialog("屏蔽此人");
        Ui.waitFor(() -> backend.store.weiboShielded.contains(backend.store.userByName("alice").uid));
        Ui.waitFor(() -> !Ui.texts(list).contains("#早餐# 今天的豆浆油条"));
    }

    /** W12: the author long-presses a photo and confirms; that photo is deleted. */
    @Test
    public void authorDeletesOnePhoto() {
        logIn("bob");
        Store.Weibo w = weibo("湖边");
        Activity list = open(WeiboListActivity.class, WeiboListActivity.createIntent(app(), null, new WeiboTag("2", "风景")));
        shows(list, "湖边的晚霞");
        ((MultiImageView) list.findViewById(R.id.multiImage)).getImageView(0).performLongClick();
        Ui.settle();
        assertTrue(dialogTexts().contains("是否删除此图片?"));
        clickInDialog("确定");
        Ui.waitFor(() -> w.photos.size() == 1);
        assertEquals("sunset2.jpg", w.photos.get(0));
    }

    /** W12: someone else's photo offers no delete. */
    @Test
    public void othersPhotoOffersNoDelete() {
        logIn("alice");
        Store.Weibo w = weibo("湖边");
        Activity list = open(WeiboListActivity.class, WeiboListActivity.createIntent(app(), null, new WeiboTag("2", "风景")));
        shows(list, "湖边的晚霞");
        ((MultiImageView) list.findViewById(R.id.multiImage)).getImageView(0).performLongClick();
        Ui.settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, w.photos.size());
    }

    /** W9: the 随拍 tab's category page lists the tabs; the order set there rebuilds the tabs. */
    @Test
    public void categoryOrderRebuildsTheTabs() {
        logIn("alice");
        MainActivity main = mainScreen();
        Ui.click(main, "随拍");
        Ui.settle();
        main.findViewById(R.id.subscribe).performClick();
        Intent started = shadowOf(main).peekNextStartedActivity();
        SimpleActivity page = follow(main);
        shows(page, "随拍菜单排序");
        shows(page, "美食");
        // A drag that ends with 美食 first hands the page this order.
        page.onFragCallback(new FragCallback("[{\"id\":\"1\",\"name\":\"美食\"},{\"id\":\"0\",\"name\":\"最新\"},{\"id\":\"-7\",\"name\":\"附近\"}]"));
        page.finish();
        shadowOf(main).receiveResult(started, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        scrolled(main);
        List<String> texts = Ui.texts(main);
        assertTrue(texts.toString(), texts.indexOf("美食") < texts.indexOf("最新"));
        assertTrue(texts.contains("#早餐# 今天的豆浆油条"));
        assertFalse(texts.contains("湖边的晚霞"));
    }

    /** W7: from a topic's camera button, album publish: a picked photo, text with a topic and an @friend go up as a new post. */
    @Test
    public void publishPhotoWithTopic() throws Exception {
        Store.User alice = logIn("alice");
        File photo = gallery();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity topic = open(WeiboTopicListActivity.class, WeiboListActivity.createIntent(app(), "早餐", null));
        topic.findViewById(R.id.floatingActionButton).performClick();
        Ui.settle();
        clickInDialog("从相册选择");
        WeiboPublishActivity publish = follow(topic);
        Activity album = follow(publish);
        AdapterView<?> cells = find(album.getWindow().getDecorView(), AdapterView.class);
        cells.performItemClick(null, 1, 1);
        Ui.settle();
        EditText body = (EditText) publish.findViewById(R.id.et_publish_body);
        body.append("包子也不错 ");
        publish.findViewById(R.id.iv_publish_addat).performClick();
        Intent at = shadowOf(publish).peekNextStartedActivity();
        SimpleActivity friends = follow(publish);
        Ui.click(friends, find(friends, "bob"));
        Ui.click(friends, "完成(1)");
        shadowOf(publish).receiveResult(at, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        Ui.click(publish, "发布");
        Ui.waitFor(publish::isFinishing);
        Store.Weibo post = null;
        for (Store.Weibo w : backend.store.weibos.values()) {
            post = w.uid.equals(alice.uid) && w.photos.size() == 1 && w.content.contains("包子") ? w : post;
        }
        assertTrue(post.content, post.content.endsWith("包子也不错 @bob"));
        assertEquals("早餐", post.topic());
    }

    /** W7: the camera choice opens the album for several photos here; its 预览 shows a picked photo whole, not cut to the screen. */
    @Test
    public void albumPreviewShowsTheWholePhoto() throws Exception {
        logIn("alice");
        gallery();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        WeiboPublishActivity publish = open(WeiboPublishActivity.class, WeiboPublishActivity.newIntent(app(), 0, null, null));
        Activity album = follow(publish);
        AdapterView<?> cells = find(album.getWindow().getDecorView(), AdapterView.class);
        cells.performItemClick(null, cells.getCount() - 1, cells.getCount() - 1);
        Ui.click(album, "预览");
        android.widget.ImageView photo = (android.widget.ImageView) ((ViewGroup) follow(album).findViewById(R.id.vp)).getChildAt(0);
        // The placeholder is square; the photo is 40 by 30.
        Ui.waitFor(() -> photo.getDrawable().getIntrinsicWidth() != photo.getDrawable().getIntrinsicHeight());
        assertEquals(40 / 30f, photo.getDrawable().getIntrinsicWidth() / (float) photo.getDrawable().getIntrinsicHeight(), 0.05f);
    }

    /** W7: a short video recorded on the publish screen goes up and is posted with its text and place. */
    @Test
    public void publishShortVideo() throws Exception {
        Store.User alice = logIn("alice");
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        WeiboPublishActivity publish = open(WeiboPublishActivity.class, WeiboPublishActivity.newIntent(app(), 2, null, null));
        Intent record = shadowOf(publish).peekNextStartedActivity();
        Activity recorder = follow(publish);
        Ui.click(recorder, "录制");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Ui.click(recorder, "停止");
        Ui.waitFor(recorder::isFinishing);
        // The stand-in recorder has no camera: the frames it would have written.
        try (FileOutputStream out = new FileOutputStream(shadowOf(recorder).getResultIntent().getStringExtra("path"))) {
            out.write(new byte[2048]);
        }
        shadowOf(publish).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        ((EditText) publish.findViewById(R.id.et_publish_body)).setText("晨跑");
        publish.findViewById(R.id.ll_location).performClick();
        Intent pick = shadowOf(publish).peekNextStartedActivity();
        SimpleActivity places = follow(publish);
        AdapterView<?> rows = (AdapterView<?>) places.findViewById(R.id.lv_main);
        Ui.waitFor(() -> rows.getCount() > 1);
        rows.performItemClick(null, 1, 1);
        Ui.settle();
        shadowOf(publish).receiveResult(pick, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("中心广场", ((TextView) publish.findViewById(R.id.tv_location_content)).getText().toString());
        Ui.click(publish, "发布");
        Ui.waitFor(publish::isFinishing);
        Store.Weibo post = null;
        for (Store.Weibo w : backend.store.weibos.values()) {
            post = w.uid.equals(alice.uid) && w.content.equals("晨跑") ? w : post;
        }
        assertFalse(post.videoId.isEmpty());
        assertFalse(post.videoTime.isEmpty());
        assertEquals("中心广场", post.address);
    }

    /** W7: with no text and no photo the send button stays off; its handler says the content is empty. */
    @Test
    public void emptyPostIsRefused() {
        logIn("alice");
        WeiboPublishActivity publish = open(WeiboPublishActivity.class, WeiboPublishActivity.newIntent(app(), 1, null, null));
        int before = backend.store.weibos.size();
        assertFalse(publish.findViewById(R.id.right2).isClickable());
        publish.onClick(publish.findViewById(R.id.right2));
        Ui.settle();
        assertEquals("内容不能为空", toast());
        assertEquals(before, backend.store.weibos.size());
    }

    // ---- helpers ----

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The seeded post whose content starts with this. */
    private static Store.Weibo weibo(String start) {
        for (Store.Weibo w : backend.store.weibos.values()) {
            if (w.content.startsWith(start)) {
                return w;
            }
        }
        throw new AssertionError(start);
    }

    /** The first view on screen that is wanted (the tab's other pages lie off it). */
    private static View onScreen(View root, java.util.function.Predicate<View> wanted) {
        if (!root.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (wanted.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) root).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Sends this text from the reply screen that from started last, and hands its answer back. */
    private static void reply(Activity from, String text) {
        Intent started = shadowOf(from).peekNextStartedActivity();
        WeiboReplyActivity reply = follow(from);
        ((EditText) reply.findViewById(R.id.commentTextBox)).setText(text);
        reply.findViewById(R.id.tv_send).performClick();
        Ui.waitFor(reply::isFinishing);
        shadowOf(from).receiveResult(started, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
        Ui.settle();
    }

    /** Lets a smooth page change finish: time passes and the window draws. */
    private static void scrolled(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        Ui.settle();
    }

    /** A picture in the device's gallery (a media provider answering with its path). */
    static File gallery() throws Exception {
        File file = new File(app().getCacheDir(), "lake.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.buildContentProvider(Gallery.class).create("media");
        Gallery.path = file.getAbsolutePath();
        return file;
    }

    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The window shown last (a popup), found through the window manager. */
    private static View popup() {
        Ui.settle();
        try {
            Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            String[] names = (String[]) windows.getClass().getMethod("getViewRootNames").invoke(windows);
            return (View) windows.getClass().getMethod("getRootView", String.class).invoke(windows, names[names.length - 1]);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the screen shows this text. */
    private static void shows(Activity activity, String text) {
        try {
            Ui.waitFor(() -> Ui.texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + Ui.texts(activity));
        }
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The shown text that contains part (comments show as "name：text"). */
    private static String find(Activity activity, String part) {
        Ui.waitFor(() -> Ui.texts(activity).toString().contains(part));
        for (String text : Ui.texts(activity)) {
            if (text.contains(part)) {
                return text;
            }
        }
        throw new AssertionError(part + " not in " + Ui.texts(activity));
    }

    private static View view(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = view(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void longClick(Activity activity, String text) {
        View v = view(activity.getWindow().getDecorView(), text);
        while (!v.isLongClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performLongClick();
        Ui.settle();
    }

    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View v, List<String> into) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** Clicks a button or a list row of the latest dialog by its text. */
    private static void clickInDialog(String text) {
        View v = view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + dialogTexts());
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
        }
        Ui.settle();
    }
}

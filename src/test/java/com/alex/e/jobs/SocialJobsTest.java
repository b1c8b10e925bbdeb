/*
 * Drives the chat and social screens under Robolectric against the in-memory backend store. It
 * checks both what the screens show and what lands in the store's friend, follow, blacklist,
 * notice and report collections. Most tests log a user in, open an activity with open or take the
 * one a tap started with follow, act on its views, and then settle or poll before asserting,
 * because the screens fill asynchronously. The private helpers find a view by type, tap an entry
 * of the latest popup menu by title, and poll for a text with a failure message that lists the
 * texts shown.
 */
package com.alex.e.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alex.app.util.AppState;
import com.alex.app.util.LocationHelper;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.PreferenceHelper;
import com.alex.app.util.chat.JpushImUtil;
import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.bean.user.UserData;
import com.alex.e.support.AppTest;
import com.alex.e.support.Ui;
import com.alex.e.thirdparty.jpushim.activity.ChatActivity;
import com.alex.e.view.HeadSearch;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat and social jobs C1 to C8. */
public class SocialJobsTest extends AppTest {

    /** Logs in as a finished login does, with the private-chat switch and IM password of user/loginInfo. */
    private static Store.User logInWithChat(String name) {
        // logIn returns the store record. Its IM password and private-chat flag are then copied
        // into the app's current UserData, so the login hook below sees the same fields a finished
        // password login would carry.
        Store.User user = logIn(name);
        UserData data = AppState.getUserData();
        data.imJiGuangPassword = user.imPassword;
        data.imJiGuangConnectStatus = user.imConnect;
        // The amended data goes through LoginChecker.onLogin; the second argument is passed as 1
        // unchanged.
        LoginChecker.onLogin(data, 1);
        // The wait runs only when the record's imConnect is 1. It lasts until the IM session
        // reports this user's uid as its own user name. With chat off (any other value) the wait
        // is skipped.
        if (user.imConnect == 1) {
            Ui.waitFor(() -> JpushImUtil.getMyInfo() != null && user.uid.equals(JpushImUtil.getMyInfo().getUserName()));
        }
        return user;
    }

    private static PersonalCenterActivity profile(Store.User user) {
        // Opens the profile through the activity's own intent factory, keyed by the store user's
        // uid.
        return open(PersonalCenterActivity.class, PersonalCenterActivity.newIntent(RuntimeEnvironment.getApplication(), user.uid));
    }

    /**
     * Polls the activity's visible texts until one equals text.
     */
    private static void shows(Activity activity, String text) {
        try {
            Ui.waitFor(() -> Ui.texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + Ui.texts(activity));
        }
    }

    /**
     * Looks a seeded user up in the backend store by name. Tests set fields such as imConnect or
     * friendAddCheck on the returned record before the app reads them.
     */
    private static Store.User user(String name) {
        return backend.store.userByName(name);
    }

    /** Taps an entry of the menu that popped up last. */
    private static void menu(String title) {
        // Only the most recent popup is searched, so this must follow directly on the tap that
        // opened the menu.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's list is found depth-first in its content view. Its adapter items are
        // MenuItems whose titles are compared as strings.
        ListView list = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                // The click passes no row view; position and id are both the index.
                list.performItemClick(null, i, i);
                // Settles so the entry's effect on the store is done before the caller asserts.
                Ui.settle();
                return;
            }
        }
        // A title missing from the menu fails the test rather than doing nothing.
        throw new AssertionError("no menu entry " + title);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }


    /**
     * C1: right after a password login the chat opens from a profile; the message reaches the
     * other at their next login, in their chat list.
     */
    @Test
    public void privateChatFromProfileReachesTheOtherAtNextLogin() {
        // Bob logs in with chat first, so his record is at hand to open his profile. The password
        // login below then replaces him with alice.
        Store.User bob = logInWithChat("bob");
        // Alice logs in through the real login form rather than the logIn helper, because the job
        // is about chatting right after a password login.
        LoginActivity login = open(LoginActivity.class, LoginActivity.newIntent(RuntimeEnvironment.getApplication()));
        ((EditText) login.findViewById(R.id.et_id)).setText("alice");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        // The profile is opened only once the IM session has switched to alice's uid.
        Ui.waitFor(() -> JpushImUtil.getMyInfo() != null && user("alice").uid.equals(JpushImUtil.getMyInfo().getUserName()));
        PersonalCenterActivity profile = profile(bob);
        profile.findViewById(R.id.floatingActionButton).performClick();
        // follow takes the ChatActivity that the chat button started from the profile.
        ChatActivity chat = follow(profile);
        assertTrue(Ui.texts(chat).contains("bob"));
        // The nanoTime suffix makes the message unique, so the later checks cannot match an
        // earlier run's message.
        String text = "周末去湖边吗 " + System.nanoTime();
        find(chat.getWindow().getDecorView(), EditText.class).setText(text);
        Ui.click(chat, "发送");
        Ui.settle();
        assertTrue(Ui.texts(chat).contains(text));

        // Bob's next login goes through the chat-aware helper, which waits for his IM session
        // before the messages tab is read.
        logInWithChat("bob");
        MainActivity main = mainScreen();
        Ui.click(main, "消息");
        Ui.settle();
        assertTrue(Ui.texts(main).contains(text));
        ListView list = find(main.getWindow().getDecorView(), ListView.class);
        // Opens the first row of the conversation list. The following assertion shows it holds
        // alice's message.
        list.performItemClick(null, 0, 0);
        ChatActivity reply = follow(main);
        assertTrue(Ui.texts(reply).contains(text));
    }

    /** C1: with private chat switched off the chat button offers to switch it on instead of chatting. */
    @Test
    public void chatButtonOffersToSwitchPrivateChatOn() {
        // The flag is cleared on alice's store record before login. logInWithChat therefore copies
        // 0 into the app data and skips the IM wait.
        user("alice").imConnect = 0;
        logInWithChat("alice");
        PersonalCenterActivity profile = profile(user("bob"));
        profile.findViewById(R.id.floatingActionButton).performClick();
        // Ui.answer presses the dialog's positive button and returns its message. Accepting is
        // what starts the next activity.
        assertEquals("您关闭了私聊功能，想要开启吗？", Ui.answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(SimpleActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    /** C2: a profile shows the user, the counts and their timeline. */
    @Test
    public void profileShowsUserCountsAndTimeline() {
        logIn("alice");
        Store.User bob = user("bob");
        // Adds one thread with a first post by bob. The thread is what his 主题 timeline must list.
        Store.BbsThread thread = backend.store.addThread("12", bob.uid, "二手相机转让", Store.now());
        backend.store.addPost(thread, bob.uid, "九成新", Store.now());
        PersonalCenterActivity profile = profile(bob);
        // 版主 and the follow and fan counts come from bob's seeded store data.
        assertTrue(Ui.texts(profile).containsAll(Arrays.asList("bob", "版主", "0 关注", "1 粉丝")));
        Ui.click(profile, "主题");
        // The timeline loads after the tab switch, so the text is polled for.
        shows(profile, "二手相机转让");
        assertTrue(Ui.texts(profile).contains("发表了主题"));
    }

    /** C2: logged out, a profile tap leads to the login. */
    @Test
    public void profileNeedsLogin() {
        // Once logged out, newIntent itself already targets LoginActivity. The check needs no
        // activity to be opened.
        LoginChecker.logout();
        assertEquals(LoginActivity.class.getName(), PersonalCenterActivity.newIntent(RuntimeEnvironment.getApplication(),
                user("bob").uid).getComponent().getClassName());
    }

    /** C3: the profile menu adds a friend and blacklists the user. */
    @Test
    public void profileMenuAddsFriendAndBlacklists() {
        Store.User alice = logIn("alice");
        Store.User carol = user("carol");
        PersonalCenterActivity profile = profile(carol);
        // right_new opens the overflow popup that menu then reads.
        profile.findViewById(R.id.right_new).performClick();
        menu("加为好友");
        // Without friendAddCheck the friendship is stored at once, with no request step.
        assertTrue(backend.store.friends.get(alice.uid).contains(carol.uid));
        // The menu is opened again for the second entry.
        profile.findViewById(R.id.right_new).performClick();
        menu("加入黑名单");
        assertTrue(backend.store.blacklists.get(alice.uid).contains(carol.uid));
    }

    /** C3: a user who checks requests gets a request with the reason typed; no friendship yet. */
    @Test
    public void friendRequestAsksForAReason() {
        Store.User alice = logIn("alice");
        Store.User carol = user("carol");
        // Setting friendAddCheck to 1 on carol's record makes adding her go through a request
        // instead of a direct friendship.
        carol.friendAddCheck = 1;
        PersonalCenterActivity profile = profile(carol);
        profile.findViewById(R.id.right_new).performClick();
        menu("加为好友");
        // After the menu tap, the latest popup is the reason box with its editText and tv_ok.
        View reason = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) reason.findViewById(R.id.editText)).setText("一起跑步");
        reason.findViewById(R.id.tv_ok).performClick();
        Ui.settle();
        // Read through store.related, the same accessor the tests use to add to a user's list.
        assertFalse(backend.store.related(backend.store.friends, alice.uid).contains(carol.uid));
        // The request is expected as the newest notice. It is checked field by field as recipient,
        // sender, type and typed reason.
        Store.Notice request = backend.store.notices.get(backend.store.notices.size() - 1);
        assertEquals(Arrays.asList(carol.uid, alice.uid, "friend", "一起跑步"),
                Arrays.asList(request.uid, request.fromUid, request.type, request.text));
    }

    /**
     * Opens SimpleActivity on the given page number. The number alone decides which screen it
     * shows.
     */
    private static SimpleActivity page(int page) {
        return open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), page));
    }

    /** C4: from my social lists (side menu 我的社交), unfriending after the confirm removes the row and the tie. */
    @Test
    public void unfriendFromMyFriendsList() {
        Store.User alice = logIn("alice");
        SimpleActivity social = page(70);
        shows(social, "bob");
        // 解除 is the unfriend button of bob's row.
        Ui.click(social, "解除");
        assertEquals("确认解除好友吗？", Ui.answer(DialogInterface.BUTTON_POSITIVE));
        // The row must be gone from the list and the tie gone from the store, both after the one
        // confirm.
        assertFalse(Ui.texts(social).contains("bob"));
        assertFalse(backend.store.friends.get(alice.uid).contains(user("bob").uid));
    }

    /** C4: unfollowing asks first; answering no keeps the follow. Following a fan back needs no confirm. */
    @Test
    public void unfollowAsksFirstFollowBackDoesNot() {
        Store.User alice = logIn("alice");
        SimpleActivity social = page(70);
        ViewPager pager = find(social.getWindow().getDecorView(), ViewPager.class);
        // Passing false jumps to the tab without animation, so it is current before the next poll.
        pager.setCurrentItem(2, false);
        shows(social, "取消");
        Ui.click(social, "取消");
        // The negative answer must leave bob in alice's follow list.
        assertEquals("确认取消关注吗？", Ui.answer(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(backend.store.attentions.get(alice.uid).contains(user("bob").uid));

        pager.setCurrentItem(1, false);
        shows(social, "carol");
        // Following back from tab 1 shows no dialog. The button's label turns to 已关注 and the store
        // gains the follow.
        Ui.click(social, "关注");
        shows(social, "已关注");
        assertTrue(backend.store.attentions.get(alice.uid).contains(user("carol").uid));
    }

    /** C5: the people search of the last tab finds users by name. */
    @Test
    public void findPeopleByName() {
        logIn("alice");
        SimpleActivity social = page(70);
        find(social.getWindow().getDecorView(), ViewPager.class).setCurrentItem(3, false);
        Ui.settle();
        // The search bar hs is a sibling of fl_1, so it is reached through fl_1's parent.
        HeadSearch search = ((View) social.findViewById(R.id.fl_1).getParent()).findViewById(R.id.hs);
        search.getEtSearch().setText("car");
        // Fires the keyboard's search action on the box, as pressing the search key would.
        search.getEtSearch().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SimpleActivity found = follow(social);
        shows(found, "carol");
        assertTrue(Ui.texts(found).contains("搜索用户"));
        // The query "car" matches carol and not bob.
        assertFalse(Ui.texts(found).contains("bob"));
    }

    /** C5: nearby people, with location shared, are those near the located position, with the distance. */
    @Test
    public void nearbyPeopleAroundTheLocatedPosition() {
        Application app = RuntimeEnvironment.getApplication();
        logIn("alice");
        // Locating needs each of these set first: the GPS provider enabled, the fine-location
        // grant and the share-location preference. The settle lets a position arrive before the
        // nearby list is loaded.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PreferenceHelper.setShareLocation(app, true);
        LocationHelper.startLocating();
        Ui.settle();
        SimpleActivity social = page(70);
        find(social.getWindow().getDecorView(), ViewPager.class).setCurrentItem(3, false);
        Ui.settle();
        social.findViewById(R.id.fl_1).performClick();
        SimpleActivity nearby = follow(social);
        shows(nearby, "carol");
        // The distance text comes from the located position and carol's stored place.
        assertTrue(Ui.texts(nearby).contains("0.4km"));
        assertFalse(Ui.texts(nearby).contains("bob"));
    }

    /** C5: searching with an empty box only asks for a keyword. */
    @Test
    public void emptySearchAsksForAKeyword() {
        logIn("alice");
        SimpleActivity search = page(44);
        // send is tapped with the search box left empty.
        search.findViewById(R.id.send).performClick();
        Ui.settle();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
    }

    /** C6: the blacklist (privacy settings 黑名单) lists the user; removing after the confirm frees them. */
    @Test
    public void removeFromBlacklist() {
        Store.User alice = logIn("alice");
        Store.User carol = user("carol");
        // The blacklist entry is put straight into the store, so the page only has to list and
        // remove it.
        backend.store.related(backend.store.blacklists, alice.uid).add(carol.uid);
        SimpleActivity black = page(61);
        shows(black, "carol");
        // ll_delete is the delete control of the one listed row.
        black.findViewById(R.id.ll_delete).performClick();
        assertEquals("确认解除吗？", Ui.answer(DialogInterface.BUTTON_POSITIVE));
        assertFalse(Ui.texts(black).contains("carol"));
        // After removal alice's blacklist holds nothing.
        assertTrue(backend.store.blacklists.get(alice.uid).isEmpty());
    }

    /** C6: a user who blacklisted me keeps me off their profile until they take me off the list. */
    @Test
    public void blacklistedViewerCannotOpenTheProfile() {
        Store.User alice = logIn("alice");
        Store.User bob = user("bob");
        // Bob's blacklist now holds alice, the viewer.
        backend.store.related(backend.store.blacklists, bob.uid).add(alice.uid);
        assertFalse(Ui.texts(profile(bob)).contains("bob"));
        // After the list is cleared, a newly opened profile shows bob again.
        backend.store.blacklists.get(bob.uid).clear();
        assertTrue(Ui.texts(profile(bob)).contains("bob"));
    }

    /** C7: 举报 in the profile menu: a quick reason and 提交 send the report; the page closes. */
    @Test
    public void reportUserFromProfile() {
        Store.User alice = logIn("alice");
        PersonalCenterActivity profile = profile(user("bob"));
        profile.findViewById(R.id.right_new).performClick();
        menu("举报");
        SimpleActivity report = follow(profile);
        Ui.click(report, "骚扰");
        Ui.click(report, "提交");
        Ui.settle();
        // Advances the main looper's clock by three seconds so that delayed work posted after
        // submitting runs before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(report.isFinishing());
        // The sent report is read as JSON from the store. Its type, id, reason and uid are
        // compared in that order.
        JSONObject sent = backend.store.userReports.get(0);
        assertEquals(Arrays.asList("user", user("bob").uid, "骚扰", alice.uid),
                Arrays.asList(sent.get("type"), sent.get("id"), sent.get("reason"), sent.get("uid")));
    }

    /** C7: 提交 stays off until a reason is typed or picked; nothing is sent before. */
    @Test
    public void reportNeedsAReason() {
        logIn("alice");
        // Opens the report page directly with bob's uid. The remaining arguments are passed as
        // they stand.
        SimpleActivity report = open(SimpleActivity.class, SimpleActivity.newIntentWithListAndInt(
                RuntimeEnvironment.getApplication(), 46, user("bob").uid, null, null, 0));
        Ui.click(report, "提交");
        Ui.settle();
        // The submit tap above changed nothing: 提交 is still not clickable and no report was
        // stored.
        assertFalse(report.getRightText().isClickable());
        assertTrue(backend.store.userReports.isEmpty());
        // Typing a reason alone enables 提交; nothing is submitted here.
        find(report.getWindow().getDecorView(), EditText.class).setText("冒充他人");
        assertTrue(report.getRightText().isClickable());
    }

    /** C8: the older friends page lists my friends; deleting one after the confirm ends the tie. */
    @Test
    public void olderFriendsPageDeletesAFriend() {
        Store.User alice = logIn("alice");
        SimpleActivity friends = page(51);
        shows(friends, "bob");
        // On this page the view with id distance is the delete control of bob's row.
        friends.findViewById(R.id.distance).performClick();
        assertEquals("确定要删除该好友吗？", Ui.answer(DialogInterface.BUTTON_POSITIVE));
        assertFalse(Ui.texts(friends).contains("bob"));
        // Alice's friend list ends empty, so bob was her only friend in the seed data.
        assertTrue(backend.store.friends.get(alice.uid).isEmpty());
    }

    /** C8: the older nearby page filters by gender from its popup. */
    @Test
    public void olderNearbyPageFiltersByGender() {
        logIn("alice");
        // Locating starts before the page opens, so the nearby list has a position when it loads.
        LocationHelper.startLocating();
        SimpleActivity nearby = page(50);
        shows(nearby, "carol");
        nearby.findViewById(R.id.right).performClick();
        // The right button's popup holds the filter choices. id_sex_1 is tapped and carol must
        // drop out of the list.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.id_sex_1).performClick();
        Ui.settle();
        assertFalse(Ui.texts(nearby).contains("carol"));
    }
}

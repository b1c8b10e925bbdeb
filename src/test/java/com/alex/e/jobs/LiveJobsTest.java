package com.alex.e.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.fragment.misc.ShareDialogFragment2;
import com.alex.e.support.AppTest;
import com.alex.e.support.Ui;
import com.alex.e.view.InputPluginContainer;
import com.alex.e.view.WeiboSmileyPicker;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.request.GenericRequest;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.PlayerConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.LiveState;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live jobs L1 to L7, on a phone tall enough to show the room's player, tabs and chat at once. */
@Config(qualifiers = "w360dp-h760dp")
public class LiveJobsTest extends AppTest {

    @After
    public void unpaid() {
        PayTask.setResultForTest(null);
    }

    /** Taps a tab and lets its pager scroll there (the scroll runs as the screen is drawn). */
    private static void tab(Activity activity, String title) {
        Ui.click(activity, title);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
        Ui.settle();
    }

    /** A live room as its list opens it, once its chat has joined the room. */
    private static LiveActivity room(String id) {
        LiveActivity live = open(LiveActivity.class, LiveActivity.newIntent(RuntimeEnvironment.getApplication(), id));
        Ui.waitFor(() -> Ui.texts(live).contains("边看边聊"));
        Ui.settle();
        return live;
    }

    private static List<String> messages(String roomId) {
        List<String> texts = new ArrayList<>();
        backend.store.live.messages.getOrDefault(roomId, new ArrayList<>()).forEach(m -> texts.add(
                m.getString("user_name") + ":" + m.getString("content") + m.getJSONObject("extra_params")));
        return texts;
    }

    /** Taps an entry of the menu that popped up last. */
    private static void menu(String title) {
        ListView list = (ListView) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                list.performItemClick(null, i, i);
                Ui.settle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Dialog dialog() {
        Ui.settle();
        return ShadowDialog.getLatestDialog();
    }

    /** The tip dialog of the room, opened by the gift button (打赏) shown while the box is empty. */
    private static Dialog tipDialog(LiveActivity live, String money) {
        live.findViewById(R.id.tv_send).performClick();
        Dialog pay = dialog();
        GridView moneys = (GridView) pay.findViewById(R.id.moneyChoose);
        moneys.performItemClick(null, moneys.getCount() > 1 ? 1 : 0, 1);
        assertEquals(money, ((TextView) pay.findViewById(R.id.moneyInputBox)).getText().toString());
        return pay;
    }

    /** The text of the latest toast, plain or with the app's own toast view. */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
        return text == null ? ShadowToast.getTextOfLatestToast() : ((TextView) text).getText().toString();
    }

    /** The tools panel's picture button, the gallery's picture, then send. */
    private static void sendGalleryPicture(LiveActivity live) {
        live.findViewById(R.id.iv_tools).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Ui.settle();
        View plugins = find(find(live.findViewById(R.id.container), InputPluginContainer.class), GridView.class);
        ((GridView) plugins).getChildAt(0).findViewById(R.id.iv_button).performClick();
        Ui.settle();
        Activity picker = follow(live);
        ((GridView) find(picker.getWindow().getDecorView(), GridView.class)).performItemClick(null, 1, 1);
        Ui.click(live, live.getString(R.string.send));
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Ui.settle();
    }

    /** L1: the home tab 直播 lists the rooms with the next one to start on top; a tap opens the room. */
    @Test
    public void browseRoomsAndOpenOne() {
        MainActivity main = mainScreen();
        tab(main, "直播");
        List<String> texts = Ui.texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("周末跑步课预告", "社区晚会直播", "230人参与")));
        Ui.click(main, "社区晚会直播");
        LiveActivity live = follow(main);
        Ui.waitFor(() -> Ui.texts(live).contains("正在直播"));
        assertTrue(Ui.texts(live).contains("社区晚会直播"));
    }

    /** L2: the room shows its state and join count, its video in the player under its cover; 刷新 reloads it, 分享 shares. */
    @Test
    public void watchRoomRefreshAndShare() throws Exception {
        LiveActivity live = room("1");
        assertTrue(Ui.texts(live).containsAll(List.of("直播中", "社区晚会直播", "正在直播", "230")));
        assertEquals(231, backend.store.rooms.get("1").joinNum);
        JCVideoPlayerStandard player = (JCVideoPlayerStandard) find(live.getWindow().getDecorView(), JCVideoPlayerStandard.class);
        assertEquals(backend.link("live/1.m3u8"), PlayerConfig.url);
        Field thumb = GenericRequest.class.getDeclaredField("model");
        thumb.setAccessible(true);
        assertEquals(backend.link("static/live/1.jpg"), thumb.get(player.aa.getTag()));
        live.findViewById(R.id.right).performClick();
        menu("刷新");
        Ui.waitFor(() -> Ui.texts(live).contains("231"));
        live.findViewById(R.id.right).performClick();
        menu("分享");
        assertTrue(live.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShareDialogFragment2));
    }

    /** L2 mistake: a room opened without an id says so and loads nothing. */
    @Test
    public void roomWithoutIdSaysNoLive() {
        LiveActivity live = open(LiveActivity.class, LiveActivity.newIntent(RuntimeEnvironment.getApplication(), null));
        assertEquals("暂无直播", toast());
        assertEquals(0, backend.store.live.membersIn("1"));
        assertFalse(Ui.texts(live).contains("边看边聊"));
    }

    /** L3: text with a smiley from the panel, then a picture, reach the room; the text shows in its chat; a refused picture is told. */
    @Test
    public void chatMessageReachesTheRoom() throws Exception {
        logIn("alice");
        LiveActivity live = room("1");
        EditText box = (EditText) live.findViewById(R.id.commentTextBox);
        box.setText("大家好");
        box.setSelection(3);
        live.findViewById(R.id.chooseEmoji).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ((GridView) find(live.findViewById(R.id.container), GridView.class)).performItemClick(null, 0, 0);
        String smiley = WeiboSmileyPicker.smileyCodes.get(0).replace("s:", "");
        assertEquals("大家好" + smiley, box.getText().toString());
        Ui.click(live, live.getString(R.string.send));
        Ui.waitFor(() -> messages("1").contains("alice:大家好" + smiley + "{}"));
        Ui.waitFor(() -> Ui.texts(live).contains("alice"));
        assertEquals("", box.getText().toString());

        // One picture from the gallery: uploaded to socket.php, then said with its address.
        File photo = new File(live.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor gallery = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                gallery.addRow(new Object[]{photo.getAbsolutePath()});
                return gallery;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        sendGalleryPicture(live);
        Ui.waitFor(() -> backend.store.live.messages.get("1").size() == 2);
        assertTrue(backend.store.live.images.contains(backend.store.live.messages.get("1").get(1).getString("image_url")));

        // A picture the server refuses (its session has ended there) is told to the user.
        backend.store.userByName("alice").loginKey = null;
        sendGalleryPicture(live);
        Ui.waitFor(() -> "请先登录".equals(toast()));
        assertEquals(2, backend.store.live.messages.get("1").size());
    }

    /** L3 mistake: blank text sent from the keyboard sends nothing. */
    @Test
    public void blankChatSendsNothing() {
        logIn("alice");
        LiveActivity live = room("1");
        EditText box = (EditText) live.findViewById(R.id.commentTextBox);
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Ui.settle();
        assertTrue(messages("1").isEmpty());
    }

    /** L3: Back closes the smiley panel but not the room; the smiley button then opens the panel again. */
    @Test
    public void smileyPanelReopensAfterBack() {
        logIn("alice");
        LiveActivity live = room("1");
        View panel = live.findViewById(R.id.container);
        live.findViewById(R.id.chooseEmoji).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(panel.isShown());
        live.onBackPressed();
        Ui.settle();
        assertFalse(panel.isShown());
        assertFalse(live.isFinishing());
        live.findViewById(R.id.chooseEmoji).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(panel.isShown());
    }

    /** L4: tipping makes an order; WeChat Pay answers nothing without its app, Alipay finds no account. */
    @Test
    public void tipMakesAnOrderThatStaysUnpaid() {
        logIn("alice");
        LiveActivity live = room("1");
        Dialog pay = tipDialog(live, "5");
        click(pay, R.id.aliPay);
        Ui.waitFor(() -> "请确认已安装支付宝并存在账号".equals(toast()));
        click(pay, R.id.wechatPay);
        Ui.waitFor(() -> backend.store.live.orders.size() == 2);
        Ui.settle();
        for (LiveState.Order order : backend.store.live.orders.values()) {
            assertEquals("5", order.money);
            assertFalse(order.paid);
        }
        assertTrue(pay.isShowing());
        assertTrue(messages("1").isEmpty());
    }

    /** L4: once Alipay answers paid, the room is told of the tip. */
    @Test
    public void paidTipIsToldToTheRoom() {
        logIn("alice");
        LiveActivity live = room("1");
        PayTask.setResultForTest("resultStatus={9000};memo={};result={}");
        Dialog pay = tipDialog(live, "5");
        click(pay, R.id.aliPay);
        Ui.waitFor(() -> messages("1").contains("alice:{\"type\":\"dashang_user_add\",\"money\":\"5\"}"));
        assertFalse(pay.isShowing());
    }

    /** L4 mistake: paying without an amount asks for one and orders nothing. */
    @Test
    public void tipWithoutAmountAsksForOne() {
        logIn("alice");
        LiveActivity live = room("1");
        live.findViewById(R.id.tv_send).performClick();
        click(dialog(), R.id.aliPay);
        assertEquals("请输入正确的金额", toast());
        assertTrue(backend.store.live.orders.isEmpty());
    }

    /** L5: a red packet put up in the room is grabbed with its password; its results list the taker. */
    @Test
    public void grabRedPacketWithPasswordAndSeeResults() {
        Store.User alice = logIn("alice");
        LiveActivity live = room("1");
        LiveState.RedPack pack = backend.store.live.putRedPack("1", "新年快乐", "恭喜发财", 1000, 2);
        View icon = live.findViewById(R.id.iv_hongbao);
        Ui.waitFor(() -> icon.getVisibility() == View.VISIBLE);
        icon.performClick();
        Dialog offer = dialog();
        assertEquals("新年快乐", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        click(offer, R.id.iv_open);
        Dialog password = dialog();
        ((EditText) password.findViewById(R.id.et_password)).setText("恭喜发财");
        click(password, R.id.tv_ok);
        Ui.waitFor(() -> pack.taken.containsKey(alice.uid));
        assertEquals("恭喜您，抢到红包了", toast());
        String money = new java.math.BigDecimal(pack.taken.get(alice.uid)).movePointLeft(2).toPlainString();
        Ui.waitFor(() -> messages("1").contains("alice:{\"type\":\"red_pack_user_add\",\"id\":\"" + pack.id
                + "\",\"money\":\"" + money + "\",\"provider_name\":\"bob\"}"));
        Ui.waitFor(() -> live.findViewById(R.id.fl_hongbao) != null);
        live.findViewById(R.id.fl_hongbao).performClick();
        Dialog results = dialog();
        Ui.waitFor(() -> ((ListView) results.findViewById(R.id.lv)).getAdapter().getCount() == 2);
        assertEquals("已领取1/2个", ((TextView) results.findViewById(R.id.tv_content)).getText().toString());
    }

    /** L5 gate: a wrong password takes nothing and leaves the password box open. */
    @Test
    public void wrongRedPacketPasswordTakesNothing() {
        logIn("alice");
        LiveActivity live = room("1");
        LiveState.RedPack pack = backend.store.live.putRedPack("1", "新年快乐", "恭喜发财", 1000, 2);
        View icon = live.findViewById(R.id.iv_hongbao);
        Ui.waitFor(() -> icon.getVisibility() == View.VISIBLE);
        icon.performClick();
        click(dialog(), R.id.iv_open);
        Dialog password = dialog();
        ((EditText) password.findViewById(R.id.et_password)).setText("恭喜");
        click(password, R.id.tv_ok);
        Ui.waitFor(() -> "口令不正确".equals(toast()));
        assertTrue(pack.taken.isEmpty());
        assertTrue(password.isShowing());
    }

    /** L6: the 打赏排行 tab lists the paid tips of the room, biggest first. */
    @Test
    public void rankingListsPaidTips() {
        logIn("alice");
        LiveActivity live = room("1");
        Dialog pay = tipDialog(live, "5");
        click(pay, R.id.wechatPay);
        Ui.waitFor(() -> backend.store.live.orders.size() == 1);
        backend.store.live.pay(backend.store.live.orders.keySet().iterator().next());
        pay.dismiss();
        tab(live, "打赏排行");
        Ui.waitFor(() -> Ui.texts(live).containsAll(List.of("alice", "打赏了5.00元")));
    }

    /** L7: page 53 lists the coming lives; 提醒 sets a reminder the list then shows as set. */
    @Test
    public void setAndCancelAReminder() {
        Store.User alice = logIn("alice");
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 53));
        assertTrue(Ui.texts(page).containsAll(List.of("直播提醒", "周末跑步课预告", "提醒")));
        Ui.click(page, "提醒");
        Ui.waitFor(() -> Ui.texts(page).contains("已设置"));
        assertTrue(backend.store.live.reminders.get(alice.uid).contains("2"));
        Ui.click(page, "已设置");
        Ui.waitFor(() -> Ui.texts(page).contains("提醒"));
        assertTrue(backend.store.live.reminders.get(alice.uid).isEmpty());
    }

    /** L7 gate: a guest's reminder is refused and the login screen opens. */
    @Test
    public void guestReminderAsksToLogIn() {
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 53));
        Ui.click(page, "提醒");
        Ui.settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(backend.store.live.reminders.isEmpty());
    }
}

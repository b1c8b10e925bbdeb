package com.alex.e.jobs;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.alex.app.util.AppState;
import com.alex.app.util.LoginChecker;
import com.alex.e.R;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.main.StartActivity;
import com.alex.e.support.AppTest;
import com.alex.e.support.Ui;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import backend.StartActions;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** System jobs S1 to S5. */
public class SystemJobsTest extends AppTest {

    /** S1: the first start shows the instructions; accepting them leads to log in or look around, once. */
    @Test
    public void firstRunInstructionsAreShownOnceThenTheLoginChoice() {
        StartActivity start = open(StartActivity.class, null);
        assertTrue(Ui.texts(start).contains("欢迎使用社区客户端。浏览论坛、随拍和直播，登录后可发帖回复。"));
        Ui.click(start, start.getString(R.string.ok));
        Ui.settle();
        assertTrue(Ui.texts(start).contains(start.getString(R.string.look_around)));

        StartActivity again = open(StartActivity.class, null);
        assertFalse(Ui.texts(again).contains(again.getString(R.string.ok)));
        assertTrue(Ui.texts(again).contains(again.getString(R.string.look_around)));
    }

    /** S1: when the site is closed, the start shows why and goes no further. */
    @Test
    public void closedSiteShowsItsReason() {
        StartActions.settings(backend).getJSONObject("site").put("status", 0);
        StartActivity start = open(StartActivity.class, null);
        Ui.click(start, start.getString(R.string.ok));
        Ui.settle();
        assertTrue(Ui.texts(start).contains("网站维护中"));
        assertFalse(Ui.texts(start).contains(start.getString(R.string.look_around)));
    }

    /** S2: the tabs switch the page; two backs within two seconds leave the program, one only warns. */
    @Test
    public void tabsSwitchAndTwoBacksExit() {
        MainActivity main = mainScreen();
        Ui.click(main, "随拍");
        Ui.settle();
        assertTrue(Ui.texts(main).contains("My cat is sleeping again #Pets daily#"));
        main.onBackPressed();
        assertEquals("再按一次 退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** S3: the device's push state is reported at start, and not again while it is unchanged. */
    @Test
    public void pushStateIsReportedOnceUntilItChanges() {
        mainScreen();
        assertEquals(1, reports("appPushStatusInsert").size());
        mainScreen();
        assertEquals(1, reports("appPushStatusInsert").size());
    }

    /** S4: with the location permission, a returning user's location is uploaded; without it, nothing is. */
    @Test
    public void currentLocationIsUploadedOnlyWithThePermission() {
        System.setProperty("stub.location.lat", "29.5");
        System.setProperty("stub.location.lng", "120.25");
        Store.User alice = returningUser("alice");
        mainScreen();
        assertEquals(null, alice.latitude);

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppState.setUserTrackingEnabled(false);
        mainScreen();
        Ui.waitFor(() -> alice.latitude != null);
        assertEquals("29.5", alice.latitude);
        assertEquals("120.25", alice.longitude);
    }

    /** S5: the log-in-or-look-around screen puts a launcher shortcut to the start screen, once. */
    @Test
    public void launcherShortcutIsCreatedOnce() {
        StartActivity start = open(StartActivity.class, null);
        Ui.click(start, start.getString(R.string.ok));
        Ui.settle();
        open(StartActivity.class, null);
        List<Intent> shortcuts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).collect(Collectors.toList());
        assertEquals(1, shortcuts.size());
        Intent open = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
    }

    /** The recharge red packet shows on the main screen when the activity is on; a tap shows its message. */
    @Test
    public void rechargeRedPacketShowsWhenTheActivityIsOn() {
        MainActivity off = mainScreen();
        assertFalse(Ui.texts(off).contains("红包"));

        StartActions.settings(backend).getJSONObject("hongbao").put("status", 1);
        returningUser("alice");
        MainActivity main = mainScreen();
        Ui.waitFor(() -> Ui.texts(main).contains("红包"));
        Ui.click(main, "红包");
        assertFalse(Ui.texts(main).contains("红包"));
    }

    /** A user who logged in before the program was started again: auto-login is on, the session is new. */
    private static Store.User returningUser(String name) {
        Store.User user = logIn(name);
        LoginChecker.setAutoLogin(true);
        AppState.setUserTrackingEnabled(false);
        return user;
    }

    private static List<String> reports(String report) {
        return backend.store.logs.stream().filter(e -> report.equals(e.getString("report")))
                .map(e -> e.toJSONString()).collect(Collectors.toList());
    }
}

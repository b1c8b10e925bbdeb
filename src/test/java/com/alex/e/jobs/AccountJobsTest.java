package com.alex.e.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alex.app.util.AppState;
import com.alex.app.util.LoginChecker;
import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.bean.user.UserData;
import com.alex.e.support.AppTest;
import com.alex.e.support.Ui;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs A1 to A11. */
public class AccountJobsTest extends AppTest {

    /** Types into the view once its step shows (the step before waits for the backend). */
    private static void type(Activity activity, int id, String text) {
        Ui.waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Ui.settle();
    }

    /** The code the backend sent (there is no phone or mailbox), once it has. */
    private static String code(String purposeAndTarget) {
        Ui.waitFor(() -> backend.store.codes.containsKey(purposeAndTarget));
        return backend.store.codes.get(purposeAndTarget);
    }

    /** The texts of the dialog shown last. */
    private static List<String> dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> into) {
        if (view instanceof android.widget.TextView && view.isShown()) {
            String text = ((android.widget.TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                into.add(text);
            }
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Waits for the last dialog to show this text, e.g. a backend's answer. */
    private static void shows(String text) {
        Ui.waitFor(() -> String.join("\n", dialog()).contains(text));
    }

    /** Clicks the button of the last dialog that shows this text (once it shows). */
    private static void answer(String text) {
        shows(text);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        Ui.settle();
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the app's HTTP cache holds on disk (the addresses and answers it keeps). */
    private static String httpCache() throws java.io.IOException {
        StringBuilder kept = new StringBuilder();
        java.io.File[] files = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "HttpCache").listFiles();
        for (java.io.File file : files == null ? new java.io.File[0] : files) {
            kept.append(new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8));
        }
        return kept.toString();
    }

    private static LoginActivity loginScreen() {
        return open(LoginActivity.class, LoginActivity.newIntent(RuntimeEnvironment.getApplication()));
    }

    private static void logInAs(LoginActivity login, String account, String password) {
        type(login, R.id.et_id, account);
        type(login, R.id.et_password, password);
        tap(login, R.id.tv_login);
    }

    /** A1: the right password logs the user in and closes the login screen; a user without a phone is sent to bind one. The password goes in the body, so the HTTP cache keeps no copy. */
    @Test
    public void passwordLoginLogsInAndAsksForThePhone() throws Exception {
        LoginActivity login = loginScreen();
        logInAs(login, "alice", "secret1");
        Ui.waitFor(login::isFinishing);
        assertFalse(httpCache().contains("secret1"));
        assertEquals("alice", AppState.getUserData().bbsUserName);
        assertEquals(backend.store.userByName("alice").loginKey, LoginChecker.getLoginKey());
        assertTrue(login.isFinishing());
        assertEquals(32, shadowOf(login).getNextStartedActivity().getIntExtra("0", -1));
    }

    /** A1: a one-character password keeps login inert; the third wrong password offers recovery (A5). */
    @Test
    public void shortPasswordIsInertAndThirdWrongPasswordOffersRecovery() {
        LoginActivity login = loginScreen();
        logInAs(login, "alice", "s");
        assertTrue(dialog().isEmpty());
        for (int i = 1; i <= 3; i++) {
            logInAs(login, "alice", "wrong" + i);
        }
        shows("你今日输错密码次数过多,可试试找回!");
        answer("找回密码");
        assertEquals(52, shadowOf(login).getNextStartedActivity().getIntExtra("0", -1));
        assertFalse(AppState.isLoggedIn());
    }

    /** A1: the password field shows its eye icon; a tap on the icon switches how the password shows. */
    @Test
    public void tappingThePasswordEyeSwitchesMasking() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_password, "secret1");
        EditText password = (EditText) login.findViewById(R.id.et_password);
        Drawable eye = password.getCompoundDrawables()[2];
        assertNotNull(eye);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        float x = password.getWidth() - password.getPaddingRight() - eye.getBounds().width() / 2f;
        float y = password.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        password.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        password.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Ui.settle();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /** A2: QQ, WeChat and Weibo sign-in go through ShareSDK, which is not authorised here: nobody logs in. */
    @Test
    public void platformSignInIsNotAuthorised() {
        LoginActivity login = loginScreen();
        for (int icon : new int[]{R.id.iv_login_by_qq, R.id.iv_login_by_wechat, R.id.iv_login_by_weibo}) {
            tap(login, icon);
        }
        assertFalse(AppState.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    /** A3: a system-locked account logs in, unlocks from the dialog and is offered the password change. */
    @Test
    public void lockedAccountUnlocksAndOffersPasswordChange() {
        backend.store.userByName("bob").locked = true;
        LoginActivity login = loginScreen();
        logInAs(login, "bob", "secret2");
        shows("您的账号: bob");
        answer("解锁");
        shows("账号解锁成功，建议修改密码！");
        assertFalse(backend.store.userByName("bob").locked);
        answer("修改密码");
        assertTrue(login.isFinishing());
        assertEquals(31, shadowOf(login).getNextStartedActivity().getIntExtra("0", -1));
        assertEquals("bob", AppState.getUserData().bbsUserName);
    }

    /** A4: register from the login screen: phone, the SMS code, a password; the new user is logged in. */
    @Test
    public void registerWithPhoneCodeAndPassword() {
        LoginActivity login = loginScreen();
        tap(login, R.id.tv_register);
        SimpleActivity page = follow(login);
        type(page, R.id.et_phone, "138 0013 8000");
        tap(page, R.id.tv_next);
        type(page, R.id.verifyBox, code("register_client:13800138000"));
        tap(page, R.id.tv_next);
        type(page, R.id.password, "newpass1");
        tap(page, R.id.submit);
        Ui.waitFor(page::isFinishing);
        Store.User user = backend.store.userByName("13800138000");
        assertEquals("newpass1", user.password);
        assertEquals(user.uid, AppState.getUserData().bbsUid);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** A4: a phone number of other than 11 digits sends no code. */
    @Test
    public void registerNeedsElevenDigits() {
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 38));
        type(page, R.id.et_phone, "1380013800");
        tap(page, R.id.tv_next);
        assertTrue(backend.store.codes.isEmpty());
        assertTrue(Ui.texts(page).contains("注册(1/3)"));
    }

    /** A4: a code that lapsed before the last step is refused; registration starts over. */
    @Test
    public void lapsedCodeRestartsRegistration() {
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 38));
        type(page, R.id.et_phone, "13800138000");
        tap(page, R.id.tv_next);
        type(page, R.id.verifyBox, code("register_client:13800138000"));
        tap(page, R.id.tv_next);
        backend.store.codes.clear();
        type(page, R.id.password, "newpass1");
        tap(page, R.id.submit);
        shows("验证码已失效，请重新注册");
        answer("知道了");
        assertNull(backend.store.userByName("13800138000"));
        assertTrue(page.isFinishing());
        assertEquals(38, shadowOf(page).getNextStartedActivity().getIntExtra("0", -1));
    }

    /** A5: a forgotten password is set anew through the phone's code (read out by a voice call here). */
    @Test
    public void recoverPasswordByPhone() {
        backend.store.userByName("alice").phone = "13900000001";
        LoginActivity login = loginScreen();
        tap(login, R.id.tv_find_psw);
        SimpleActivity page = follow(login);
        type(page, R.id.et_phone, "13900000001");
        tap(page, R.id.tv_next);
        Ui.click(page, "收不到?");
        answer("确定");
        type(page, R.id.verifyBox, code("find_userpwd_client:13900000001"));
        tap(page, R.id.tv_next);
        type(page, R.id.password, "another1");
        tap(page, R.id.submit);
        answer("去登录");
        assertEquals("another1", backend.store.userByName("alice").password);
        assertTrue(page.isFinishing());
    }

    /** A5: a code shorter than six characters is not checked. */
    @Test
    public void recoveryCodeNeedsSixCharacters() {
        backend.store.userByName("alice").phone = "13900000001";
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntentWithStrings(RuntimeEnvironment.getApplication(), 52, "0", null));
        type(page, R.id.et_phone, "13900000001");
        tap(page, R.id.tv_next);
        type(page, R.id.verifyBox, code("find_userpwd_client:13900000001").substring(1));
        tap(page, R.id.tv_next);
        assertTrue(dialog().isEmpty());
        assertTrue(Ui.texts(page).contains("验证码已发送至13900000001"));
    }

    /** A6: the logged-in user binds a phone with its code; the profile shows it. */
    @Test
    public void bindPhoneWithCode() {
        logIn("alice");
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 32));
        type(page, R.id.et_phone, "13900000002");
        tap(page, R.id.tv_next);
        type(page, R.id.verifyBox, code("bind_client:13900000002"));
        tap(page, R.id.tv_next);
        answer("确定");
        assertEquals("13900000002", backend.store.userByName("alice").phone);
        assertEquals("13900000002", AppState.getUserData().authPhoneNum);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    /** A6: a phone bound to another account: "找回密码" ends this login and opens recovery. */
    @Test
    public void phoneOfAnotherAccountLeadsToRecovery() {
        backend.store.userByName("bob").phone = "13900000003";
        Store.User alice = logIn("alice");
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 32));
        type(page, R.id.et_phone, "13900000003");
        tap(page, R.id.tv_next);
        shows("该手机号已绑定账号bob");
        answer("找回密码");
        Ui.waitFor(page::isFinishing);
        assertNull(alice.loginKey);
        assertFalse(AppState.isLoggedIn());
        assertEquals(52, shadowOf(page).getNextStartedActivity().getIntExtra("0", -1));
    }

    /** A7: bind an e-mail address with the code sent to it. */
    @Test
    public void bindEmailWithCode() {
        logIn("alice");
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntentWithStrings(RuntimeEnvironment.getApplication(), 68, AppState.getUserData().email, null));
        type(page, R.id.et_phone, "alice@example.org");
        tap(page, R.id.tv_next);
        type(page, R.id.verifyBox, code("email:alice@example.org"));
        tap(page, R.id.tv_next);
        answer("确定");
        assertEquals("alice@example.org", backend.store.userByName("alice").email);
        assertTrue(page.isFinishing());
    }

    /** A7: an address that is not valid sends no code. */
    @Test
    public void emailMustBeValid() {
        logIn("alice");
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntentWithStrings(RuntimeEnvironment.getApplication(), 68, AppState.getUserData().email, null));
        type(page, R.id.et_phone, "alice@example");
        tap(page, R.id.tv_next);
        assertTrue(backend.store.codes.isEmpty());
    }

    /** A8: the old password is checked, the new one set (posted, so the HTTP cache keeps no copy); the user must log in again. */
    @Test
    public void changePassword() throws Exception {
        logIn("alice");
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 31));
        type(page, R.id.et_password_old, "secret1");
        tap(page, R.id.tv_next);
        Ui.waitFor(() -> Ui.texts(page).contains("修改完成"));
        type(page, R.id.et_password_old, "changed1");
        tap(page, R.id.tv_next);
        shows("去登录");
        assertFalse(httpCache().contains("changed1"));
        answer("去登录");
        assertEquals("changed1", backend.store.userByName("alice").password);
        assertFalse(AppState.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A8: a wrong old password is refused with the server's message and goes no further. */
    @Test
    public void changePasswordRefusesWrongOldPassword() {
        logIn("alice");
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 31));
        type(page, R.id.et_password_old, "guess");
        tap(page, R.id.tv_next);
        shows("账号或密码错误");
        assertEquals("secret1", backend.store.userByName("alice").password);
    }

    /** Alice and then bob log in on this client (the second login binds the two accounts). */
    private static void aliceThenBob() {
        for (String[] user : new String[][]{{"alice", "secret1"}, {"bob", "secret2"}}) {
            LoginActivity login = loginScreen();
            logInAs(login, user[0], user[1]);
            Ui.waitFor(login::isFinishing);
        }
    }

    /** The list row (or sheet row) that shows this user name. */
    private static View row(View root, String name) {
        View view = find(root, name);
        return (View) view.getParent();
    }

    /** A9: the saved accounts list; "切换" on alice's row makes her the logged-in user. */
    @Test
    public void switchSavedAccount() {
        aliceThenBob();
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 41));
        Ui.waitFor(() -> Ui.texts(page).contains("切换"));
        assertEquals("退出", ((android.widget.TextView) row(page.getWindow().getDecorView(), "bob").findViewById(R.id.tv_login)).getText().toString());
        Ui.click(page, "切换");
        Ui.waitFor(() -> "alice".equals(AppState.getUserData().bbsUserName));
        assertEquals(backend.store.userByName("alice").loginKey, LoginChecker.getLoginKey());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** A9: unbinding an account bound to the logged-in one, from the long-press menu. */
    @Test
    public void unbindSavedAccount() {
        aliceThenBob();
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 41));
        row(page.getWindow().getDecorView(), "alice").performLongClick();
        Ui.settle();
        android.support.v7.app.AlertDialog menu = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        Ui.settle();
        answer("确定");
        Ui.waitFor(() -> LoginChecker.getAccounts().size() == 1);
        Store.User bob = backend.store.userByName("bob");
        assertTrue(backend.store.bound.get(bob.uid).isEmpty());
        assertFalse(Ui.texts(page).contains("alice"));
    }

    /** A9: "退出" logs out here (every row then offers "登录"); "删除登录信息" forgets an account. */
    @Test
    public void logOutAndDeleteSavedAccount() {
        aliceThenBob();
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 41));
        Ui.waitFor(() -> Ui.texts(page).contains("切换"));
        Ui.click(page, "退出");
        assertFalse(AppState.isLoggedIn());
        assertEquals("", LoginChecker.getLoginKey());
        assertFalse(Ui.texts(page).contains("切换"));
        row(page.getWindow().getDecorView(), "alice").performLongClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        answer("确定");
        assertEquals(1, LoginChecker.getAccounts().size());
        assertEquals("bob", LoginChecker.getAccounts().get(0).bbsUserName);
    }

    /** A9: with no saved account the list opens the login screen at once. */
    @Test
    public void noSavedAccountOpensLogin() {
        SimpleActivity page = open(SimpleActivity.class, SimpleActivity.newIntent(RuntimeEnvironment.getApplication(), 41));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A10: in a thread, "账号切换" of its options lists the accounts; tapping alice switches to her. */
    @Test
    public void switchAccountInThread() {
        aliceThenBob();
        String tid = backend.store.threads.keySet().iterator().next();
        com.alex.e.activity.bbs.ThreadActivity thread = open(com.alex.e.activity.bbs.ThreadActivity.class,
                com.alex.e.activity.bbs.ThreadActivity.createIntent(RuntimeEnvironment.getApplication(), tid, null, 0));
        Ui.waitFor(() -> Ui.texts(thread).contains(backend.store.threads.get(tid).subject));
        tap(thread, R.id.right);
        View item = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "账号切换");
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        shows("alice");
        Dialog sheet = ShadowDialog.getLatestDialog();
        row(sheet.getWindow().getDecorView(), "alice").findViewById(R.id.tv_login).performClick();
        Ui.waitFor(() -> "alice".equals(AppState.getUserData().bbsUserName));
        assertFalse(sheet.isShowing());
        assertEquals(backend.store.userByName("alice").loginKey, LoginChecker.getLoginKey());
    }

    /**
     * A11: a login signs the user in for the day; at the next start the saved key logs in again
     * (auto-login) and brings the profile as the server now has it.
     */
    @Test
    public void autoLoginAtNextStartWithDailySignIn() {
        logInAs(loginScreen(), "alice", "secret1");
        Store.User alice = backend.store.userByName("alice");
        Ui.waitFor(() -> backend.store.signDays.containsKey(alice.uid));
        assertTrue(backend.store.signDays.get(alice.uid).contains(Store.today()));
        alice.group = "中级会员";
        // The next start: the process begins with only what was saved (key, AUTO_LOGIN).
        AppState.setUserTrackingEnabled(false);
        mainScreen();
        Ui.waitFor(() -> "中级会员".equals(AppState.getUserData().groupName));
        assertTrue(AppState.isUserTrackingActive());
        assertEquals(com.alex.app.util.ChatTimeFormatter.getToday() + alice.uid, com.alex.app.util.AppConfig2.getCurrentToken());
    }

    /** A11: a saved key the server no longer knows (password changed elsewhere) is dropped at the next start. */
    @Test
    public void staleKeyIsDroppedAtNextStart() {
        logInAs(loginScreen(), "alice", "secret1");
        backend.store.userByName("alice").loginKey = null;
        AppState.setUserTrackingEnabled(false);
        mainScreen();
        Ui.waitFor(() -> LoginChecker.getLoginKey().isEmpty());
        assertFalse(AppState.isUserTrackingActive());
    }

    /** A11: the IM reports the account logged in on another device: local logout, a notice, then the login screen. */
    @Test
    public void kickedOutNoticeLeadsToLogin() {
        logIn("alice");
        MainActivity main = mainScreen();
        // The day's pop-up ad comes first, so the notice is the last dialog.
        Ui.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("AdvDialog") != null);
        cn.jpush.im.android.eventbus.EventBus.getDefault().post(new cn.jpush.im.android.api.event.LoginStateChangeEvent(
                null, cn.jpush.im.android.api.event.LoginStateChangeEvent.Reason.user_logout));
        shows("您的账号在其他设备已经登录！如非本人操作，则密码可能已泄露，建议修改密码");
        answer("知道了");
        assertFalse(AppState.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.alex.e.support;

import android.app.Activity;
import android.content.Intent;

import com.alex.app.util.AppState;
import com.alex.app.util.LoginChecker;
import com.alex.e.R;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.main.StartActivity;
import com.alex.e.bean.user.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the program runs under Robolectric against the stand-in backend, which
 * starts over from its seeded state before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Backend backend;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    /**
     * Each test starts as a fresh program with nobody logged in: the app keeps the user, and the
     * flag of a day's sign-in whose answer a finished test never took, in statics.
     */
    @Before
    public void resetBackend() throws ReflectiveOperationException {
        backend.reset();
        AppState.setUserData((UserData) null);
        AppState.setUserTrackingEnabled(false);
        java.lang.reflect.Field signing = LoginChecker.class.getDeclaredField("signing");
        signing.setAccessible(true);
        signing.setBoolean(null, false);
    }

    /** The screens a test opened end as when the user leaves them, so none hears the next test's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the test itself
            }
        }
        opened.clear();
    }

    /** Logs the seeded user in the way a finished login does (LoginChecker.onLogin with the server's key). */
    protected static Store.User logIn(String username) {
        Store.User user = backend.store.userByName(username);
        UserData data = new UserData();
        data.bbsUid = user.uid;
        data.bbsUserName = user.username;
        data.loginKey = backend.store.newLoginKey(user);
        data.isAlreadyLogin = 1;
        LoginChecker.onLogin(data, 1);
        Ui.settle();
        return user;
    }

    /**
     * The main screen as the user reaches it: the start screen (root config and global settings),
     * its first-run prompt and its "look around" choice when they show.
     */
    protected static MainActivity mainScreen() {
        StartActivity start = open(StartActivity.class, null);
        for (int text : new int[]{R.string.ok, R.string.look_around}) {
            if (Ui.texts(start).contains(start.getString(text))) {
                Ui.click(start, start.getString(text));
                Ui.settle();
            }
        }
        return follow(start);
    }

    /** Opens an activity as the program does, settles its requests, and returns it. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        Ui.settle();
        return controller.get();
    }

    /** Opens the activity the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing was started from " + from.getClass().getSimpleName());
        }
        try {
            return (T) open((Class<T>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Walks the app through its first screens in one test and prints each screen's visible texts. It
 * goes from the start activity's two prompts into the main activity, through each bottom tab, and
 * then opens and closes the side menu. Ui.settle after every action lets pending work finish
 * before the screen is printed.
 */
package com.alex.e;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.main.StartActivity;
import com.alex.e.support.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program from its start, against the stand-in backend: the first-run prompt, the login or
 * browse choice, then the main screen and its five tabs. Prints what each screen shows, top to
 * bottom. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    @BeforeClass
    public static void server() {
        // Started once, before any activity is built.
        Backend.start();
    }

    @Test
    public void start() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Ui.settle();
        show("Start: first-run prompt", start);
        Ui.click(start, start.getString(R.string.ok));
        Ui.settle();
        show("Start: log in or look around", start);
        Ui.click(start, start.getString(R.string.look_around));
        Ui.settle();
        // The started activity is not launched automatically, so the next intent is taken and the
        // main activity is built from it.
        Intent next = shadowOf(start).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Ui.settle();
        show("Main screen", main);
        // Each tab is clicked by its visible label, ending on the home tab before the menu steps.
        for (String tab : new String[]{"生活", "随拍", "论坛", "消息", "首页"}) {
            Ui.click(main, tab);
            Ui.settle();
            show("Main screen, tab " + tab, main);
        }
        main.getSupportFragmentManager().findFragmentByTag("Main").getView().findViewById(R.id.iv_icon).performClick();
        Ui.settle();
        show("Side menu (the avatar button opens it)", main);
        // Five pixels from the right edge at y 400, a point the open menu leaves uncovered.
        tap(main.getWindow().getDecorView(), main.getResources().getDisplayMetrics().widthPixels - 5, 400);
        Ui.settle();
        show("Side menu shut (a tap on the uncovered content)", main);
    }

    private static void tap(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap on the whole window.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void show(String title, Activity activity) {
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : Ui.texts(activity)) {
            System.out.println("   " + text);
        }
    }
}

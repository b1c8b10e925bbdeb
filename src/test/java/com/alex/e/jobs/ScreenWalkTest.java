/*
 * Walks the app by simulated taps from the start screen through the main tabs, a forum thread and
 * its sheet, the side menu, login and registration, and checks the layout of each screen reached.
 * touch first checks the control with placed, then sends a tap at its centre through Ui.tap and
 * uses a temporary accessibility delegate to confirm that the control itself reported the click.
 * shows walks a view tree from a root and applies placed to each shown clickable view, but skips
 * views that sit off screen inside a scrolling ancestor. byText and find pick the clickable view
 * whose text, or a descendant's text, matches.
 */
package com.alex.e.jobs;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.main.StartActivity;
import com.alex.e.support.AppTest;
import com.alex.e.support.Ui;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/**
 * The screens on a phone of 360 by 740 dp, walked by touch from the start: each touched control
 * has a size, lies on the screen and hears the touch at its centre, and every control shown on
 * each screen reached has a size and lies on the screen (or inside what scrolls it there).
 */
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest extends AppTest {

    @Test
    public void walkFromTheStartByTouch() {
        // The start screen is opened without an intent; after its ok and look-around controls are
        // tapped, the main screen is taken as the activity it started.
        StartActivity start = open(StartActivity.class, null);
        touch(start, byText(start, start.getString(R.string.ok)));
        touch(start, byText(start, start.getString(R.string.look_around)));
        MainActivity main = follow(start);
        // Each tab is matched by its title, and the whole main window is checked after every tap.
        for (String tab : new String[]{"生活", "随拍", "论坛", "消息", "首页"}) {
            touch(main, byText(main, tab));
            shows(main);
        }
        touch(main, byText(main, "闲聊灌水"));
        ThreadActivity thread = follow(main);
        shows(thread);
        touch(thread, thread.findViewById(R.id.right));
        // The sheet opened from the thread is a dialog, so its own decor view serves as both the
        // bounds and the start of the check.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shows(sheet, sheet);
        // The icon lives in the fragment tagged "Main", but its placement is measured against the
        // main window.
        touch(main, main.getSupportFragmentManager().findFragmentByTag("Main").getView().findViewById(R.id.iv_icon));
        shows(main.getWindow().getDecorView(), main.findViewById(R.id.menu_frame));
        touch(main, main.findViewById(R.id.ll_login_no));
        // Two starts are followed: the one from the main screen, then the one that screen starts,
        // which is taken as the login screen.
        Activity login = follow(follow(main));
        shows(login);
        touch(login, byText(login, login.getString(R.string.register)));
        shows(follow(login));
    }

    private static View byText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no control shows " + text, view != null);
        return view;
    }

    /**
     * The search is pre-order, so a clickable row that wraps a matching label is returned before
     * the label itself; hidden views and everything under them are skipped.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view.hasOnClickListeners() && (view instanceof TextView ? text.contentEquals(((TextView) view).getText()) : find(view, text, 0))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Matches a TextView anywhere in the subtree, whether or not it is shown or clickable.
     */
    private static boolean find(View view, String text, int depth) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text, depth + 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger's tap at the control's centre, which must reach the control's own click. */
    private static void touch(Activity activity, View control) {
        View root = activity.getWindow().getDecorView();
        placed(root, control);
        boolean[] clicked = {false};
        // The flag is set only when the control itself sends a click event, so a tap that lands on
        // a different view leaves it false.
        control.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int type) {
                clicked[0] |= type == AccessibilityEvent.TYPE_VIEW_CLICKED;
                super.sendAccessibilityEvent(host, type);
            }
        });
        Ui.tap(root, control);
        // The delegate is removed before the assertion, so later taps on the same control start
        // from a clean state.
        control.setAccessibilityDelegate(null);
        assertTrue(name(control) + " did not hear a touch at its centre", clicked[0]);
    }

    /** Every control shown on the screen has a size and lies on it, unless it scrolls there. */
    private static void shows(Activity activity) {
        View root = activity.getWindow().getDecorView();
        shows(root, root);
    }

    private static void shows(View root, View view) {
        if (!view.isShown()) {
            return;
        }
        float[] at = centre(root, view);
        // Only the centre is tested against the root's bounds.
        boolean onScreen = at[0] >= 0 && at[1] >= 0 && at[0] < root.getWidth() && at[1] < root.getHeight();
        // An off-screen clickable view inside a scroller is skipped. A zero-sized one is still
        // checked, so it fails even when it could scroll into view.
        if (view.hasOnClickListeners() && (onScreen || !scrolled(view) || view.getWidth() == 0 || view.getHeight() == 0)) {
            placed(root, view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shows(root, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void placed(View root, View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        assertTrue(name(view) + " is " + view.getWidth() + "x" + view.getHeight() + " px", view.getWidth() > 0 && view.getHeight() > 0);
        // On this 360 by 740 dp xhdpi screen the root is 720 by 1480 px, so a 200 px wide view at
        // x 600 ends at 800 and fails unless it has a scrolling ancestor.
        assertTrue(name(view) + " lies off the screen at " + xy[0] + "," + xy[1], scrolled(view)
                || xy[0] >= 0 && xy[1] >= 0 && xy[0] + view.getWidth() <= root.getWidth() && xy[1] + view.getHeight() <= root.getHeight());
    }

    private static boolean scrolled(View view) {
        // The climb stops at the first parent that is not a View, which is the window's view root.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof ScrollView || parent instanceof AdapterView || parent instanceof RecyclerView
                    || parent instanceof ViewPager || parent instanceof android.support.v4.widget.NestedScrollView
                    || parent instanceof android.widget.HorizontalScrollView) {
                return true;
            }
        }
        return false;
    }

    private static float[] centre(View root, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For example, a view at 100,200 of size 50x30 has its centre at 125,215.
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    private static String name(View view) {
        // The message label joins the class name, the id's entry name when there is one, and the
        // text of a TextView.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + " " + id + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
    }
}

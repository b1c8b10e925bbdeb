/*
 * Wraps InputMethodManager to open and close the soft keyboard, and watches window layout to tell
 * whether it is open. The show and hide calls work through a view's focus or window token, falling
 * back to the current focus, the decor view or a toggle when none is given; the hideSoftInput
 * forms only hand on to hideKeyboard. The two layout listeners compare the window's visible frame
 * with a view's height on each global layout. Nothing here removes them, so each call adds another
 * listener for the life of that view tree.
 */
package com.alex.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtil {

    /**
     * A visible-height loss above this many pixels counts as an open keyboard.
     */
    private static final int KEYBOARD_MIN_HEIGHT = 200;

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus comes first because the input method serves the focused view.
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Opens the keyboard for the focused view, or for the window when nothing has focus.
     */
    public static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            showKeyboard(activity, focus);
        } else {
            // toggleSoftInput flips the current state, so calling this while the keyboard is
            // already open may close it.
            imm(activity).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view's window token still names the window, so the
            // hide still reaches it.
            focus = activity.getWindow().getDecorView();
        }
        hideKeyboard(activity, focus);
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * Calls the listener each time the keyboard opens or closes, judged by how much of the
     * window the keyboard covers.
     */
    public static void setKeyboardListener(Activity activity, final KeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so the first layout reports only when a keyboard is already open.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // Pixels of the root below the visible frame, e.g. a 2000 px root with visible
                // bottom 1200 gives 800, above 200, so the keyboard counts as shown.
                int height = root.getHeight() - visible.bottom;
                boolean nowShown = height > KEYBOARD_MIN_HEIGHT;
                // Reports only changes, since global layout also fires for layouts that have
                // nothing to do with the keyboard.
                if (nowShown != shown) {
                    shown = nowShown;
                    if (nowShown) {
                        listener.onKeyboardShown(height);
                    } else {
                        listener.onKeyboardHidden(height);
                    }
                }
            }
        });
    }

    /**
     * For full-screen windows, where adjustResize has no effect: shrinks the content to the part
     * the keyboard leaves visible, and restores it when the keyboard closes.
     */
    public static void attach(Activity activity) {
        // The cast takes the content frame as a FrameLayout; only its first child is resized.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        final View child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0, so the first layout always sets the height.
            private int lastUsable;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                child.getWindowVisibleDisplayFrame(visible);
                int usable = visible.bottom - visible.top;
                if (usable != lastUsable) {
                    int full = child.getRootView().getHeight();
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    // Shrinks only when more than a quarter of the root is hidden: a 2000 px root
                    // with usable 1150 hides 850 > 500, so the height becomes 1150; usable 1950
                    // hides 50, so it goes back to MATCH_PARENT.
                    params.height = full - usable > full / 4 ? usable : ViewGroup.LayoutParams.MATCH_PARENT;
                    child.requestLayout();
                    // Remembering the size keeps the layout pass caused by requestLayout from
                    // setting the height again.
                    lastUsable = usable;
                }
            }
        });
    }
}

/*
 * Chat screen container that infers the soft-keyboard state from how its own bottom edge moves
 * between layouts. It also sizes its last child, the menu panel, to the measured keyboard height.
 * The tallest bottom seen so far is the reference: a smaller bottom means the keyboard is up, and
 * a return to it means the keyboard went down. Listener codes are -1 after every layout, -3 while
 * shrunk, and -2 on return.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ChatLinearLayout extends LinearLayout {
    private boolean laidOut;
    private boolean keyboardShown;
    private int maxBottom;
    private KeyboardChangedListener keyboardListener;
    private SizeChangedListener sizeChangedListener;
    /**
     * Static, so a keyboard height learned by one instance carries over to instances created
     * later. It is 800 px until a real height is measured.
     */
    private static int menuContainerHeight = 800;
    private View menuContainer;

    public ChatLinearLayout(Context context) {
        super(context);

    }


    public ChatLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The last inflated child is taken as the menu container, so it must be declared last in
        // the layout XML.
        menuContainer = getChildAt(getChildCount() - 1);
        setMenuContainerHeight(menuContainerHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!laidOut) {
            laidOut = true;
            maxBottom = b;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(-1);
            }
        } else {

            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(-1);
            }
            maxBottom = maxBottom < b ? b : maxBottom;
        }

        // Fires -3 on every layout pass while the bottom stays below the maximum, not just once.
        if (laidOut && maxBottom > b) {
            keyboardShown = true;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(-3);
            }
        }

        if (laidOut && keyboardShown && maxBottom == b) {
            keyboardShown = false;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(-2);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged2(w, h, oldw, oldh);
        }
        // A height drop of more than 300 px is taken as the keyboard appearing, and its size
        // becomes the menu height; e.g. a drop from 1800 to 1000 gives 800.
        if (oldh - h > 300 && menuContainer != null) {
            setMenuContainerHeight(oldh - h);
        }
    }

    public void setKeyboardChangedListener(KeyboardChangedListener listener) {
        this.keyboardListener = listener;
    }

    public void setMenuContainerHeight(int height) {
        if (height > 0) {
            menuContainerHeight = height;
            LayoutParams params = (LayoutParams) menuContainer.getLayoutParams();
            params.height = height;
            menuContainer.setLayoutParams(params);
        }
    }

    public void setOnSizeChangedListener(SizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }


    public interface KeyboardChangedListener {
        void onKeyboardStateChanged(int state);
    }

    public interface SizeChangedListener {
        void onSizeChanged2(int w, int h, int oldw, int oldh);
    }


}

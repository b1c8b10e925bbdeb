/*
 * Builds PopupMenus from string titles and PopupWindows that have a transparent background, close
 * on an outside touch, take focus and choose an animation style from a PopupPosition.
 */
package com.alex.app.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.PopupWindow;

import com.alex.e.R;

import java.util.List;

public class PopupHelper {

	public enum PopupPosition {
		RIGHT, LEFT, TOP, BOTTOM, NONE, TOP_RIGHT
	}

	public static PopupMenu createPopupMenu(View anchor, List<String> menuItems) {
		PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
		if (!ListUtil.isEmpty(menuItems)) {
			for (String item : menuItems) {
				// add(title) gives every item the same default id, so click handlers have to tell
				// items apart by title.
				popupMenu.getMenu().add(item);
			}
		}
		return popupMenu;
	}

	public static PopupMenu createPopupMenu(View anchor, String[] menuItems) {
		PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
		if (!ListUtil.isEmpty(menuItems)) {
			for (String item : menuItems) {
				popupMenu.getMenu().add(item);
			}
		}
		return popupMenu;
	}

	public static PopupWindow createPopupWindow(View contentView, PopupPosition position) {
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the window sizes to its content in both
		// directions.
		return createPopupWindow(contentView, position, -2, -2);
	}

	public static PopupWindow createPopupWindow(View contentView, PopupPosition position, int width, int height) {
		PopupWindow popupWindow = new PopupWindow(contentView, width, height);
		// A background drawable is set so that outside touches can dismiss the window.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// TOP, BOTTOM and NONE leave 0, which PopupWindow takes as no animation.
		int animId = 0;
		switch (position) {
		case LEFT:
			animId = R.style.pop_left_style;
			break;
		case RIGHT:
			animId = R.style.pop_right_style;
			break;
		case TOP_RIGHT:
			animId = R.style.pop_top_right_style;
			break;
		}
		popupWindow.setAnimationStyle(animId);

		return popupWindow;
	}
}

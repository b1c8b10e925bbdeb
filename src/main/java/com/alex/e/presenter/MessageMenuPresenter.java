/*
 * Shows a popup menu with a delete item and a report item for a message, and passes the chosen
 * item's title to the host as toast text.
 */
package com.alex.e.presenter;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.ToastTextView;

public class MessageMenuPresenter extends HostViewPresenter<ToastTextView> {
    private PopupMenu menu;

    public MessageMenuPresenter(ToastTextView host) {
        super(host);
    }

    public void showMenu(View anchor) {
        // The menu is built on the first call and bound to that first anchor; later calls reuse
        // it, clearing and re-adding the items so they never duplicate.
        if (menu == null) {
            menu = new PopupMenu(anchor.getContext(), anchor);
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    host.showToast(item.getTitle().toString());
                    return true;
                }
            });
        }
        menu.getMenu().clear();
        menu.getMenu().add("删除此短信");
        menu.getMenu().add("举报此短信");
        menu.show();
    }
}

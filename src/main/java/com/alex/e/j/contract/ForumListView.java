/*
 * Host-view callbacks for a paged list of strings: items, empty state, per-page errors, page
 * changes and messages.
 */
package com.alex.e.j.contract;

import com.alex.e.j.base.HostView;

import java.util.List;

public interface ForumListView extends HostView {
    void showItems(List<String> items);

    void showEmpty();

    void showItemError(int page, String message);

    void showPage(int page);

    void showMessage(String message);
}

package com.alex.e.g.feature;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.alex.app.adapter.base.TabPagerAdapter;
import com.alex.e.base.BaseFragment;

/**
 * The tabs of a page (its pager adapter) and which of them is selected. Results, visibility and
 * refreshes go to the selected tab's fragment. Nothing happens before the adapter exists or while
 * no tab is selected.
 */
public class TabController {

    private TabPagerAdapter adapter;
    private int current = -1;

    /**
     * The adapter is made on the first call, on that call's fragment manager, and kept.
     */
    public TabPagerAdapter getAdapter(FragmentManager fragmentManager) {
        if (adapter == null) {
            adapter = new TabPagerAdapter(fragmentManager);
        }
        return adapter;
    }

    private BaseFragment getCurrent() {
        if (adapter == null || current < 0 || current >= adapter.getCount()) {
            return null;
        }
        return adapter.getFragment(current);
    }

    /**
     * Adds a tab; notify tells the pager at once, otherwise notifyPagesChanged does it later.
     */
    public void addFragment(BaseFragment fragment, String title, boolean notify) {
        if (adapter != null) {
            adapter.addFragmentAndNotify(fragment, title, notify);
        }
    }

    public void notifyPagesChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void clearPages() {
        if (adapter != null) {
            adapter.clear();
        }
        current = -1;
    }

    /**
     * The tab left is dismissed, the one selected shown.
     */
    public void selectTab(int position) {
        BaseFragment previous = getCurrent();
        if (previous != null && position != current) {
            previous.onFragmentDismiss();
        }
        current = position;
        BaseFragment selected = getCurrent();
        if (selected != null) {
            // A lazy tab made while being selected loads only once it is told it is seen.
            selected.setUserVisibleHint(true);
            selected.onFragmentShow();
        }
    }

    public void setPageVisible(boolean visible) {
        BaseFragment fragment = getCurrent();
        if (fragment != null) {
            if (visible) {
                fragment.onFragmentShow();
            } else {
                fragment.onFragmentDismiss();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseFragment fragment = getCurrent();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A return from a shared-element transition.
     */
    public void dispatchResult(int resultCode, Intent data) {
        BaseFragment fragment = getCurrent();
        if (fragment != null) {
            fragment.handleTransitionIntent(resultCode, data);
        }
    }

    public void refresh() {
        BaseFragment fragment = getCurrent();
        if (fragment != null) {
            fragment.refresh();
        }
    }

    /**
     * The title was tapped: the selected tab reloads.
     */
    public void reloadCurrent() {
        refresh();
    }
}

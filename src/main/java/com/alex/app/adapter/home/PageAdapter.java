/*
 * Serves a fixed list of BaseDelegate pages to a ViewPager, using each delegate's root view as
 * both the page and its key object.
 */
package com.alex.app.adapter.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alex.e.base.BaseDelegate;

import java.util.ArrayList;

public class PageAdapter extends PagerAdapter {

    /**
     * Holds the caller's list by reference, so changes made through getPages or the original list
     * reach the pager only after notifyDataSetChanged.
     */
    private java.util.ArrayList<BaseDelegate> pages;

    public PageAdapter(ArrayList<BaseDelegate> pages) {
        this.pages = pages;
    }

    public BaseDelegate getPage(int position) {
        return pages.get(position);
    }

    public java.util.ArrayList<BaseDelegate> getPages() {
        return pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position).getRootView());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position).getRootView(), 0);
        // Returning the root view itself is what lets isViewFromObject match pages by identity.
        return pages.get(position).getRootView();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }
}

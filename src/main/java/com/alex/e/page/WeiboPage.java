/*
 * Builds a tab with a ViewPager and a DotTabLayout whose pages come from PublishPresenter. The
 * tabs are linked to the pager in createView, while the page listener and the adapter are attached
 * in onLoadData, just before getRouter. Page selections go to routeCode, and resetToFirstPage
 * rebuilds the tabs and returns to page 0.
 */
package com.alex.e.page;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.base.BaseDelegate;
import com.alex.e.base.BaseFragment;
import com.alex.e.j.base.BasePresenter;
import com.alex.e.presenter.PublishPresenter;
import com.alex.e.ui.view.PublishView2;
import com.alex.e.view.DotTabLayout;

public class WeiboPage extends BaseDelegate implements PublishView2 {

    private ViewPager pager;
    private DotTabLayout tabLayout;

    public WeiboPage(BaseFragment fragment) {
        super(fragment, true);
    }


    private void onPageChanged(int position) {
        ((PublishPresenter)presenter).routeCode(position);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.page_weibo, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView right = (ImageView) view.findViewById(R.id.right);
        tabLayout = (DotTabLayout) view.findViewById(R.id.indicator);
        ImageView subscribe = (ImageView) view.findViewById(R.id.subscribe);
        pager = (ViewPager)view.findViewById(R.id.pager);

        title.setOnClickListener(this);
        right.setOnClickListener(this);
        subscribe.setOnClickListener(this);

        title.setText("随拍");
        right.setImageResource(R.drawable.ic_weibo);
        // The pager has no adapter yet at this point; onLoadData attaches it.
        tabLayout.setupWithViewPager(pager);
        return view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onLoadData() {
        // Needs createView to have run first, since pager is assigned there.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });

        pager.setAdapter(((PublishPresenter)presenter).getAdapter());

        ((PublishPresenter) presenter).getRouter();
    }

    protected PublishPresenter newPresenter(){
        return new PublishPresenter(this);
    }

    @Override
    public void resetToFirstPage(){
        tabLayout.initTabs();
        pager.setCurrentItem(0);
        // setCurrentItem reports no selection when page 0 is already current, so onPageChanged(0)
        // is called directly to make sure the presenter is told.
        onPageChanged(0);
        setActionEnabled(true);
    }
}

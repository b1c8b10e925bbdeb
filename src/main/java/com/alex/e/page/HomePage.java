/*
 * Builds the home tab: a logo title, and a DotTabLayout linked to a ViewPager whose adapter comes
 * from HomeSubscribePresenter. Page selections and activity results go to the presenter. The
 * exception is a successful result for request 6666: the pager jumps to the first page and the
 * presenter loads that result's JSON extra. selectFirstTab and updateTabs let the presenter adjust
 * the tabs afterwards.
 */
package com.alex.e.page;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.base.BaseDelegate;
import com.alex.e.base.BaseFragment;
import com.alex.e.j.base.BasePresenter;
import com.alex.e.presenter.HomeSubscribePresenter;
import com.alex.e.ui.view.HomeView;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.ScreenUtils;
import com.alex.e.view.DotTabLayout;

public class HomePage extends BaseDelegate implements HomeView {

    private DotTabLayout tabLayout;
    private ViewPager pager;

    public HomePage(BaseFragment fragment) {
        super(fragment, true);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.page_home, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView right = (ImageView) view.findViewById(R.id.right);
        tabLayout = (DotTabLayout) view.findViewById(R.id.indicator);
        pager = (ViewPager)view.findViewById(R.id.pager);

        title.setOnClickListener(this);
        right.setOnClickListener(this);
        view.findViewById(R.id.subscribe).setOnClickListener(this);
        right.setImageResource(R.drawable.ic_home_right);

        // The logo size comes from integer resources in dp, converted to pixels. The cast requires
        // the title's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) title.getLayoutParams();
        lp.height =ScreenUtils.dpToPx( getActivity().getResources().getInteger(R.integer.index_logo_height));
        lp.width = ScreenUtils.dpToPx(getActivity().getResources().getInteger(R.integer.index_logo_width));
        title.setLayoutParams(lp);
        title.setBackgroundResource(AppConfig2.homeLogoResId);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((HomeSubscribePresenter)presenter).routeCode(position);
            }
        });
        // presenter is already used here, so it must exist before createView runs. The adapter is
        // set before setupWithViewPager so that the tabs can be built from its pages.
        pager.setAdapter(((HomeSubscribePresenter)presenter).getAdapter());
        tabLayout.setupWithViewPager(pager);
        
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 6666 && resultCode== Activity.RESULT_OK){
            // Passing false switches pages without smooth scrolling, and this happens before the
            // new JSON is loaded. data must be non-null on this path.
            pager.setCurrentItem(0,false);
            ((HomeSubscribePresenter)presenter).loadFromJson(data.getStringExtra("RESULT_DATA"));
        }else {
            ((HomeSubscribePresenter)presenter).routeActivityResult( requestCode,  resultCode,  data);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onLoadData() {
        ((HomeSubscribePresenter)presenter).getRouter();
    }

    @Override
    public void selectFirstTab(){
        if(tabLayout != null && tabLayout.getTabAt(0) != null){
            // Posting runs the selection from the view's message queue, after any work already
            // queued there; tab 0 is fetched again inside run.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.getTabAt(0).select();
                }
            });

        }
    }

    @Override
    public void updateTabs(){
        tabLayout.initTabs();
    }

    protected HomeSubscribePresenter newPresenter(){
        return new HomeSubscribePresenter(this) ;
    }
}

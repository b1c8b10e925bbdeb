/*
 * Builds the life tab: a scan button, a swipe-to-refresh layout and a list. LifePresenter creates
 * the list's adapter and then receives its RecyclerView. Pulling to refresh and onLoadData both
 * run the presenter's getRouter. The presenter drives the refresh spinner back through
 * startRefreshing and stopRefreshing.
 */
package com.alex.e.page;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.base.BaseDelegate;
import com.alex.e.base.BaseFragment;
import com.alex.e.j.base.BasePresenter;
import com.alex.e.presenter.LifePresenter;
import com.alex.e.ui.view.LifeView;
import com.alex.app.util.EventTracker;
import com.alex.e.view.DividerDecoration;
import com.alex.e.view.OrangeSwipeRefreshLayout;

public class LifePage extends BaseDelegate implements SwipeRefreshLayout.OnRefreshListener, LifeView {

    private OrangeSwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    public LifePage(BaseFragment fragment) {
        super(fragment, false);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.page_life, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView right = (ImageView) view.findViewById(R.id.right);
        refreshLayout = (OrangeSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        title.setText("生活");
        right.setImageResource(R.drawable.ic_top_life_scan);
        // Records the tracking event before asking the presenter to open the scanner.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventTracker.trackEvent(getActivity(), "left_qrcode_button", "生活_扫一扫_按钮");

                ((LifePresenter)presenter).openQrScanner();
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity(),
                R.drawable.recyclerview_divider_10dp_f2,
                0));
        // The adapter is attached before the presenter gets the RecyclerView, so the presenter
        // never sees the list without its adapter.
        recyclerView.setAdapter(((LifePresenter)presenter).createAdapter());

        ((LifePresenter)presenter).setRecyclerView(recyclerView);

        // This page itself implements OnRefreshListener, so a pull calls onRefresh below.
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The cast holds because newPresenter returns a LifePresenter.
     */
    @Override
    public void onLoadData() {
        ((LifePresenter) presenter).getRouter();
    }

    protected LifePresenter newPresenter(){
        return new LifePresenter(this);
    }

    @Override
    public void stopRefreshing(){
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
    @Override
    public void startRefreshing(){
        if(refreshLayout != null){
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onRefresh() {
        // A pull reloads through the same path as the first load.
        onLoadData();
    }
}

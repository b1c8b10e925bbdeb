/*
 * Shows one thread as a scrolling list of floors and acts as the view side of
 * ThreadDetailPresenter. Lifecycle callbacks, swipe-to-refresh, bottom-bar clicks and events are
 * forwarded to the presenter, which calls back into the ThreadDetailView methods here to scroll,
 * toggle the spinner, and update the reply counter, page label and collect icon. The presenter
 * gets the fragment arguments in initViews before it sets up the recycler. The reply count is kept
 * in the page field so increments and decrements build on the last shown value. The page label and
 * top bar are looked up in the hosting activity, not in this fragment's layout.
 */
package com.alex.e.fragment.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.presenter.ThreadDetailPresenter;
import com.alex.e.ui.base.BaseMvpFragment;
import com.alex.e.ui.view.ThreadDetailView;
import com.alex.app.util.LogReporter;
import com.alex.app.util.ThreadListBuilder;
import com.alex.e.view.CustomItemAnimator;
import com.alex.e.view.OrangeSwipeRefreshLayout;

public class ThreadFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener, ThreadDetailView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    OrangeSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.repliesCount)
    TextView mRepliesCount;
    @BindView(R.id.bottom_collect)
    ImageView mBottomCollect;


    private LinearLayoutManager layoutManager;
    private int page;

    /**
     * Arguments go under positional keys "0" to "3". The author id is only written when it is
     * non-zero, so a zero id leaves key "2" absent instead of storing 0.
     */
    public static ThreadFragment newInstance(String tid, String title, int authorId, boolean lastFloor) {
        Bundle args = new Bundle();
        args.putString("0", tid);
        args.putString("1", title);
        if (authorId != 0) {
            args.putInt("2", authorId);
        }
        args.putBoolean("3", lastFloor);

        ThreadFragment fragment = new ThreadFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thread;
    }

    protected ThreadDetailPresenter newPresenter() {
        return new ThreadDetailPresenter(this);
    }

    @Override
    protected HostViewPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The presenter receives the arguments first. The recycler then gets its layout manager and
     * animator before the presenter attaches to it through setupRecycler.
     */
    @Override
    protected void initViews() {
        ((ThreadDetailPresenter) presenter).onInit(getArguments());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Kept in a field because scrollToFloor and scrollToPosition query and drive it directly.
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new CustomItemAnimator());
        ((ThreadDetailPresenter) presenter).setupRecycler(mRecyclerView);
    }

    @Override
    protected void loadData() {
        ((ThreadDetailPresenter) presenter).reloadOnce();
    }

    @Override
    public void refresh() {
        // The base refresh runs first, then the presenter is asked to reload starting at page 1.
        super.refresh();
        ((ThreadDetailPresenter) presenter).refreshFrom(1);
    }

    @Override
    public void scrollToFloor(int floor) {
        // An offset of 0 places the requested floor flush with the top of the list.
        layoutManager.scrollToPositionWithOffset(floor, 0);
    }

    @Override
    public void sendFragCallback() {
        ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback(12));
    }

    @Override
    public void scrollToLastDelayed() {
        // The last index is read from the presenter when the runnable fires 150 ms later, not when
        // it is posted, so items added in between are counted.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToPosition(((ThreadDetailPresenter) presenter).getLastIndex());
            }
        }, 150);
    }


    @Override
    public void showPageNumber(int currentPage, int totalPage) {
        if (getActivity() != null) {
            // Clamp so the label never shows a page beyond the total; e.g. 5 of 3 is shown as 3/3.
            currentPage = currentPage > totalPage ? totalPage : currentPage;
            ((TextView) getActivity().findViewById(R.id.title)).setText(currentPage + "/" + totalPage);
            View view = getActivity().findViewById(R.id.page);
            // The activity's page control is revealed the first time a page number is shown and
            // stays visible afterwards.
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setCollectIcon(int resId) {
        mBottomCollect.setImageResource(resId);
    }


    /**
     * The swipe gesture asks the presenter for refreshAfterChange, unlike refresh(), which reloads
     * from page 1.
     */
    @Override
    public void onRefresh() {
        ((ThreadDetailPresenter) presenter).refreshAfterChange();
    }


    @Override
    protected void startPostponedTransition(Bundle savedInstanceState, int enterTransitionId) {
        // Scroll to the presenter's image position first, then hold the postponed enter transition
        // until the next pre-draw, after the list has laid out that row.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(((ThreadDetailPresenter) presenter).getImagePosition());
            mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener makes this run once instead of on every frame.
                    // Returning true lets the current frame draw.
                    mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    mRecyclerView.requestLayout();
                    getActivity().supportStartPostponedEnterTransition();
                    return true;
                }
            });
        }
    }


    public void scrollToPosition(int pos) {
        if (layoutManager != null && mRecyclerView != null) {
            // Targets within 25 items of the first visible row get a smooth scroll and farther
            // ones jump. E.g. with first visible 10, position 30 (distance 20) animates and
            // position 100 jumps.
            if (Math.abs(layoutManager.findFirstVisibleItemPosition() - pos) < 25) {
                mRecyclerView.smoothScrollToPosition(pos);
            } else {
                mRecyclerView.scrollToPosition(pos);
            }
        }
    }

    @Override
    public void setRefreshing(boolean enabled) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(enabled);
        }
    }

    @Override
    public void setRepliesCount(int currentPage) {
        // The count is remembered so increaseRepliesCount and decreaseRepliesCount can step from
        // it.
        this.page = currentPage;
        mRepliesCount.setText(ThreadListBuilder.formatCount(currentPage));
        // Zero or negative counts hide the label; e.g. decreasing from 1 stores 0 and hides it.
        mRepliesCount.setVisibility(currentPage > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void decreaseRepliesCount() {
        setRepliesCount(page - 1);
    }

    @Override
    public void increaseRepliesCount() {
        setRepliesCount(page + 1);
    }


    @OnClick({R.id.bottom_collect, R.id.bottom_reply, R.id.bottom_counts, R.id.bottom_share, R.id.iv_emoji})
    public void onClick(View view) {
        ((ThreadDetailPresenter) presenter).onClick(view);
    }


    @UiThread
    @Override
    public void onEvent(Result result) {
        ((ThreadDetailPresenter) presenter).onEvent(result);
    }


    @Override
    public void reportPreviewPicture() {
        LogReporter.reportErrorLog("thread_detail_preview_picture", LogReporter.buildUidParam(((ThreadDetailPresenter) presenter).getLastResponse()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 with RESULT_OK reloads the thread; all other results are
        // ignored.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        ((ThreadDetailPresenter) presenter).showPageJump(getActivity().findViewById(R.id.top_bar_parent));
    }

    @Override
    public void onFragmentDismiss() {
        super.onFragmentDismiss();
        // Hiding the fragment returns the list to the first floor.
        scrollToPosition(0);
    }

    /**
     * The presenter's reloadOnce runs on every resume as well as from loadData.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ThreadDetailPresenter) presenter).reloadOnce();
    }

    @Override
    public void onPause() {
        // Any playing voice is stopped through the presenter when the fragment leaves the
        // foreground.
        super.onPause();
        ((ThreadDetailPresenter) presenter).stopVoice();
    }

    @Override
    public void onPreDestroy() {
        // Before destruction, the activity's top bar view is passed to the presenter's share
        // method.
        super.onPreDestroy();
        ((ThreadDetailPresenter) presenter).share((View) getActivity().findViewById(R.id.top_bar_parent));
    }

    @Override
    public void showTopBottomPageIcon() {
        if (getActivity() != null) {
            // The activity's page control is cast to ImageView here to receive the top/bottom
            // icon.
            View view = getActivity().findViewById(R.id.page);
            ((ImageView) view).setImageResource(R.drawable.thread_page_top_bottom);
        }
    }
}

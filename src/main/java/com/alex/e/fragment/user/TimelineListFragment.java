/*
 * Shows a paged list of Timeline items and hands the work specific to timelines to a
 * TimelinePresenter. The presenter is created in onCreate from the fragment arguments. It then
 * supplies the request parameters and handles the item clicks the adapter reports. Each page reply
 * is parsed as a ContentList, whose next_page becomes the cursor for the next request.
 */
package com.alex.e.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.a.timeline.TimelineAdapter;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.ContentList;
import com.alex.e.bean.user.Timeline;
import com.alex.e.g.feature.PraisePresenter;
import com.alex.e.presenter.TimelinePresenter;
import com.alex.e.ui.view.OnLikeListener;
import com.alex.app.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class TimelineListFragment extends PagedListFragment<Timeline, TimelineAdapter> implements OnLikeListener {

    /**
     * Set in onCreate. getRequestParams and the item clicks call it, so it has to exist before the
     * first load.
     */
    private TimelinePresenter timelinePresenter;

    public static TimelineListFragment newInstance(String parentMode, int type) {
        Bundle bundle = new Bundle();
        // The arguments use the keys "0" and "1", and the whole bundle is handed to
        // TimelinePresenter.onInit.
        bundle.putString("0", parentMode);
        bundle.putInt("1", type);

        TimelineListFragment fragment = new TimelineListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected View findSharedView(int position) {
        return adapter2.isContentType(position);
    }

    @Override
    protected List<Timeline> parseList(int requestCode, Result result) {
        ContentList contentList = JsonUtil.parseObject(result.value, ContentList.class);
        // The cursor is stored before the list is returned, so the next page request carries
        // next_page.
        setPageCursor(contentList.next_page);
        return contentList.list;
    }

    @Override
    protected void startPostponedTransition(Bundle extras, int clickPosition) {
        if (mRecyclerView != null) {
            // The list first scrolls to the position the adapter returns. The pre-draw listener
            // removes itself so it fires only once, after layout and before the frame is drawn,
            // and there it starts the postponed enter transition. If the recycler view is null,
            // the transition is not started here.
            int position = adapter2.ensureRecyclerView();
            mRecyclerView.scrollToPosition(position);
            mRecyclerView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                            mRecyclerView.requestLayout();
                            getActivity().supportStartPostponedEnterTransition();
                            return true;
                        }
                    });
        }
    }

    @Override
    public void onLike(PraisePresenter.PraiseTarget target, int position, boolean isLiked) {
        refreshLike(target, position, isLiked);
    }

    private void refreshLike(PraisePresenter.PraiseTarget target, int position, boolean isLiked) {
        // Only a like is applied to the adapter; a call with isLiked false changes nothing.
        if (isLiked) {
            adapter2.toggleLike(target, position);
        }
    }


    @Override
    protected void loadData() {
        super.loadData();
        refreshData(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timelinePresenter = new TimelinePresenter(this);
        timelinePresenter.onInit(getArguments());
    }

    @Override
    protected void initAdapter() {
        adapter2 = new TimelineAdapter();
        adapter2.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                Timeline item = adapter2.getItem(position);
                // Clicks are routed by the id of the tapped child: the row root, its manage
                // control and its like area each go to a different presenter method.
                switch (view.getId()) {
                    case R.id.root:
                        timelinePresenter.openTimeline(item);
                        break;
                    case R.id.manage:
                        timelinePresenter.showTimelineMenu(item);
                        break;
                    case R.id.layoutLike:
                        timelinePresenter.onTimelineAction(item, position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        return timelinePresenter.buildRequestParams();
    }
}

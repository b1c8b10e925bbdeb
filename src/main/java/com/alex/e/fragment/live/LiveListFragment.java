/*
 * Paged list of live rooms fetched with the zhibo list action. parseList stores the next_page
 * cursor, and on mode 0 it puts a header item built by convertToLiveOtherList at the top. It also
 * posts a refresh event of "1" when recent_info has an id and "0" otherwise. Tapping an item opens
 * LiveActivity for that item's id.
 */
package com.alex.e.fragment.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.live.LiveListAdapter;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.live.LiveList;
import com.alex.e.bean.live.LiveOtherList;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.RequestParams;
import com.alex.app.util.EventPoster;
import com.alex.app.util.JsonUtil;
import com.alex.e.view.DividerDecoration;

import java.util.HashMap;
import java.util.List;

public class LiveListFragment extends PagedListFragment<LiveOtherList, LiveListAdapter> {

    /**
     * Despite its name, this only builds a fragment with empty arguments.
     */
    public static LiveListFragment getBeanClass() {
        Bundle args = new Bundle();
        LiveListFragment fragment = new LiveListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<LiveOtherList> parseList(int mode,Result value) {
        LiveList liveList=JsonUtil.parseObject(value.value,LiveList.class);
        setPageCursor(liveList.next_page);
        List<LiveOtherList> liveOtherLists=liveList.list;
        // Only mode 0 adds the header and posts the recent-info flag, so later pages are returned
        // as parsed.
        if(mode==0){
            LiveOtherList header = liveList.convertToLiveOtherList();
            if (header != null) {
                liveOtherLists.add(0, header);
            }
            if(liveList.recent_info != null && !TextUtils.isEmpty(liveList.recent_info.id)){
                EventPoster.postLiveListRefresh("1");
            }else {
                EventPoster.postLiveListRefresh("0");
            }
        }
        return liveOtherLists;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLazy(true);
    }

    @Override
    protected void initItemDecoration() {
    }

    @Override
    protected void initAdapter() {
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.recyclerview_divider_10dp_f2, 0));
        adapter2 = new LiveListAdapter();
        adapter2.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                // Opens LiveActivity with the tapped item's id.
                startActivity(LiveActivity.newIntent(getContext(), adapter2.getItem(position).id));
            }
        });
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        return RequestParams.buildParams("c", "zhibo", "a", "list");
    }
}

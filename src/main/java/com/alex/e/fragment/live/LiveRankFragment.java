/*
 * Shows one rank list for a live room, chosen by rankType and liveId, as a single page with
 * load-more disabled. loadData does nothing, so data arrives only when a caller invokes
 * getBeanClass while needsRefresh is true. Each refresh clears the flag, and setNeedsRefresh(true)
 * arms it again. onResponse resizes the loading text in the empty view.
 */
package com.alex.e.fragment.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.adapter.live.LiveShangRankAdapter;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.live.LiveShangRank;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.RequestParams;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ScreenUtils;

import java.util.HashMap;
import java.util.List;

public class LiveRankFragment extends PagedListFragment<LiveShangRank, LiveShangRankAdapter> {

    /**
     * The rank type goes under key "0" and the live id under "1", as read back in onCreate.
     */
    public static LiveRankFragment newInstance(int rankType, String liveId) {
        Bundle args = new Bundle();
        args.putInt("0", rankType);
        args.putString("1", liveId);
        LiveRankFragment fragment = new LiveRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int rankType;
    private String liveId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadMoreEnabled(false);
        // The visibility hint starts false here.
        setUserVisibleHint(false);
        rankType = getArguments().getInt("0");
        liveId = getArguments().getString("1");
    }

    @Override
    protected void loadData() {

    }

    /**
     * The first call refreshes and a second call does nothing, until setNeedsRefresh(true) allows
     * the next refresh.
     */
    public void getBeanClass() {
        if (needsRefresh) {
            refresh();
        }
    }

    private boolean needsRefresh = true;

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    @Override
    protected void initAdapter() {
        // The adapter gets rankType, so it must be read before initAdapter runs.
        adapter2 = new LiveShangRankAdapter(rankType);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Cleared after each refresh, including those not started through getBeanClass.
        needsRefresh = false;
    }

    @Override
    protected List<LiveShangRank> parseList(int mode, Result value) {
        // Items are parsed from the list field of the result JSON.
        return JsonUtil.parseArray(JsonUtil.getString(value.value, "list"), LiveShangRank.class);
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        return RequestParams.buildParams("c", "zhibo", "a", "ranklist", "zhibo_id", liveId, "type", String.valueOf
                (rankType));
    }

    @Override
    protected void onResponse() {
        // The dimension is converted from px to sp and then applied as SP, so the loading text ends
        // at the dimen's size. The empty view (the loading layout) must contain R.id.textView.
        float size = ScreenUtils.pxToSp(getActivity().getResources().getDimension(R.dimen.lsq_font_size_36));
        TextView textView = (TextView) getAdapter().getEmptyView().findViewById(R.id.textView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }



}

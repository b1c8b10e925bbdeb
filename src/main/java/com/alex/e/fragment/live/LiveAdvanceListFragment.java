/*
 * Shows a single, non-paged list of live advance items fetched with the request parameters c=zhibo
 * and a=advanceList, parsed from the JSON in Result.value. Tapping a row's iv_click view asks
 * ZhiboNoticePresenter to add or delete a notice for that item, depending on its is_set flag. The
 * presenter reports back through toggleIsSet, which flips the flag locally and redraws the row.
 * The presenter is created in loadData, so item clicks depend on loadData having run first.
 */
package com.alex.e.fragment.live;

import android.view.View;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.net.RequestParams;
import com.alex.app.util.JsonUtil;
import com.alex.e.R;
import com.alex.e.adapter.live.LiveAdvanceAdapter;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.live.LiveAdvance;
import com.alex.e.bean.misc.Result;
import com.alex.e.presenter.ZhiboNoticePresenter;
import com.alex.e.ui.view.ItemStateListener;
import com.alex.e.view.DividerDecoration;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the ItemStateListener handed to ZhiboNoticePresenter in loadData, so the presenter's
 * toggleIsSet callback lands here.
 */
public class LiveAdvanceListFragment extends PagedListFragment<LiveAdvance.ListBean, LiveAdvanceAdapter> implements ItemStateListener {
    ZhiboNoticePresenter advancePresenter;

    /**
     * Left empty because initAdapter adds the DividerDecoration itself.
     */
    @Override
    protected void initItemDecoration() {

    }

    @Override
    protected void initAdapter() {
        // Pull-to-refresh and load-more are both turned off, so the list is only what the first
        // load returns.
        getSwipeRefreshLayout().setEnabled(false);//禁止下拉刷新
        onLoadFinished();
        setLoadMoreEnabled(false);//禁止上拉加载
        getRecyclerView().addItemDecoration(new DividerDecoration(getActivity()));
        adapter2 = new LiveAdvanceAdapter();
        adapter2.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                // iv_click toggles the notice for the row, while ll_bg opens LiveActivity for the
                // row's id.
                switch (v.getId()) {
                    case R.id.iv_click:
                        LiveAdvance.ListBean bean = adapter2.getItem(position);
                        // Only "0" selects TYPE_ADD; "1", any other value or a null is_set takes
                        // the TYPE_DELETE branch.
                        if ("0".equals(bean.getIs_set()))//收藏
                        {
                            // The row position is passed through so the presenter can hand it back
                            // to toggleIsSet.
                            advancePresenter.setAdvanceNotice(bean.getId(), ZhiboNoticePresenter.TYPE_ADD, position);
                        } else {
                            advancePresenter.setAdvanceNotice(bean.getId(), ZhiboNoticePresenter.TYPE_DELETE, position);
                        }
                        break;
                    case R.id.ll_bg:
                        startActivity(LiveActivity.newIntent(getContext(), adapter2.getItem(position).getId()));
                        break;
                }
            }
        });

    }

    /**
     * The page argument is not used, because the same list is returned whatever page is asked for.
     */
    @Override
    protected List<LiveAdvance.ListBean> parseList(int page, Result result) {
        LiveAdvance liveAdvance = JsonUtil.parseObject(result.value, LiveAdvance.class);
        return liveAdvance.getList();
    }

    /**
     * Flips is_set on the row at position, for example "0" becomes "1" and "1" becomes "0"; any
     * value other than "0" becomes "0".
     */
    @Override
    public void toggleIsSet(Result result, int position) {
        LiveAdvance.ListBean bean = adapter2.getItem(position);
        if ("0".equals(adapter2.getItem(position).getIs_set())) {
            bean.setIs_set("1");
            // Writes the same bean object back into the adapter's data at the same index.
            adapter2.getData().set(position, bean);
        } else {
            bean.setIs_set("0");
            adapter2.getData().set(position, bean);
        }
        // Redraws only the changed row so its control reflects the new is_set.
        adapter2.notifyItemChanged(position);

    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        return RequestParams.buildParams("c", "zhibo", "a", "advanceList");
    }

    @Override
    protected void loadData() {
        // The presenter is built after the base load starts, and clicks on iv_click need it to be
        // non-null.
        super.loadData();
        advancePresenter = new ZhiboNoticePresenter(this);
    }
}

/*
 * Shows a paged list of activity entries requested with c=activity and a=list. Each page is parsed
 * into HomeLife, whose next page value becomes the paging cursor. Rows are separated by a divider
 * drawable. A tap opens the row's url in a web view, and long presses are left unhandled.
 */
package com.alex.e.fragment.home;

import android.os.Bundle;
import android.view.View;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.home.HomeLifeAdapter;
import com.alex.app.net.RequestParams;
import com.alex.app.util.JsonUtil;
import com.alex.e.R;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.home.HomeLife;
import com.alex.e.bean.misc.Result;
import com.alex.e.view.DividerDecoration;

import java.util.HashMap;
import java.util.List;

public class LifeFragment extends PagedListFragment<HomeLife.ListBean, HomeLifeAdapter> {

    public static LifeFragment newInstance() {
        // No arguments are needed, but an empty Bundle is still attached so getArguments returns a
        // Bundle rather than null.
        Bundle bundle = new Bundle();

        LifeFragment listFragment = new LifeFragment();
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    protected List<HomeLife.ListBean> parseList(int total, Result result) {
        HomeLife originalList = JsonUtil.parseObject(result.value, HomeLife.class);
        // The base class requests the following page with this cursor.
        setPageCursor(originalList.getNext_page());
        return originalList.getList();
    }

    @Override
    protected void initItemDecoration() {
        // The divider drawable is drawn between rows instead of the default spacing.
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.recyclerview_divider_10dp_f2,
                0));
    }

    @Override
    protected void initAdapter() {
        adapter2 = new HomeLifeAdapter();
        adapter2.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the item straight from the adapter's list by the listener position, so
                // that position is taken as a data index without headers.
                startActivity(WebViewActivity.createIntent(getContext(), adapter2.getItems().get(position)
                        .getUrl()));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        return RequestParams.buildParams("c", "activity", "a", "list");
    }

}

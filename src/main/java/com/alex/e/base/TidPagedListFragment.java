/*
 * Adds to cursor paging a list of tids, one per page, sent as the extra parameter of each request:
 * page n gets the n-th stored tid. addPageTids appends tids, and a refresh empties the list unless
 * clearOnRefresh is turned off.
 */
package com.alex.e.base;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.util.ListUtil;
import com.alex.app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/***
 *
 *  (1) getExtraParam(String page)
 *  (2) addPageTids(List<String>)
 *  (3) clearOnRefresh default true
 *
 */
public abstract class TidPagedListFragment<T, Adapter extends BaseRecyclerAdapter<T>> extends PagedListFragment<T, Adapter> {
    private List<String> pageTids = new ArrayList<>();
    protected boolean clearOnRefresh = true;

    @Override
    protected String getExtraParam(String page) {
        // Example with pageTids [a, b]: page "2" gives b, while page "3" or "0" gives null. page
        // must parse as an int, or Integer.valueOf throws NumberFormatException.
        int _page = Integer.valueOf(page);

        String tid = null;
        if (pageTids.size() >= _page && _page - 1 >= 0) {
            tid = pageTids.get(_page - 1);
        }

        return tid;
    }

    public void addPageTids(List<String> tids) {
        if (!ListUtil.isEmpty(tids)) {
            pageTids.addAll(tids);
        }
        LogUtil.logMessage("page_tids.size() " + pageTids.size());
    }

    @Override
    public void refreshData(boolean fromErrorLayout) {
        if(clearOnRefresh)
            pageTids.clear();

        super.refreshData(fromErrorLayout);
    }
}

/*
 * Lets a list fragment page by a cursor instead of a page index. With usePageCursor on, formatPage
 * returns pageCursor and ignores the index. refreshData clears the cursor first, so a refresh
 * starts from the beginning. Subclasses set the cursor with setPageCursor and fill adapter2, which
 * getAdapter returns.
 */
package com.alex.e.base;

import com.alex.app.adapter.base.BaseRecyclerAdapter;

public abstract class PagedListFragment<T, Adapter extends BaseRecyclerAdapter<T>> extends BaseListFragment<T> {

    protected boolean usePageCursor = true;
    protected String pageCursor;
    protected Adapter adapter2;

    @Override
    protected String formatPage(String pageIndex) {
        return usePageCursor ? pageCursor : String.valueOf(pageIndex);
    }

    protected void setPageCursor(String pageCursor) {
        this.pageCursor = pageCursor;
    }

    @Override
    public void refreshData(boolean fromErrorLayout) {
        if (usePageCursor) this.pageCursor = null;
        super.refreshData(fromErrorLayout);
    }

    public void setUsePageCursor(boolean usePageCursor) {
        this.usePageCursor = usePageCursor;
    }

    @Override
    public Adapter getAdapter() {
        return adapter2;
    }

}

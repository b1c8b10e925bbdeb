/*
 * Tracks which of three child views a load-more footer should show and applies that choice to a
 * view holder. A subclass supplies the layout and the ids of the loading, fail and end views. The
 * caller stores a status with setLoadMoreStatus and then calls convert, which passes a gone flag
 * for each of the three views. The status stays until it is set again. An end-view id of 0 means
 * the layout has no end view: convert then skips that view, and isLoadMoreEndGone reports true.
 */
package com.chad.library.a.a.d;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.chad.library.a.a.BaseViewHolder;

public abstract class LoadMoreView {

    /**
     * Starts at 1. convert acts only on 1 to 4; any other value leaves the views as they were.
     */
    private int loadMoreStatus = 1;
    private boolean loadMoreEndGone = false;

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadFailViewId();

    @IdRes
    protected abstract int getLoadEndViewId();

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    /**
     * Status 1 passes false for all three views. Statuses 2, 3 and 4 each pass true for exactly
     * one view: loading, fail and end respectively. For example, status 3 calls setGone(failId,
     * true) and passes false for the loading and end views.
     */
    public void convert(BaseViewHolder holder) {
        switch (loadMoreStatus) {
            case 1:
                setLoadingGone(holder, false);
                setLoadFailGone(holder, false);
                setLoadEndGone(holder, false);
                break;
            case 2:
                setLoadingGone(holder, true);
                setLoadFailGone(holder, false);
                setLoadEndGone(holder, false);
                break;
            case 3:
                setLoadingGone(holder, false);
                setLoadFailGone(holder, true);
                setLoadEndGone(holder, false);
                break;
            case 4:
                setLoadingGone(holder, false);
                setLoadFailGone(holder, false);
                setLoadEndGone(holder, true);
                break;
            default:
                break;
        }
    }

    private void setLoadingGone(BaseViewHolder holder, boolean gone) {
        holder.setGone(getLoadingViewId(), gone);
    }

    private void setLoadFailGone(BaseViewHolder holder, boolean gone) {
        holder.setGone(getLoadFailViewId(), gone);
    }

    private void setLoadEndGone(BaseViewHolder holder, boolean gone) {
        int loadEndViewId = getLoadEndViewId();
        // A subclass that returns 0 gets no setGone call here, so its layout needs no end view.
        if (loadEndViewId != 0) {
            holder.setGone(loadEndViewId, gone);
        }

    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.loadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadMoreEndGone() {
        // With no end view there is nothing to show at the end, so the flag stored by
        // setLoadMoreEndGone is ignored.
        if (getLoadEndViewId() == 0) {
            return true;
        } else {
            return loadMoreEndGone;
        }
    }

}

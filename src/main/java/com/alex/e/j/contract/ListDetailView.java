/*
 * Extends ItemClickView with detail-page callbacks: page number, error, refresh, empty state,
 * loading flag and load-more.
 */
package com.alex.e.j.contract;

public interface ListDetailView extends ItemClickView {
    void showDetailPage(int pageNo);

    void showDetailError(int errorText, String errorMessage);

    void refreshDetail();

    void showDetailEmpty();

    void setLoading(boolean loadStatus);

    void loadMore();
}

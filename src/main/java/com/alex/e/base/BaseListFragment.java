/*
 * Generic pull-to-refresh, paged RecyclerView list whose rows are typed T. Subclasses supply the
 * adapter in initAdapter and the request parameters in getRequestParams. refreshData resets
 * pageIndex to 1 and calls loadData with type 0. The load-more listener calls loadData with type 1
 * and the current pageIndex. Each response is dispatched on result.action: empty view, page end,
 * or new or appended data. A refresh bumps requestGeneration so a load-more answer from the old
 * list is dropped. A non-empty cache key shows cached rows at start and stores each refreshed
 * page.
 */
package com.alex.e.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.misc.Result;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.e.view.CustomItemAnimator;
import com.alex.e.view.DividerDecoration;
import com.alex.e.view.OrangeSwipeRefreshLayout;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	@BindView(R.id.recyclerView) protected RecyclerView mRecyclerView;
	@BindView(R.id.swipeRefreshLayout) protected OrangeSwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Next page to request. A refresh sets it to 1, and each successful display adds 1, so after a
	 * refresh the first load-more asks for page 2.
	 */
	protected int pageIndex;
	protected DividerDecoration itemDecoration;
	protected BaseRecyclerAdapter<T> adapter;
	protected LinearLayoutManager layoutManager;
	/**
	 * 0 for a refresh that replaces the list, any other value for a load-more that appends.
	 */
	protected int loadType;
	private String cacheKey;
	private Class<T> beanClass;
	/**
	 * Set by refreshData and cleared in onLoadFinished, so a refresh started while one is running
	 * is ignored.
	 */
	private boolean isLoading;
	/**
	 * Increased only by refreshes. Load-more responses compare it with the value they captured.
	 */
	private int requestGeneration;

	private boolean useEmptyView = true;

	private boolean loadMoreEnabled = true;


	/**
	 * Resolves T from the concrete subclass once and caches it for parsing and cache reads.
	 */
	private Class<T> getBeanClass() {
		if (beanClass != null) {
			return beanClass;
		}
		beanClass = JsonUtil.getEntityClass(getClass());
		return beanClass;

	}

	/**
	 * 注册加载更多监听，滑到底部时请求下一页。
	 */
	public void setupLoadMore() {
		// Registers the same load-more callback that initViews registers when loadMoreEnabled is
		// true.
		getAdapter().setLoadMoreListener(new com.chad.library.a.a.b_2.e_2() {
			@Override
			public void a() {
				loadData(1,pageIndex);
			}
		});

	}

	/**
	 * Default passes the page through. A subclass that returns an empty string keeps page out of
	 * the request.
	 */
	protected  String formatPage(String page){
		return String.valueOf(page);
	}

	/**
	 * Default parses result.value as an array of the resolved T. The load type is passed so
	 * subclasses can parse refresh and load-more answers differently.
	 */
	protected List<T> parseList(int loadType, Result result){
		return JsonUtil.parseArray(result.value, getBeanClass());
	}

	@Override
	public void onFragmentDismiss() {
		if (layoutManager == null || mRecyclerView == null || getAdapter() == null || getAdapter().isDataEmpty()) {
			return;
		}
		// A list near the top is smooth-scrolled to row 0. One already at row 0 with only row 0
		// visible is left alone. One far down, such as row 200, first jumps to row 10 so the
		// animation covers only a few rows.
		if (layoutManager.findFirstVisibleItemPosition() < 25) {
			if (layoutManager.findFirstVisibleItemPosition() == 0 && layoutManager.findLastVisibleItemPosition() == 0) {
				return;
			}
			mRecyclerView.smoothScrollToPosition(0);
		} else {
			mRecyclerView.scrollToPosition(10);
			mRecyclerView.smoothScrollToPosition(0);
		}
	}

	public void loadData(final int type, int page) {
		loadType = type;
		if (type == 0) {
			requestGeneration++;
		}
		// Captured for this request. A refresh at generation 3 makes it 4, so a load-more that
		// captured 3 is ignored when it answers.
		final int generation = requestGeneration;
		HashMap<String, String> map = getRequestParams();
		if (isPagingEnabled()) {
			String fromatPage = formatPage(String.valueOf(page));;
			if (!TextUtils.isEmpty(fromatPage)){
				map.put("page", fromatPage);
			}
			String extraParam = getExtraParam(String.valueOf(page));
			if (!TextUtils.isEmpty(extraParam)){
				map.put("tids", extraParam);
			}
		}
		// By default true when the inherited loaded flag is set. The flag is cleared before the
		// request is marked with systemAutoRequestStatus.
		if (isSystemAutoRequest()) {
			loaded = false;
			map.put("systemAutoRequestStatus", "1");
		}
		ApiClient.getApi().request(map)
				 .compose(bindUntilDestroyView())
				 .compose(RxSchedulers.mainThread())
				 .doOnNext(new ResultConsumer() {
					 public void onResult(Result result) throws Exception {
						 ResultHandler.handleResult(getContext(), result);
						 // The global result handling and the onResponse hook run even for
						 // responses dropped just below.
						 onResponse();
						 // A load-more response that belongs to a list replaced by a later refresh is dropped.
						 if (type != 0 && generation != requestGeneration) {
							 return;
						 }
						 if (TextUtils.equals("empty", result.action)) {
							 showEmpty();
						 } else if (TextUtils.equals("page_end", result.action)) {
							 showPageEnd();
						 } else if (TextUtils.equals("display_success", result.action)) {
							 List<T> list = parseList(type,result);
							 // A refresh replaces the rows, writes the cache and calls
							 // onDataLoaded. A load-more only appends, so the cache keeps just the
							 // first page.
							 if (type == 0) {
								 getAdapter().setNewData(list);
								 cacheList(list);
								 onDataLoaded(list);
							 } else {
								 getAdapter().a((Collection<T>) list);
							 }
							 pageIndex ++;
						 }
					 }

					 @Override
					 public void next(Object o) throws Exception {
						 onResult((Result) o);
					 }
				 }).subscribe(new NoOpSubscriber<Result>() {
			@Override
			public void onError(Throwable e) {
				super.onError(e);
				// A failed request still ends the load-more state so the adapter can ask again.
				if (getAdapter() != null) {
					getAdapter().finishLoadMore();
				}
			}

			@Override
			public void onTerminate() {
				super.onTerminate();
				// Runs after success or error: it stops the spinner and clears isLoading. After a
				// refresh it also lets the adapter update its empty state.
				onLoadFinished();
				if (type == 0 && getAdapter() != null) {
					getAdapter().updateEmptyState();
				}
				onRequestFinished();
			}
		});
	}

	protected String getExtraParam(String page){
		return null;
	}

	public void scrollToPosition(int position) {
		// Positions outside 0 to itemCount − 1 are ignored. Within 25 rows of the first visible
		// row the scroll is animated; farther away it jumps directly.
		if (layoutManager == null || mRecyclerView == null || position <= -1 || position >= adapter.getItemCount()) {
			return;
		}
		if (Math.abs(layoutManager.findFirstVisibleItemPosition() - position) < 25) {
			mRecyclerView.smoothScrollToPosition(position);
		} else {
			mRecyclerView.scrollToPosition(position);
		}
	}

	protected void onDataLoaded(List<T> list) {
	}

	protected void cacheList(List<T> list) {
		// Without a cache key nothing is written.
		if (!TextUtils.isEmpty(cacheKey)) {
			CacheStore.write(cacheKey, list);
		}
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	protected void setRefreshEnabled(boolean enabled) {
		mSwipeRefreshLayout.setEnabled(enabled);
	}
	/**
	 * Read only in initViews, so it must be set before the views are initialised.
	 */
	protected void setLoadMoreEnabled(boolean enabled){
		loadMoreEnabled = enabled;
	}

	protected void initItemAnimator() {
		getRecyclerView().setItemAnimator(new CustomItemAnimator());
	}

	public void refreshData(boolean isDismiss) {
		if (isLoading){
			return;
		}
		isLoading = true;
		// The swipe spinner is shown only when rows are already on screen. An empty list relies on
		// the adapter's loading view from initViews instead.
		if (mSwipeRefreshLayout!= null
				&& getAdapter()!= null
				&& getAdapter().isDataEmpty() == false){
			mSwipeRefreshLayout.setRefreshing(true);
		}
		if (isDismiss)onFragmentDismiss();
		pageIndex = 1;
		loadData(0,1);
	}

	@Override
	protected void initViews() {
		mSwipeRefreshLayout.setOnRefreshListener(this);
		layoutManager = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(layoutManager);
		// Order matters: the layout manager is set first, the subclass creates the adapter, and
		// only then are the animator, decoration and adapter calls made on it.
		initAdapter();
		initItemAnimator();
		initItemDecoration();
		getAdapter().a(mRecyclerView);
		// Cached rows take the place of the loading view. A cache key must therefore be set before
		// initViews to have any effect.
		if (!TextUtils.isEmpty(cacheKey)) {
			loadFromCache();
		} else if (useEmptyView) {
			getAdapter().showLoading();
		}
		if (loadMoreEnabled){
			getAdapter().setLoadMoreListener(new com.chad.library.a.a.b_2.e_2() {
				@Override
				public void a() {
					loadData(1,pageIndex);
				}
			});
		}

	}

	private boolean headerHidden;

	/** While the header is hidden, addHeaderView adds nothing. */
	public void setHeaderHidden(boolean headerHidden) {
		this.headerHidden = headerHidden;
	}

	public void addHeaderView(View header) {
		if (!headerHidden) {
			getAdapter().addHeaderView(header);
		}
	}

	public void setUseEmptyView(boolean useEmptyView) {
		this.useEmptyView = useEmptyView;
	}

	@Override
	protected void loadData() {
		// The first load does not scroll, unlike a user refresh.
		refreshData(false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_recyclerview;
	}

	protected RecyclerView getRecyclerView() {
		return mRecyclerView;
	}

	protected OrangeSwipeRefreshLayout getSwipeRefreshLayout() {
		return mSwipeRefreshLayout;
	}

	protected BaseRecyclerAdapter<T> getAdapter() {
		return adapter;
	}

	protected void loadFromCache() {
		// An empty or missing cache leaves the adapter untouched.
		List<T> cache = CacheStore.read(cacheKey, getBeanClass());
		if (!ListUtil.isEmpty(cache)) {
			getAdapter().setNewData(cache);
		}
	}

	protected void initItemDecoration() {
		// The decoration instance is created once and reused.
		if (itemDecoration == null) {
			itemDecoration = new DividerDecoration(getContext());
		}
		mRecyclerView.addItemDecoration(itemDecoration);
	}

	protected abstract void initAdapter();

	protected abstract HashMap<String, String> getRequestParams();

	protected boolean isPagingEnabled() {
		return true;
	}

	/**
	 * Subclasses may override this to mark requests as automatic in their own way.
	 */
	protected boolean isSystemAutoRequest() {
		return loaded;
	}

	@Override
	public void refresh() {
		super.refresh();
		// A pull or explicit refresh also scrolls the list back to the top before reloading.
		refreshData(true);
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	protected void onLoadFinished() {
		if (getSwipeRefreshLayout()!=null) {
            getSwipeRefreshLayout().setRefreshing(false);
        }
		// Clearing this lets the next refreshData run.
		isLoading = false;
	}

	protected void showEmpty() {
		getAdapter().showEmptyView();
	}

	protected void showPageEnd() {
		getAdapter().loadMoreEnd();
	}

	protected void onResponse(){

	}

	protected void onRequestFinished(){

	}


	public String getCacheKey() {
		return cacheKey;
	}

	public void onSearchKeyword(String key) {
	}

	/**
	 * Shows SimpleActivity's right text only while the adapter's x() collection is non-empty.
	 * Other hosts and a null adapter are left alone.
	 */
	public void updateTitleVisibility() {
		if (getActivity() instanceof SimpleActivity) {
			if (adapter != null) {
				if (adapter.x().size() == 0) {
					((SimpleActivity)getActivity()).getRightText().setVisibility(View.GONE);
				} else {
					((SimpleActivity)getActivity()).getRightText().setVisibility(View.VISIBLE);
				}
			}
		}
	}
}

/*
 * Shows one post with its replies: a header for the post, reply rows and a footer with status
 * text, loading further reply pages as the list reaches its end. loadData fetches the post by mid,
 * hands it to WeiboPresenter, adds the header once and calls refreshView. onWeiboAdded fills the
 * adapter with the post's replies and decides whether more pages exist. Scrolling to the bottom
 * while idle runs loadMoreComments, which appends pages to the post's reply list under the page,
 * loading and hasMore fields. Tapping a reply opens the reply screen with request code 201, and
 * its result is handed to the presenter.
 */
package com.alex.e.fragment.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.weibo.WeiboReplyActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.a.weibo.ReplyAdapter;
import com.alex.e.base.BaseFragment;
import com.alex.e.base.DialogFragments;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboReply;
import com.alex.e.bean.weibo.WeiboTag;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.j.contract.WeiboPresenter;
import com.alex.e.ui.view.WeiboDetailView;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.e.view.MultiImageView;
import com.alex.e.view.OrangeSwipeRefreshLayout;

import java.util.List;

public class WeiboDetailFragment extends BaseFragment
        implements DialogFragments.StringCallback, WeiboDetailView {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    OrangeSwipeRefreshLayout mSwipeRefreshLayout;

    private ReplyAdapter adapter;
    private int page = 1;
    private String weiboMid;
    private WeiboPresenter presenter;
    /**
     * loading blocks overlapping requests. hasMore starts false and becomes true only in
     * onWeiboAdded, when fewer replies are held than replieNum. headerAdded keeps the header
     * single across reloads.
     */
    private boolean loading, hasMore, headerAdded = false;
    private TextView footerText;

    /**
     * The mid is stored under "0" and read back in initViews.
     */
    public static WeiboDetailFragment newInstance(String mid) {
        Bundle bundle = new Bundle();
        bundle.putString("0", mid);
        WeiboDetailFragment fragment = new WeiboDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getTagId() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WeiboPresenter(this);
    }

    @Override
    protected void initViews() {
        weiboMid = getArguments().getString("0");
        // Pull-to-refresh is switched off; reloads come from loadData instead.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ReplyAdapter();
        adapter.attachTo(mRecyclerView);
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                startReply(adapter.getItem(position));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                toggleLike(position);
                return true;
            }
        });
        // The footer is added before any data arrives, so footerText already exists when
        // onWeiboAdded or loadMoreComments write to it.
        addFooter();
        presenter.bindList();
        addLoadMoreListener();
        setupSharedElementCallback();
    }

    @Override
    protected void loadData() {
        presenter.ensurePraiseInfo();
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                if (TextUtils.equals("display_success", result.action)) {
                    // page goes back to 1 on every full load, so the next loadMoreComments asks
                    // for page 2.
                    page = 1;
                    presenter.setWeibo(JsonUtil.parseObject(result.value, Weibo.class));
                    addHeader();
                    refreshView();
                }
                // handleResult runs for every result, not only for display_success.
                ResultHandler.handleResult(getContext(), result);
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "weibo", "a", "infoDetail", "mid", weiboMid);
    }

    private void startReply(WeiboReply reply) {
        // A reply screen opens only when presenter.isPraised() is false, the reply is non-null and
        // its uid differs from presenter.getContent(). The result comes back in onActivityResult
        // under code 201.
        if (!presenter.isPraised() && reply != null && !reply.uid.equals(presenter.getContent())) {
            startActivityForResult(WeiboReplyActivity.newIntent(getContext(), reply.username, presenter.getWeibo().mid, reply.cid), 201);
        }

    }

    private void toggleLike(int position) {
        // A long press acts only when isPraised() is false, passing true, the row position and the
        // current post to the presenter.
        if (!presenter.isPraised()) {
            presenter.onPraiseResult(true, position, presenter.getWeibo());
        }
    }

    private void addHeader() {
        // loadData can run again (for example, on request code 10001), so this flag keeps a single
        // header on the list.
        if (!headerAdded) {
            View header = getLayoutInflater().inflate(R.layout.item_weibo_detail_header, mRecyclerView, false);
            presenter.onViewClick(header);
            adapter.addHeaderView(header);
            headerAdded = true;
        }
    }

    private void addFooter() {
        View footer = getLayoutInflater().inflate(R.layout.item_weibo_detail_footer, mRecyclerView, false);
        footerText = (TextView) footer.findViewById(R.id.tv_desc);
        adapter.addFooterView(footer);
    }

    @Override
    public int getListType() {
        return 0;
    }

    private void addLoadMoreListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling has stopped and the list cannot scroll further down
                // (direction 1).
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    loadMoreComments();
                }
            }
        });
    }

    private void loadMoreComments() {
        // Skips while a request is running or before onWeiboAdded has found more replies. page
        // advances before the request; after the first load it becomes 2.
        if (loading || !hasMore) return;
        page++;
        ApiClient.getApi()
                .request("weibo", "commentList", RequestParams.buildParams(
                        "mid", presenter.getWeibo().mid,
                        "page", String.valueOf(page)))
                .compose(bindUntilDestroyView())
                .compose(RxSchedulers.<Result>applySchedulers())
                .doOnNext(new ResultConsumer() {
                    public void onResult(Result result) throws Exception {
                        // Cleared here as well as in onTerminate, so the flag drops as soon as a
                        // result is handled.
                        loading = false;
                        if ("page_end".equals(result.action)) {
                            footerText.setText("没有更多了~");
                            hasMore = false;
                        } else if ("empty".equals(result.action)) {
                            footerText.setText("还没有人回复，赶紧抢沙发");
                            hasMore = false;
                        } else if (TextUtils.equals("display_success", result.action)) {
                            List<WeiboReply> replies = JsonUtil.parseArray(result.value, WeiboReply.class);
                            presenter.getWeibo().replieInfos.addAll(replies);
                            refreshView();
                            // Paging stops once the number of replies held exactly equals
                            // replieNum, and the footer text is then cleared.
                            if (presenter.getWeibo().replieInfos.size() == presenter.getWeibo().replieNum) {
                                hasMore = false;
                                footerText.setText(null);
                            }
                        }
                    }

                    @Override
                    public void next(Object o) throws Exception {
                        onResult((Result) o);
                    }
                })
                .subscribe(new NoOpSubscriber<Result>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // loading is set when the subscription starts and cleared in onTerminate
                        // after completion or error, which blocks overlapping scroll triggers.
                        loading = true;
                    }

                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        loading = false;
                    }
                });
    }

    private void refreshView() {
        presenter.onRefreshTimer();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected View findSharedView(int position) {
        // Returns the header's image at position for the shared-element transition, or null when
        // the header has no multi-image view.
        MultiImageView view = (MultiImageView) adapter.getHeaderLayout().findViewById(R.id.multiImage);
        return view == null ? null : view.getImageView(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored. 10001 reloads the whole post, and 201 passes the reply text
        // from the "RESULT_DATA" extra to the presenter.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 10001:
                loadData();

                break;
            case 201:
                presenter.onSubmitText(data.getStringExtra("RESULT_DATA"));
                break;
        }
    }

    @Override
    public void onItemDeleted(int requestCode, String errString) {
        ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback(errString));
    }

    @Override
    public void onWeiboListAdded(List<Weibo> weibo) {
    }


    @Override
    public void removeWeiboByUid(String text) {

    }

    @Override
    public void onItemChanged(int position) {
        refreshView();
    }

    @Override
    public void onWeiboAdded(Weibo weibo) {
        // Three cases: no replies shows the empty prompt, all replies already held clears the
        // footer, and fewer held sets hasMore. For example, replieNum 25 with 10 held turns paging
        // on. In every case the rows are replaced with replieInfos.
        if (weibo.replieNum == 0) {
            footerText.setText("还没有人回复，赶紧抢沙发");
        } else if (weibo.replieNum == weibo.replieInfos.size()) {
            footerText.setText(null);
        } else {
            hasMore = true;
            footerText.setText(null);
        }
        adapter.replaceData(weibo.replieInfos);
    }

    @Override
    public void onWeiboChanged(Weibo wb) {
        refreshView();
    }

    @Override
    public void onTagSelected(String tag) {
        // The tag arrives as JSON; its id and name are copied onto the current post before it is
        // redrawn.
        WeiboTag weiboTag = JsonUtil.parseObject(tag, WeiboTag.class);
        presenter.getWeibo().tagid = weiboTag.getId();
        presenter.getWeibo().tagname = weiboTag.getName();
        refreshView();
    }

    @Override
    public String getRequestTag() {
        return "";
    }

    @Override
    public void refreshData(boolean clear) {
        // The clear flag is ignored; every call does the same refresh.
        refresh();
    }
}

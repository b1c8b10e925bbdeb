/*
 * Shows the user's subscribe tags in a three-column grid that the user can reorder by dragging.
 * loadData requests the configInfos API, caches the parsed WeiboConfig under "configInfos" and
 * fills the adapter with its subscribeSortTags. After each drag the whole adapter list is turned
 * into JSON and passed to the host activity. On a failed request the tag panel is hidden and an
 * error view shown, and tapping the error view runs loadData again. initViews must run before
 * loadData, because both use the adapter it creates.
 */
package com.alex.e.fragment.weibo;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.a.weibo.SubscribeTagAdapter;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.app.misc.SpaceItemDecoration;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ScreenUtils;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

/**
 * 分享订阅
 */
public class WeiboSubscribeFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;
    @BindView(R.id.error)
    TextView error;
    /**
     * Created in initViews and read by loadData and notifyActivity.
     */
    private SubscribeTagAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weibo_subscribe;
    }

    @Override
    protected void initViews() {
        adapter = new SubscribeTagAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // 14dp of spacing is converted to pixels for a span count of 3, which matches the
        // three-column GridLayoutManager.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(14.0F), 3));
        adapter.attachTo(mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new com.chad.library.a.a.c.b_2() {
            @Override
            public void a(com.chad.library.a.a.b_2 adapter, View view, int position) {
            }
        });

        // Drag support comes from an ItemTouchHelper built on the adapter's own callback, with
        // R.id.imageView passed as the drag view id.
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecyclerView);
        adapter.enableDrag(helper, R.id.imageView, true);
        adapter.setDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Clears the pressed state left over from the drag, then reports the new order.
                viewHolder.itemView.setPressed(false);
                notifyActivity();
            }
        });
    }


    private void notifyActivity() {
        // The host activity must implement FragmentListener, or the cast throws
        // ClassCastException; once the fragment is detached, the null activity makes the call
        // fail.
        FragmentListener listener = (FragmentListener) getActivity();
        // The full current tag order is sent as one JSON string each time a drag ends.
        listener.onFragCallback(new FragCallback(JsonUtil.toJson(adapter.getData())));
    }

    @Override
    protected void loadData() {
        ApiClient.getResultAsync(this, new ResultConsumer() {
                    public void handleResult(Result result) throws Exception {
                        // Only the action "display_success" updates the cache and the grid; any
                        // other action changes nothing, yet onComplete still shows the panel.
                        if (TextUtils.equals("display_success", result.action)) {
                            WeiboConfig weiboConfig = JsonUtil.parseObject(result.value, WeiboConfig.class);
                            CacheStore.put("configInfos", weiboConfig);
                            adapter.setNewData(weiboConfig.subscribeSortTags);
                        }
                    }

                    @Override
                    public void next(Object o) throws Exception {
                        handleResult((Result) o);
                    }
                },
                new NoOpSubscriber<Result>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Completion shows the tag panel and hides the error view, and onError
                        // does the reverse.
                        ll_bg.setVisibility(View.VISIBLE);
                        error.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ll_bg.setVisibility(View.GONE);
                        error.setVisibility(View.VISIBLE);
                    }
                },
                "c", "weibo", "a", "configInfos");

    }


    @OnClick(R.id.error)
    public void onViewClicked() {
        loadData();
    }
}

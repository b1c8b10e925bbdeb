/*
 * Lets a signed-in user choose which home entries are subscribed, shown as a three-column grid of
 * icons. loadData() fetches the list from the server, fills the adapter and switches between the
 * grid and an error label; tapping the label retries. Tapping an item toggles its subscription,
 * moving it to the front when subscribed and to the end when not. After each toggle, and whenever
 * the adapter's b callback fires, sendResult() reports the subscribed entries to the host as JSON.
 * The host activity must implement BaseFragment.FragmentListener, because both sendResult() and
 * the login branch cast to it.
 */
package com.alex.e.fragment.home;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.adapter.base.SingleItemTypeAdapter;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.home.HomeInfo;
import com.alex.e.bean.home.HomeSubscribeConfig;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.app.misc.SpaceItemDecoration;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.ScreenUtils;
import com.alex.e.view.DisableDragCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeSubscribeFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.sv_bg)
    NestedScrollView sv_bg;
    @BindView(R.id.error)
    TextView error;
    private HomeInfoAdapter adapter;

    // Reports the subscribed entries, as JSON, to the host activity.
    private void sendResult() {
        List<HomeInfo> homeInfos = adapter.x();

        String s;
        // When ListUtil.isEmpty reports no entries, an empty string is sent instead of a JSON
        // array.
        if (ListUtil.isEmpty(homeInfos)) {
            s = "";
        } else {
            List<HomeInfo> resulbTempInfos = new ArrayList<>();
            // Only entries with is_subscribe == 1 are kept, in the order x() holds them. For
            // example, A(1), B(0), C(1) yields [A, C].
            for (HomeInfo info : homeInfos) {
                if (info.is_subscribe == 1) {
                    resulbTempInfos.add(info);
                }
            }
            s = JsonUtil.toJson(resulbTempInfos);
        }

        ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback(s));
    }

    @Override
    protected void initViews() {
        adapter = new HomeInfoAdapter();
        // The column count of 3 must agree with the decoration's 3 and with the cell width in the
        // adapter, which also divides by 3.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(14), 3));
        adapter.a(mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new com.chad.library.a.a.c.b_2() {
            @Override
            public void a(com.chad.library.a.a.b_2 adapter, View view, int position) {

                // Visitors who are not identified cannot change subscriptions. They are sent to
                // login, and the host activity is passed the string "finish".
                if (AppState.isUserIdentified()) {
                    if (HomeSubscribeFragment.this.adapter.x().get(position).is_subscribe == 1) {
                        // At least one entry must stay subscribed. With a count of 1, tapping the
                        // subscribed entry only shows the dialog and leaves the list as it is,
                        // though sendResult() still runs below.
                        if (countSubscribed() > 1)
                            HomeSubscribeFragment.this.adapter.unsubscribe(position);
                        else {
                            DialogUtils.showMessage(getActivity(), "必须选择1个哦");
                        }

                    } else {
                        // subscribe and unsubscribe move the tapped item, so the positions of the
                        // other items shift after either call.
                        HomeSubscribeFragment.this.adapter.subscribe(position);
                    }

                    sendResult();
                } else {
                    doLoginByActivity(false);
                    ((BaseFragment.FragmentListener) getActivity()).onStringResult("finish");
                }

            }
        });

        DisableDragCallback itemTouchCallback = new DisableDragCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        adapter.a(itemTouchHelper, R.id.imageView, true);
        adapter.a(new com.chad.library.a.a.c.c_2() {
            @Override
            public void a(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void a(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void b(RecyclerView.ViewHolder viewHolder, int pos) {
                viewHolder.itemView.setPressed(false);

                sendResult();
            }
        });
    }

    @Override
    protected void loadData() {
        ApiClient.getResultAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                // ResultHandler sees every result first. The adapter receives sort_infos only when
                // the action is "display_success"; any other action leaves the grid unchanged.
                if (TextUtils.equals("display_success", result.action)) {
                    HomeSubscribeConfig infos = JsonUtil.parseObject(result.value, HomeSubscribeConfig.class);

                    adapter.a(infos.sort_infos);
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, new NoOpSubscriber<Result>() {
            // Completion shows the scroll container and hides the error label, and onError does
            // the reverse. The label's click handler calls loadData() again.
            @Override
            public void onComplete() {
                super.onComplete();
                sv_bg.setVisibility(View.VISIBLE);
                error.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                sv_bg.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
            }
        },"c", "shortcut","a", "subscriptionInfos");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_page_subscribe;
    }

    /**
     * Counts entries with is_subscribe == 1 across the whole list from x(). The tap handler uses
     * this count to keep at least one entry subscribed.
     */
    public int countSubscribed() {
        int count = 0;
        for (HomeInfo info : adapter.x()) {
            if (info.is_subscribe == 1) {
                count++;
            }
        }
        return count;
    }

    private static class HomeInfoAdapter extends SingleItemTypeAdapter<HomeInfo> {

        public HomeInfoAdapter() {
            // Starts with null data; entries arrive later, when loadData() passes sort_infos in.
            super(R.layout.item_home_subcribe, null);
        }

        @Override
        protected void a(BaseViewHolder helper, HomeInfo item) {

            helper.b(R.id.textView, item.name);

            ImageView imageView = (ImageView) helper.c(R.id.imageView);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
            // Square cell side: screen width minus four 14dp gaps, divided three ways with integer
            // division. For example, a 1080px screen at 3x density gives (1080 - 42*4)/3 = 304px.
            layoutParams.width = layoutParams.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(14) * 4) / 3;

            ImageView button = (ImageView) helper.c(R.id.button);
            ImageUtils.loadImage(item.icon_url, imageView);
            if (item.is_subscribe == 1) {
                // The tag under R.string.app_name records the subscribed state on the button as a
                // Boolean, alongside the matching icon.
                button.setTag(R.string.app_name, true);
                button.setImageResource(R.drawable.item_subscribe_yes);
            } else {
                button.setTag(R.string.app_name, false);
                button.setImageResource(R.drawable.item_subscribe_no);
            }

        }

        /**
         * Marks the entry subscribed and moves it to the front. For example, tapping position 4 in
         * [A,B,C,D,E] gives [E,A,B,C,D].
         */
        public void subscribe(int position) {
            HomeInfo remove = x().remove(position);
            remove.is_subscribe = 1;
            x().add(0, remove);
            notifyDataSetChanged();
        }

        /**
         * Marks the entry unsubscribed and moves it to the end. notifyDataSetChanged redraws the
         * whole grid because every index after position shifts.
         */
        public void unsubscribe(int position) {
            HomeInfo remove = x().remove(position);
            remove.is_subscribe = 0;
            x().add(remove);
            notifyDataSetChanged();
        }

    }
    @OnClick(R.id.error)
    public void onViewClicked() {
        loadData();
    }
}

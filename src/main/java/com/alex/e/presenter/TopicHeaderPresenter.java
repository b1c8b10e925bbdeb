/*
 * Builds a header with a category label and a five-column grid of menu items, and follows or
 * unfollows a user through the API. createHeaderView creates the adapter and label that bindMenus
 * later fills, and both item clicks and confirmed follow changes are passed to the host, the
 * latter by list position.
 */
package com.alex.e.presenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.a.weibo.MenuAdapter;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboSuper;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.ui.view.ItemActionListener;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;

import java.util.List;

public class TopicHeaderPresenter extends HostViewPresenter<ItemActionListener> {
    private MenuAdapter adapter;
    private TextView categoryText;

    public TopicHeaderPresenter(ItemActionListener host) {
        super(host);
    }

    public View createHeaderView(Context context) {
        // Inflated without a parent, so the XML root's layout params are not applied until the
        // caller attaches the view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.weibo_super_head_item, null);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        categoryText = (TextView) rootView.findViewById(R.id.tv_category);
        adapter = new MenuAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        recyclerView.setAdapter(adapter);
        // The listener passes adapter, view and position straight to host.onItemClick.
        adapter.a(new com.chad.library.a.a.b_2.c_2() {
            @Override
            public void a(com.chad.library.a.a.b_2 adapter, View view, int position) {
                TopicHeaderPresenter.this.host.onItemClick(adapter, view, position);
            }
        });
        return rootView;
    }

    /**
     * Blocks overlapping toggle requests; it is cleared in the subscriber's onTerminate.
     */
    private boolean requesting = false;

    /**
     * attention 0 selects attentionAdd and any other value attentionDelete. A call made while a
     * request is in flight returns at once and is dropped, not queued. Only operate_prompt_success
     * calls host.toggleAttent, so the host changes the item at position only after the server
     * confirms.
     */
    public void toggleAttention(int attention, String uid, final int position) {
        if (requesting) {
            return;
        }
        requesting = true;
        ApiClient.getApi()
                .request("user", attention == 0 ? "attentionAdd" : "attentionDelete", RequestParams.buildParams("uid", uid))
                .compose(bindLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer() {
                    public void handle(Result bean) throws Exception {
                        LogUtil.logMessage(bean.toString());
                        ResultHandler.handleResult(getContext(), bean);
                        if (TextUtils.equals(bean.action, "operate_prompt_success")) {
                            host.toggleAttent(position);
                        }
                    }

                    @Override
                    public void next(Object o) throws Exception {
                        handle((Result) o);
                    }
                })
                .subscribe(new NoOpSubscriber<Result>() {
                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        requesting = false;
                    }
                });
    }

    /**
     * Before createHeaderView runs, adapter and label are null, so a call here is ignored rather
     * than stored.
     */
    public void bindMenus(List<WeiboSuper.MenusBean> menusBeen, String categoryName) {
        if (adapter != null) {
            adapter.setNewData(menusBeen);
        }
        if (categoryText != null) {
            categoryText.setText(categoryName);
        }
    }
}

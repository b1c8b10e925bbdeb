/*
 * Fills a list of life-service categories and routes taps on its items. init first shows the
 * cached reply if the presenter has not yet gone active, then requests the menu from the server. A
 * successful reply is cached, flattened by buildLists into one list per query category, handed to
 * the adapter, and marks the presenter active. createAdapter must run before init, because both
 * the cache path and the reply write to the adapter it creates. Taps go through handleItemClick,
 * which asks for camera or location permission before opening the scanner or bicycle map, or opens
 * a web page directly.
 */
package com.alex.e.presenter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.life.LifeCategoryAdapter;
import com.alex.e.bean.life.LifeCategory;
import com.alex.e.bean.life.LifeData;
import com.alex.e.bean.life.LifeItem;
import com.alex.e.bean.life.LifeList;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.j.base.BasePresenter;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.e.thirdparty.zxing.activity.QRCodeActivity;
import com.alex.e.ui.view.LifeView;
import com.alex.app.util.EventTracker;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.PermissionUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LifePresenter extends BasePresenter<LifeView> {

    private LifeCategoryAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Cleared when a menu request starts and set again when it terminates, with success or error,
     * so getRouter skips a new request while one is in flight.
     */
    private boolean refreshable = true;

    public LifePresenter(LifeView view) {
        super(view);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void init() {
        getRouter();
        scrollToTop();
    }

    public void getRouter() {
        // Until a first successful load, the reply cached by an earlier run fills the list, so the
        // page isn't empty while the request is pending.
        if (!isActive()) {
            LifeData data = CacheStore.get("LIFE_PAGE_CACHE", LifeData.class);
            if (data != null) {
                adapter.setList(buildLists(data));
            }
        }

        if (refreshable) {
            ApiClient.getApi().request("left", "menuList")
                    .compose(RxSchedulers.applySchedulers())
                    .doOnNext(new ResultConsumer() {
                        @Override
                        public void next(Object data) throws Exception {
                            handleResponse((Result) data);
                        }

                        public void handleResponse(Result data) throws Exception {
                            LogUtil.logMessage(data.value);

                            // The shared handler sees every reply before the action check, so
                            // replies other than display_success are left to it.
                            ResultHandler.handleResult(getActivity(), data);

                            if (TextUtils.equals("display_success", data.action)) {
                                LifeData lifeData = JsonUtil.parseObject(data.value, LifeData.class);
                                CacheStore.put("LIFE_PAGE_CACHE", lifeData);
                                adapter.setList(buildLists(lifeData));
                                // Once active, later calls skip the cache and only refresh from
                                // the server.
                                setActive(true);
                            }
                        }
                    })
                    .subscribe(new NoOpSubscriber<Result>() {

                        @Override
                        protected void onStart() {
                            super.onStart();
                            view.startRefreshing();
                            refreshable = false;
                        }

                        @Override
                        public void onTerminate() {
                            super.onTerminate();
                            view.stopRefreshing();
                            refreshable = true;
                        }
                    });
        }
    }

    @NonNull
    private List<LifeList> buildLists(LifeData lifeData) {
        List<LifeCategory> category_left = lifeData.titles.category_left;
        List<LifeCategory> category_query = lifeData.titles.category_query;

        List<LifeList> lists = new ArrayList<>();
        for (LifeCategory c : category_left) {
            Map<Integer, List<LifeItem>> infos = lifeData.infos.get(c.id);
            if (infos == null) {
                continue;
            }

            for (LifeCategory sub : category_query) {
                List<LifeItem> subItems = infos.get(sub.id);

                LifeList lifeList = new LifeList();
                lifeList.list = new ArrayList<>();
                if (subItems != null) {
                    // id and name are copied only while items are added, so they keep the new
                    // object's values when the query category has null or no items.
                    for (LifeItem item : subItems) {
                        lifeList.id = sub.id;
                        lifeList.name = sub.name;
                        lifeList.list.add(item);
                    }
                }

                if (!TextUtils.isEmpty(lifeList.name) && lifeList.list.size() >= 0) {
                    lists.add(lifeList);
                }
            }
        }

        return lists;
    }

    /**
     * The scanner starts only after the permission callback reports a grant; a refusal shows a
     * toast and nothing opens.
     */
    public void openQrScanner() {
        PermissionUtil.requestCameraPermission(getActivity(), new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean permissionGranted) {
                if (!permissionGranted) {
                    ToastUtil.show("请开启权限");
                } else {
                    startActivity(new Intent(getActivity(), QRCodeActivity.class));
                }
            }
        });
    }

    public BaseRecyclerAdapter createAdapter() {
        adapter = new LifeCategoryAdapter();
        adapter.setListener(new LifeCategoryAdapter.LifeItemClickListener() {
            @Override
            public void onItemClick(LifeItem item) {
                handleItemClick(item);
            }
        });
        return adapter;
    }

    private void handleItemClick(LifeItem item) {
        // A view_type not listed here is ignored; only web taps are recorded, by item id, after
        // the page is opened.
        switch (item.view_type) {
            case "bicycle_map":
                openBicycleMap();
                break;
            case "qrcode":
                openQrScanner();
                break;
            case "web":
                String jump_url = item.jump_url;
                startActivity(WebViewActivity.createIntent(getActivity(), jump_url));
                EventTracker.record(item.id);
                break;
        }
    }

    private void openBicycleMap() {
        PermissionUtil.requestLocationPermission(getActivity(), new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean permissionGranted) {
                if (!permissionGranted) {
                    ToastUtil.show("请定位开启权限");
                } else {
                    startActivity(SimpleActivity.newIntent(getActivity(), 0));
                }
            }
        });
    }

    /**
     * Does nothing until setRecyclerView has been called.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            // Jumps without animation to position 10, then animates back to 0, so the visible
            // scroll covers at most ten rows however far down the list was.
            recyclerView.scrollToPosition(10);
            recyclerView.smoothScrollToPosition(0);
        }
    }
}

/*
 * Builds the home screen's tab pages from a subscription list. getRouter shows a cached list at
 * once and then calls init, which fetches the list from the server, caches it and passes it to
 * refreshSubscribe. loadFromJson takes a new list, caches it, rebuilds the tabs and posts the
 * chosen ids back. refreshSubscribe puts five built-in entries before the received ones, maps each
 * type to a fragment and adds only subscribed entries as tabs.
 */
package com.alex.e.presenter;

import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.home.HomeInfo;
import com.alex.e.bean.home.HomeSubscribeConfig;
import com.alex.e.bean.misc.Result;
import com.alex.e.fragment.bbs.ForumThreadListFragment;
import com.alex.e.fragment.home.ArticleFragment;
import com.alex.e.fragment.home.HomeWebViewFragment;
import com.alex.e.fragment.home.LifeFragment;
import com.alex.e.fragment.home.OriginalArticleFragment;
import com.alex.e.fragment.home.TopLineFragment;
import com.alex.e.fragment.home.WechatFragment;
import com.alex.e.fragment.live.LiveListFragment;
import com.alex.e.j.base.BasePresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.e.ui.view.HomeView;
import com.alex.app.util.EventTracker;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.AppState;
import com.google.common.collect.Lists;

import java.util.List;

public class HomeSubscribePresenter extends BasePresenter<HomeView> {
    /**
     * Holds only the received entries, not the five built-in ones, so comparisons in
     * refreshSubscribe do not notice changed global menu flags.
     */
    private List<HomeInfo> homeInfos;
    public final String CACHE_KEY = "HomePageSubscribeConfig_CACHE";

    public HomeSubscribePresenter(HomeView view) {
        super(view);
    }

    private void refreshSubscribe(List<HomeInfo> infos) {
        // The rebuild is skipped when the new list serializes to the same JSON as the current one,
        // so a server list identical to the cached one leaves the tabs untouched. A null or empty
        // current list always rebuilds.
        if (homeInfos == null || homeInfos.size() == 0 || !TextUtils.equals(JsonUtil.toJson(homeInfos), JsonUtil.toJson(infos))) {

            homeInfos = infos;
            finishRouter();
            // The built-ins come first in fixed order (headline, official accounts, live,
            // activity, original), and the received entries follow in their own order.
            List<HomeInfo> subscribeInfos = Lists.newArrayList(createHeadlineInfo(), createWechatInfo(), createLiveInfo(), createActivityInfo(), createOriginalInfo());
            if (!ListUtil.isEmpty(infos)) {
                subscribeInfos.addAll(infos);
            }
            for (int i = 0; i < subscribeInfos.size(); i++) {
                HomeInfo info = subscribeInfos.get(i);
                BaseFragment fragment = null;
                // recommend_article, forum and webview pass the entry's value to their fragment;
                // unknown types leave fragment null and get no tab.
                if ("recommend_article".equals(info.type)) {
                    fragment = ArticleFragment.newInstance(info.value);
                } else if ("forum".equals(info.type)) {
                    fragment = ForumThreadListFragment.newForumList(info.value, "lastpost", 1, "0");
                } else if ("wechat_official_account".equals(info.type)) {
                    fragment = WechatFragment.newInstance(0, (Parcelable) null);
                } else if ("main".equals(info.type)) {
                    fragment = new TopLineFragment();
                } else if ("original_official_account".equals(info.type)) {
                    fragment = OriginalArticleFragment.newInstance("");
                } else if ("zhibo_official_account".equals(info.type)) {
                    fragment = LiveListFragment.getBeanClass();
                } else if ("life_official_account".equals(info.type)) {
                    fragment = LifeFragment.newInstance();
                } else if ("webview".equals(info.type)) {
                    fragment = HomeWebViewFragment.newInstance(info.value);
                }
                // Entries whose is_subscribe is not 1 are dropped, which is how the global menu
                // flags hide built-in tabs.
                if (fragment != null && info.is_subscribe == 1) {
                    routeDialog(fragment, info.name, false);
                }
            }
            // Once all pages are added, the view refreshes its tabs and selection moves to the
            // first position.
            resetRouter();
            view.updateTabs();
            routeCode(0);
            view.selectFirstTab();
        }
    }

    private void saveSubscribe(List<HomeInfo> result) {
        // The list is cached first, even when empty, so the next getRouter reads the latest
        // choice.
        CacheStore.saveList(CACHE_KEY, result);
        String ids = "";
        if (!ListUtil.isEmpty(result)) {
            for (HomeInfo homeInfo : result) {
                ids += homeInfo.id + ",";
            }
            // Drops the trailing comma: ids 3 and 7 build "3,7," and become "3,7". With an empty
            // list, ids stays "" and this step is skipped.
            ids = ids.substring(0, ids.length() - 1);
        }
        // Tabs are rebuilt only for a non-empty list, but the ids, possibly empty, are still
        // posted, and the reply is not waited for.
        if (!TextUtils.isEmpty(ids)) {
            refreshSubscribe(result);
        }
        RxSchedulers.subscribeSilently(ApiClient.getApi().post("shortcut", "subscriptionAdd", RequestParams.buildParams("ids", ids)));
    }

    private HomeInfo createHeadlineInfo() {
        HomeInfo headline = new HomeInfo();
        headline.id = 0;
        headline.category_id = 0;
        headline.is_must = 1;
        // The headline entry is always subscribed; no setting turns it off.
        headline.is_subscribe = 1;
        headline.name = "头条";
        headline.type = "main";
        headline.value = "0";
        return headline;
    }


    private HomeInfo createWechatInfo() {
        HomeInfo headline = new HomeInfo();
        headline.id = 0;
        headline.category_id = 0;
        headline.is_must = 1;
        headline.is_subscribe = 1;
        AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
        // Shown only when the global setting has an index with a menu whose wechat flag is 1; a
        // missing index or menu gives 0 and hides the tab.
        headline.is_subscribe = (setting.index != null && setting.index.getMenu() != null && setting.index.getMenu().getWechat_article_status() == 1) ? 1 : 0;
        headline.name = "公众号";
        headline.type = "wechat_official_account";
        headline.value = "0";
        return headline;
    }

    private HomeInfo createLiveInfo() {
        HomeInfo live = new HomeInfo();
        live.id = 0;
        live.category_id = 0;
        live.is_must = 1;
        live.is_subscribe = 1;
        AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
        live.is_subscribe = (setting.index != null && setting.index.getMenu() != null && setting.index.getMenu().getZhibo_status() == 1) ? 1 : 0;
        live.name = "直播";
        live.type = "zhibo_official_account";
        live.value = "0";
        return live;
    }

    private HomeInfo createActivityInfo() {
        HomeInfo activity = new HomeInfo();
        activity.id = 0;
        activity.category_id = 0;
        activity.is_must = 1;
        activity.is_subscribe = 1;
        AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
        activity.is_subscribe = (setting.index != null && setting.index.getMenu() != null && setting.index.getMenu().getActivity_status() == 1) ? 1 : 0;
        activity.name = "活动";
        activity.type = "life_official_account";
        activity.value = "0";
        return activity;
    }

    private HomeInfo createOriginalInfo() {
        HomeInfo original = new HomeInfo();
        original.id = 0;
        original.category_id = 0;
        original.is_must = 1;
        AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
        // No default is set first; the value comes only from the original-article flag, with 0
        // when index or menu is missing.
        original.is_subscribe = (setting.index != null && setting.index.getMenu() != null && setting.index.getMenu().getOriginal_article_status() == 1) ? 1 : 0;
        original.name = "原创";
        original.type = "original_official_account";
        original.value = "0";
        return original;
    }

    public void loadFromJson(String json) {
        // Parses the JSON array into entries and hands them to saveSubscribe, which caches them,
        // rebuilds the tabs and posts the ids.
        List<HomeInfo> result = JsonUtil.parseArray(json, HomeInfo.class);
        saveSubscribe(result);
    }

    @Override
    public void init() {
        // The server message is handled first. Only a "display_success" action parses sort_infos,
        // caches it and passes it to refreshSubscribe.
        ApiClient.getApi().get("shortcut", "subscriptionInfos").compose(RxSchedulers.applySchedulers()).doOnNext(new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getActivity(), result);
                if (TextUtils.equals("display_success", result.action)) {
                    HomeSubscribeConfig config = JsonUtil.parseObject(result.value, HomeSubscribeConfig.class);
                    CacheStore.saveList(CACHE_KEY, config.sort_infos);
                    refreshSubscribe(config.sort_infos);
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }).subscribe(new NoOpSubscriber());
    }

    public void getRouter() {
        List<HomeInfo> infos = CacheStore.getList(CACHE_KEY, HomeInfo.class);
        // A cached list is shown right away, and the request that follows rebuilds the tabs only
        // if the server list differs. With no cache, tabs appear only after the request succeeds.
        if (!ListUtil.isEmpty(infos)) {
            refreshSubscribe(infos);
            init();
        } else {
            init();
        }
        setActive(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title:
                routeStop();
                break;
            case R.id.right:
                EventTracker.onEvent(getActivity(), "index_shortcut_button", "首页_快捷菜单_按钮");
                startActivityForResult(SimpleActivity.newIntent(getActivity(), 23), 20);
                break;
            case R.id.subscribe:
                // The manage screen opens only for identified users; others just get hideLoading.
                if (AppState.isUserIdentified()) {
                    EventTracker.onEvent(getActivity(), "index_top_tab_manage_button", "首页_顶部标签菜单_管理按钮");
                    startActivityForResult(SimpleActivity.newIntent(getActivity(), 2), 6666);
                } else {
                    hideLoading();
                }
                break;
        }
    }
}

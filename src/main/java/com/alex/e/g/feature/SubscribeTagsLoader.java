package com.alex.e.g.feature;

import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.e.bean.weibo.WeiboSubscribeTag;
import com.alex.e.fragment.weibo.WeiboListFragment;
import com.alex.e.presenter.PublishPresenter;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.RxSchedulers;

import java.util.List;

/**
 * Builds the tabs of the 随拍 page from the subscribed weibo tags: one weibo list per tag, in the
 * tags' order. The tags come from the cache and from weibo/configInfos, or from the order the user
 * set on the category page.
 */
public class SubscribeTagsLoader {

    private static final String CACHE_KEY = "subscribeSortTags";

    private final PublishPresenter presenter;
    private List<WeiboSubscribeTag> tags;

    public SubscribeTagsLoader(PublishPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * mode 0 is the first load: cached tags are shown at once, then the server's. Any other mode
     * asks the server only.
     */
    public void reloadTags(int mode) {
        if (mode == 0) {
            List<WeiboSubscribeTag> cached = CacheStore.getList(CACHE_KEY, WeiboSubscribeTag.class);
            if (!ListUtil.isEmpty(cached)) {
                showTags(cached);
            }
        }
        ApiClient.getApi().request("weibo", "configInfos")
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals("display_success", result.action)) {
                            WeiboConfig config = JsonUtil.parseObject(result.value, WeiboConfig.class);
                            CacheStore.put("configInfos", config);
                            CacheStore.putList(CACHE_KEY, config.subscribeSortTags);
                            showTags(config.subscribeSortTags);
                        }
                    }
                }).subscribe(new NoOpSubscriber());
    }

    /**
     * The tags in the order the user chose on the category page (a JSON array of tags).
     */
    public void applyTagsJson(String json) {
        List<WeiboSubscribeTag> sorted = JsonUtil.parseArray(json, WeiboSubscribeTag.class);
        if (!ListUtil.isEmpty(sorted)) {
            CacheStore.putList(CACHE_KEY, sorted);
            showTags(sorted);
        }
    }

    /**
     * Rebuilds the tabs only when the tags differ from those shown, then goes back to the first
     * tab.
     */
    private void showTags(List<WeiboSubscribeTag> newTags) {
        if (ListUtil.isEmpty(newTags)
                || (tags != null && TextUtils.equals(JsonUtil.toJson(tags), JsonUtil.toJson(newTags)))) {
            return;
        }
        tags = newTags;
        presenter.finishRouter();
        for (WeiboSubscribeTag tag : newTags) {
            presenter.addImage(WeiboListFragment.newInstance(0, tag.id, null, null), tag.name, tag.id);
        }
        presenter.resetRouter();
        presenter.dismissView();
    }
}

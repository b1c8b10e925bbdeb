/*
 * Home headline feed: a paged list with two header views, an image banner and a swipeable
 * navigation menu, all filled from one indexList response. When parseList gets total 0, the whole
 * response is stored in CacheStore and used to fill the banner and menu; otherwise it only
 * supplies rows. cacheList is left empty, so only that full response is cached, and loadFromCache
 * restores it into the list, banner and menu. Row and banner taps both go through openItem, which
 * picks a target screen from the entry's datatype (or viewtype for adverts) and then reports the
 * click.
 */
package com.alex.e.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.home.TopicListAdapter;
import com.alex.app.net.RequestParams;
import com.alex.app.util.AppHelper;
import com.alex.app.util.EventTracker;
import com.alex.app.util.HomeSaveStore;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.home.HomeSave;
import com.alex.e.bean.home.NavigationExtraItem;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.bean.topic.TopicTopLine;
import com.alex.e.bean.weibo.WeiboTag;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.e.thirdparty.flashview.OnPageClickListener;
import com.alex.e.view.HomeViewpager;
import com.alex.e.view.TopLineBanner;

import java.util.HashMap;
import java.util.List;

public class TopLineFragment extends PagedListFragment<TopLine, TopicListAdapter> {

    /**
     * Created in initAdapter, and null before that, which bindTopData checks.
     */
    private TopLineBanner banner;
    private HomeViewpager navViewpager;

    /**
     * 接口合并顶部数据
     */
    private void bindTopData(TopicTopLine top, boolean loadListInto) {
        if (top != null) {
            // Rows are set here only when restoring from cache. On network loads the base class
            // receives the rows from parseList instead.
            if (loadListInto && adapter2 != null) adapter2.setList(top.list);

            // Banner data is replaced only when pics is present; a null pics leaves the current
            // slides.
            if (banner != null && top.pics != null)
                banner.setData(top.pics, AppHelper.isWifiOrNoNetwork());

            if (navViewpager != null) {
                // A missing or empty menu sets the pager to GONE so the header takes no space.
                if (top.extra_menu == null || top.extra_menu.size() == 0) {
                    navViewpager.setVisibility(View.GONE);
                } else {
                    navViewpager.setVisibility(View.VISIBLE);
                    navViewpager.setData(top.extra_menu);
                }
            }
        }
    }

    /**
     * 根据点击event打开对应界面
     */
    private void handleJump(String datatype, TopLine topLine) {
        // datatype must not be null, because a switch on a null String throws
        // NullPointerException. Unmatched types open nothing.
        switch (datatype) {
            case "forum":
                startActivity(SimpleActivity.newIntentWithStrings(getActivity(), 56, topLine.fid, ""));
                break;
            case "suipai_list":
                WeiboTag tag = null;
                String tag_id = null;
                // mtopic takes priority over a tag. If both mtopic and mtagid are empty, both
                // arguments stay null.
                if (!TextUtils.isEmpty(topLine.mtopic)) {
                    tag_id = topLine.mtopic;
                } else if (!TextUtils.isEmpty(topLine.mtagid)) {
                    tag = new WeiboTag(topLine.mtagid, topLine.tagname);
                }
                startActivity(WeiboListActivity.createIntent(getContext(), tag_id, tag));
                break;
            case "suipai_info":
                startActivity(SimpleActivity.newIntentWithStrings(getContext(), 37, topLine.mid, null));

                break;
            case "zhibo_info":

                startActivity(LiveActivity.newIntent(getContext(), topLine.getLiveId()));
                break;
            case "url":

                // An entry with an empty url opens nothing.
                if (!TextUtils.isEmpty(topLine.url)) {
                    startActivity(WebViewActivity.createIntent(getContext(), topLine.url));
                }
                break;
            case "thread":

                startActivity(ThreadActivity.createIntent(getContext(), topLine.tid, null, 0));
                break;
        }
    }

    private void openItem(boolean fromBanner, int position) {
        TopLine topLine;
        if (fromBanner) {
            // Modulo maps any banner position into the list, so with 4 entries position 9 gives
            // index 1. The click listener returns early on an empty list, which keeps the size
            // from being zero here.
            int index = position % banner.getTopLines().size();
            topLine = banner.getTopLines().get(index);
        } else {
            topLine = adapter2.getItemAt(position);
        }

        String data_type = topLine.datatype;

        // For "adv" entries the target type comes from viewtype, and the checks below use this
        // replaced value.
        if (TextUtils.equals("adv", data_type)) {
            data_type = topLine.viewtype;
        }

        handleJump(data_type, topLine);

        // An entry whose resolved type is "adv" or "zhibo_info" is tracked with the context
        // overload. "suipai_info" is not tracked, and every other type uses the id-only call.
        if ("adv".equals(data_type) || TextUtils.equals("zhibo_info", data_type)) {
            EventTracker.trackItemClick(getContext(), topLine.id);
        } else if (!TextUtils.equals("suipai_info", data_type)) {
            EventTracker.trackItemClick(topLine.id);
        }

    }


    @Override
    protected List<TopLine> parseList(int total, Result result) {
        TopicTopLine topicTopLine = JsonUtil.parseObject(result.value, TopicTopLine.class);
        setPageCursor(topicTopLine.next_page);
        // Only when total is 0 are the full response cached and the header data refreshed.
        if (total == 0) {
            // Stored under getCacheKey, which onCreate sets to "indexList", the same key
            // loadFromCache reads.
            RxSchedulers.applySchedulers(CacheStore.put(getCacheKey(), topicTopLine));

            // false because the base class adds the returned rows itself.
            bindTopData(topicTopLine, false);
        }
        return topicTopLine.list;
    }

    @Override
    protected void cacheList(List<TopLine> content) {

    }

    @Override
    protected void loadFromCache() {
        // Reads the fixed key "indexList" directly instead of getCacheKey; the two must stay
        // equal.
        TopicTopLine topicTopLine = CacheStore.get("indexList", TopicTopLine.class);
        bindTopData(topicTopLine, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the key already exists while the base class's onCreate
        // runs.
        setCacheKey("indexList");
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initAdapter() {
        adapter2 = new TopicListAdapter();
        banner = new TopLineBanner(getContext());
        navViewpager = new HomeViewpager(getContext());
        navViewpager.setOnItemClickListener(new HomeViewpager.OnItemClickListener() {
            @Override
            public void onItemClick(NavigationExtraItem extraItem) {
                // Only items of type "webview" open a page and are tracked; other types do
                // nothing.
                if (TextUtils.equals("webview", extraItem.type)) {
                    startActivity(WebViewActivity.createIntent(getContext(), extraItem.url));
                    EventTracker.trackNavClick(extraItem.id);
                }
            }
        });
        banner.getBanner().setOnPageClickListener(new OnPageClickListener() {
            @Override
            public void onClick(int position) {
                if (ListUtil.isEmpty(banner.getTopLines())) return;
                openItem(true, position);


            }
        });

        adapter2.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                TopLine topLine = adapter2.getItemAt(position);
                if (!TextUtils.isEmpty(topLine.info_unique_id)) {
                    HomeSaveStore.addHomeSave(new HomeSave(topLine.info_unique_id, System.currentTimeMillis()));
                    // The header offset is added because the banner and menu sit above the first
                    // row.
                    adapter2.notifyItemChanged(position + adapter2.getHeaderCount());
                }
                openItem(false, position);

            }
        });
        // Headers are added in order, so the banner sits above the navigation pager.
        adapter2.addHeaderView(banner.getBanner());
        adapter2.addHeaderView(navViewpager);

    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        return RequestParams.buildParams("c", "article", "a", "indexList");
    }


}

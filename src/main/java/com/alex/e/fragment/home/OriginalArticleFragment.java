/*
 * Shows a paged list of original articles for one topic. The topic id arrives under argument key
 * "0" and is sent as topic_id. Each page is parsed into HomeOriginalList: its next page value
 * becomes the paging cursor, and its topic block is kept in a field. onPreDestroy later uses that
 * stored topic for the share title, description, link and image. A tap first posts a click count
 * for the article, logging only the reply, and then opens the article's jump url in a web view.
 */
package com.alex.e.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.home.HomeOriginalAdapter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ShareUtil;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.home.HomeOriginalList;
import com.alex.e.bean.misc.Result;

import java.util.HashMap;
import java.util.List;

/**
 * 原创文章
 */
public class OriginalArticleFragment extends PagedListFragment<HomeOriginalList.ListBean, HomeOriginalAdapter> {

    private String topicId;
    /**
     * Overwritten by every parsed page, so it holds the topic of the latest response. It stays
     * null until a page arrives.
     */
    private HomeOriginalList.TopicBean topic;

    public static OriginalArticleFragment newInstance(String topicId) {
        Bundle bundle = new Bundle();
        bundle.putString("0", topicId);
        OriginalArticleFragment result = new OriginalArticleFragment();
        result.setArguments(bundle);
        return result;
    }

    @Override
    protected List<HomeOriginalList.ListBean> parseList(int total, Result result) {
        HomeOriginalList originalList = JsonUtil.parseObject(result.value, HomeOriginalList.class);
        setPageCursor(originalList.getNext_page());
        List<HomeOriginalList.ListBean> list = originalList.getList();
        // Set on every page, not only the first, so a later page's topic replaces an earlier one.
        topic = originalList.getTopic();

        return list;
    }

    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
        // Sharing is skipped when no page has been parsed yet.
        if (topic != null) {
            ShareUtil.shareFragment(this, topic.getShare_title(), topic.getShare_desc(), topic.getShare_url(), topic.getShare_image_url());
        }

    }

    /**
     * 上报文章点击数
     * */
    public void countClick(String articleId) {
        // The reply is only logged, and opening the article does not wait for it.
        ApiClient.postWithParamsAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                LogUtil.logMessage(result.toString());
            }

            @Override
            public void next(Object o) throws Exception {
                // The async call hands over an untyped object, which is cast back to Result and
                // passed to onResult.
                onResult((Result) o);
            }
        }, RequestParams.buildParams("c", "originalarticle",
                "a", "clickNumAdd", "id", articleId));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must match the key "0" written by newInstance.
        topicId = getArguments().getString("0");
        setLazy(true);

    }

    @Override
    protected void initAdapter() {
        adapter2 = new HomeOriginalAdapter();
        adapter2.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // The count is posted before the web view starts; the same position is read again
                // for the url.
                countClick(adapter2.getItemAt(position).getId());
                startActivity(WebViewActivity.createIntent(getActivity(), adapter2.getItemAt(position)
                        .getJump_url()));
            }
        });
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        return RequestParams.buildParams("c", "originalarticle", "a", "list", "topic_id", topicId);
    }
}

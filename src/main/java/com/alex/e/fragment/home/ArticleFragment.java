/*
 * Shows a paged list of topic entries for one category, using PagedListFragment for requests and
 * paging. newInstance stores the category id under argument key "1". onCreate reads it back and
 * derives a cache key, and getRequestParams sends it as cateId. Each page is parsed into a
 * HomeArticle whose next_page becomes the paging cursor. Tapping a row records it in
 * HomeSaveStore, redraws that row, and opens either a web page or a forum thread.
 */
package com.alex.e.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.home.TopicListAdapter;
import com.alex.app.net.RequestParams;
import com.alex.app.util.HomeSaveStore;
import com.alex.app.util.JsonUtil;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.home.HomeArticle;
import com.alex.e.bean.home.HomeSave;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.topic.TopLine;

import java.util.HashMap;
import java.util.List;

/**
 * 资讯文章
 */
public class ArticleFragment extends PagedListFragment<TopLine, TopicListAdapter> {

    private String categoryId;

    public static ArticleFragment newInstance(String categoryId) {
        Bundle bundle = new Bundle();
        // Key "1" must match the key read back in onCreate.
        bundle.putString("1", categoryId);
        ArticleFragment result = new ArticleFragment();
        result.setArguments(bundle);
        return result;
    }

    @Override
    protected List<TopLine> parseList(int total, Result result) {
        HomeArticle articleList = JsonUtil.parseObject(result.value, HomeArticle.class);
        // The cursor is set before the rows are returned so the base class has it for the next
        // page request.
        setPageCursor(articleList.next_page);
        return articleList.list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLazy(true);

        categoryId = getArguments().getString("1");

        // Only a non-empty id sets a cache key, so id "12" gives "categoryList12". A null or empty
        // id sets no key here.
        if (!TextUtils.isEmpty(categoryId))
            setCacheKey("categoryList".concat(categoryId));

    }

    @Override
    protected void initAdapter() {
        adapter2 = new TopicListAdapter();
        adapter2.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // getItemAt takes a data position, which excludes header views.
                TopLine topLine = adapter2.getItemAt(position);

                if (!TextUtils.isEmpty(topLine.info_unique_id)) {
                    HomeSaveStore.addHomeSave(new HomeSave(topLine.info_unique_id, System.currentTimeMillis()));
                    // notifyItemChanged takes a row position that counts headers, so the header
                    // count is added. With one header, item 3 is row 4.
                    adapter2.notifyItemChanged(position + adapter2.getHeaderCount());
                }
                // Only a tid of exactly "0" opens the entry's url in a web view. Any other tid,
                // null included, opens it as a thread.
                if ("0".equals(topLine.tid)) {
                    startActivity(WebViewActivity.createIntent(getContext(), topLine.url));
                } else {
                    startActivity(ThreadActivity.createIntent(getContext(), topLine.tid, null, 0));
                }
            }
        });
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        // The category id read in onCreate is sent as cateId.
        return RequestParams.buildParams("c", "article", "a", "categoryList", "cateId", categoryId);
    }
}

/*
 * Shows a paged list of WeChat article items in one of two modes chosen at creation: mode 0 is the
 * general list, any other mode is the list for one account. newInstance stores the mode and an
 * account parcelable under the keys "0" and "1". onCreate reads them back, creates the presenter,
 * and then either sets a cache key or passes the account's selection state and mark to the
 * presenter. Each parsed page also carries recommendations, a ranking URL and an account object,
 * and onDataLoaded forwards these to the presenter. The presenter has to exist before initAdapter
 * runs, because initAdapter builds the header view through it.
 */
package com.alex.e.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.home.WeChatAdapter;
import com.alex.app.net.RequestParams;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.e.R;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.base.BaseListFragment;
import com.alex.e.bean.home.HomeWechat;
import com.alex.e.bean.home.OfficialAccount;
import com.alex.e.bean.home.RecommendOfficialAccounts;
import com.alex.e.bean.home.WeChatItem;
import com.alex.e.bean.misc.Result;
import com.alex.e.presenter.OfficialAccountPresenter;
import com.alex.e.ui.view.ItemRemovalListener;
import com.alex.e.view.WeChatDeletePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WechatFragment extends BaseListFragment<WeChatItem> implements ItemRemovalListener {

    /**
     * Overwritten by parseList on every page, so it always holds the values from the most recently
     * parsed response.
     */
    private List<RecommendOfficialAccounts> recommendAccounts;
    private String rankingListUrl;
    /**
     * 0 shows recommendations and the ranking link; any other value shows one account's header and
     * articles.
     */
    private int mode;
    private OfficialAccountPresenter presenter;
    private OfficialAccount officialAccount;
    private RecommendOfficialAccounts account;
    /**
     * Set only in account mode. When it is non-empty, getRequestParams sends it as
     * official_account so the server returns only that account's articles.
     */
    private String accountMark;

    public static WechatFragment newInstance(int mode, Parcelable accounts) {
        Bundle args = new Bundle();
        args.putInt("0", mode);
        args.putParcelable("1", accounts);
        WechatFragment fragment = new WechatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<WeChatItem> parseList(int page, Result result) {
        // Besides returning the rows, this stores the response's side fields for onDataLoaded to
        // read right after.
        HomeWechat weChat = JsonUtil.parseObject(result.value, HomeWechat.class);
        recommendAccounts = weChat.recommend_official_accounts;
        rankingListUrl = weChat.ranking_list_page_url;
        officialAccount = weChat.official_account;
        return weChat.list;
    }

    @Override
    public void onItemRemoved(WeChatItem item) {
        // Rows are matched by official_account_mark, not by identity, so removing one item drops
        // every row from the same account. TextUtils.equals counts two null marks as equal.
        List<WeChatItem> datas = adapter.getData();
        List<WeChatItem> removeDatas = new ArrayList<>();
        for (WeChatItem data : datas) {
            if (TextUtils.equals(item.official_account_mark, data.official_account_mark)) {
                removeDatas.add(data);
            }
        }
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException.
        datas.removeAll(removeDatas);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDataLoaded(List<WeChatItem> newDatas) {
        super.onDataLoaded(newDatas);
        // The presenter gets whatever parseList stored for the page that was just loaded.
        if (mode == 0) {
            presenter.showRecommendAccounts(recommendAccounts, rankingListUrl);
        } else {
            presenter.showAccount(officialAccount);
        }
    }

    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
        presenter.shareAccount(officialAccount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored. Only request codes 22 and 4321 trigger a
        // reload of the list.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 22:
            case 4321:
                refresh();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new OfficialAccountPresenter(this);
        mode = getArguments().getInt("0");
        if (mode == 0) {
            // Only the general list enables the cache, by setting the fixed key "articleList".
            // Per-account lists do not turn it on here.
            setCacheKey("articleList");
        } else {
            // Account mode needs a non-null parcelable under "1", because account.mark is read
            // immediately.
            account = getArguments().getParcelable("1");
            accountMark = account.mark;
            presenter.initAccountsView(account.is_selected, accountMark);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    protected void initAdapter() {
        adapter = new WeChatAdapter();
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                switch (view.getId()) {
                    // Tapping the delete icon opens a confirmation popup for that row. The
                    // confirmed item goes to presenter.deleteAccount instead of being removed from
                    // the list here.
                    case R.id.iv_home_wechat_delete:
                        WeChatDeletePopup deletePopup = new WeChatDeletePopup(getActivity(), adapter.getData().get(position));
                        deletePopup.setListener(new WeChatDeletePopup.WeChatDeleteListener() {
                            @Override
                            public void onClick(WeChatItem item) {
                                LogUtil.logMessage("weChatItem");
                                presenter.deleteAccount(item);
                            }
                        });
                        deletePopup.show(view);
                        break;
                    default:
                        // A tap anywhere else passes the item id to presenter.copyText and then
                        // opens jump_url in a web view. Items with no URL do nothing.
                        WeChatItem item = adapter.getItem(position);
                        if (item != null && !TextUtils.isEmpty(item.jump_url)) {
                            presenter.copyText(item.id);
                            startActivity(WebViewActivity.createIntent(getContext(), item.jump_url));
                        }
                        break;
                }
            }
        });
        // The header is built with an empty OfficialAccount because no page has loaded yet. The
        // real data reaches the presenter later through onDataLoaded.
        adapter.addHeaderView(presenter.createView(mode, new OfficialAccount()));
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        HashMap<String, String> params = RequestParams.buildParams(new String[]{"c", "wechat", "a", "articleList"});
        // In mode 0 accountMark stays null, so the general list is requested with no account
        // filter.
        if (!TextUtils.isEmpty(accountMark)) {
            params.put("official_account", accountMark);
        }
        return params;
    }
}

/*
 * Shows a paged list of weibo member items, with the request built from the Bundle arguments
 * stored by newInstance and read back in onCreate. listType picks the endpoint and, when it is 1,
 * adds a header view from TopicHeaderPresenter whose menus and title are refreshed from each
 * parsed page. Follow and unfollow taps go through the presenter. The presenter then calls back
 * into toggleAttent, which flips the local flag and redraws the row. onCreate must run before
 * parseList or initAdapter, because both use the presenter created there.
 */
package com.alex.e.fragment.weibo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.a.weibo.SuperItemAdapter;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboSuper;
import com.alex.e.presenter.TopicHeaderPresenter;
import com.alex.app.net.RequestParams;
import com.alex.e.ui.view.ItemActionListener;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LoginChecker;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 微帖用户列表
 *
 * 参数:
 * int "0" : 为 1 时自动加载
 * int "1" : 0 请求 memberList, 1 请求 memberIndex 并添加头部
 * String "2" : info_type
 */

public class LatestWeiboFragment extends PagedListFragment<WeiboSuper.InfosBean, SuperItemAdapter> implements ItemActionListener {
    /**
     * Value of argument "0"; only compared with 1 in onCreate.
     */
    private int position;
    private int listType;
    private String infoType;
    private TopicHeaderPresenter attentPresenter;

    public static LatestWeiboFragment newInstance(int index, int type, String infoType) {
        Bundle arguments = new Bundle();
        arguments.putInt("0", index);
        arguments.putInt("1", type);
        arguments.putString("2", infoType);
        LatestWeiboFragment fragment = new LatestWeiboFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected List<WeiboSuper.InfosBean> parseList(int page, Result result) {
        // Each page's menus and title are pushed to the presenter, including when listType is 0
        // and no header was added.
        WeiboSuper weiboSuper = JsonUtil.parseObject(result.value, WeiboSuper.class);
        attentPresenter.bindMenus(weiboSuper.getMenus(), weiboSuper.getInfo_title());
        setPageCursor(weiboSuper.getNext_page());
        return weiboSuper.getInfos();
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        // listType 0 sends c=weibo, a=memberList and info_type. Any other value, for example 1,
        // sends c=weibo, a=memberIndex with no info_type.
        return listType == 0 ? RequestParams.buildParams("c", "weibo", "a", "memberList", "info_type", infoType) :
                RequestParams.buildParams("c", "weibo", "a", "memberIndex");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter given here is not SuperItemAdapter, whose items are InfosBean, so its items
        // are cast to MenusBean. Code 55 plus the menu's name and type are passed to
        // SimpleActivity.
        WeiboSuper.MenusBean bean = (WeiboSuper.MenusBean) adapter.getItem(position);
        startActivity(SimpleActivity.newIntentWithStrings(getActivity(), 55,
                bean.getName(), bean.getType()));
    }

    @Override
    public void toggleAttent(int position) {
        List<WeiboSuper.InfosBean> infoBeanList = adapter.getData();
        WeiboSuper.InfosBean infoBean = infoBeanList.get(position);
        // Any nonzero value becomes 0, and 0 becomes 1.
        infoBean.setIs_attent(infoBean.getIs_attent() == 0 ? 1 : 0); //更换关注状态
        // position indexes the data list, while RecyclerView positions include headers. With the
        // one memberIndex header, data item 3 is redrawn at adapter position 4.
        adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
    }

    @Override
    protected void initItemDecoration() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attentPresenter = new TopicHeaderPresenter(this);
        position = getArguments().getInt("0");
        listType = getArguments().getInt("1");
        infoType = getArguments().getString("2");
        if (position == 1) {
            setReady(true);
        }
    }

    @Override
    protected void initAdapter() {
        // Both adapter fields point to the same instance.
        adapter = adapter2 = new SuperItemAdapter();
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                WeiboSuper.InfosBean infoBean = adapter.getData().get(position);
                switch (view.getId()) {
                    // Any view id other than the follow button opens the tapped user's personal
                    // center.
                    default:
                        startActivity(PersonalCenterActivity.newIntent(getContext(), infoBean.getUid()));
                        break;

                    case R.id.collect:
                        // Attention is only toggled for a logged-in user. The current is_attent
                        // value is sent, and the list position is passed along so toggleAttent can
                        // update that row afterwards.
                        if (LoginChecker.checkLogin(getActivity(), false)) {
                            attentPresenter.toggleAttention(infoBean.getIs_attent(), infoBean.getUid(), position);
                        }
                        break;
                }
            }
        });

        // The header exists only in memberIndex mode, which is why toggleAttent adds
        // getHeaderLayoutCount().
        if (listType == 1) {
            adapter.addHeaderView(attentPresenter.createHeaderView(getActivity()));
        }

    }
}

/*
 * Shows a paged list of users whose kind is set by an integer list type from 0 to 7 given at
 * creation. onCreate reads that type and a keyword, or a tag name when the type is 4.
 * getRequestParams combines these with the gender filter, and for type 3 with the stored location,
 * into the request; parseList reads each page and its next-page cursor. Taps go to a presenter,
 * which answers through the CountView methods; those methods then patch the adapter at the tapped
 * position. Types below 3 get a search header that is shown or hidden after each load, while other
 * types toggle the host activity's right image instead.
 */
package com.alex.e.fragment.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.list.FriendAdapter;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.chat.Friend;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.FrienBean;
import com.alex.e.j.contract.CountView;
import com.alex.e.presenter.UserListPresenter;
import com.alex.app.net.RequestParams;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;
import com.alex.e.view.HeadSearch;

import java.util.HashMap;
import java.util.List;

/**
 * 我的社交列表页面
 */

public class MySocialListFragment extends PagedListFragment<Friend, FriendAdapter> implements CountView {
    @BindView(R.id.fl_background)
    FrameLayout head;
    @BindView(R.id.hs)
    HeadSearch hs;
    /**
     * List kind, read once in onCreate from argument key "0". It picks the request action, the
     * empty-state text, the tap handling and which post-load logic runs.
     */
    private int listType;
    /**
     * Search text. It is set from the argument for every type except 4, and is replaced by each
     * header search.
     */
    private String keyword;
    /**
     * Set only when listType is 4, and sent to the server as tag_name.
     */
    private String tagName;

    /**
     * Keys "0" and "1" must match what onCreate reads back. For type 4 the second value is treated
     * as a tag name rather than a keyword.
     */
    public static MySocialListFragment newInstance(int listType, String keyword) {

        Bundle args = new Bundle();

        MySocialListFragment fragment = new MySocialListFragment();
        args.putInt("0", listType);
        args.putString("1", keyword);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Called from initAdapter only for types 0 to 2. A search stores the text and calls refresh,
     * so the next getRequestParams sends the new keyword. Any change in scroll state drops focus
     * from the search field and hides the keyboard.
     */
    public void getBeanClass() {
        hs.setCallBack(new HeadSearch.SearchListener() {
            @Override
            public void onSearch(String s) {
                keyword = s;
                refresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hs.getEtSearch().clearFocus();
                KeyboardUtil.hideKeyboard(getActivity(), hs.getEtSearch());

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    @Override
    protected List<Friend> parseList(int pageNum, Result result) {
        // The whole JSON value becomes one bean. Its next_page is handed to setPageCursor before
        // the list is returned, so the following page request continues from it.
        FrienBean bean = JsonUtil.parseObject(result.value, FrienBean.class);
        setPageCursor(bean.next_page);
        return bean.list;
    }


    /**
     * Removes the item at position; the count text is not used here.
     */
    @Override
    public void showCount(String count, int position) {
        adapter2.removeItemAt(position);
    }

    /**
     * Type 1 flips the item's follow flag between 0 and 1 and redraws the item. Type 2 removes the
     * item, and any other type does nothing. Position indexes the item list, so the redraw adds
     * the header count: position 2 with one header redraws adapter row 3.
     */
    @Override
    public void showCountRange(String count, int position, int type) {
        switch (type) {
            case 1: //取消关注/关注
                Friend attent = adapter2.getItems().get(position);
                attent.isAttent = attent.isAttent == 0 ? 1 : 0;
                adapter2.notifyItemChanged(position + adapter2.getHeaderCount());
                break;
            case 2://删除好友
                adapter2.removeItemAt(position);
                break;
        }
    }

    /**
     * Gender filter set through showCountText; an empty value means no gender is sent.
     */
    String gender="";
    private UserListPresenter presenter;

    /**
     * Types 3, 4 and 7 get their own empty messages (no nearby users, no users for the tag, no
     * search result); the other types share a generic empty text.
     */
    @Override
    protected void initViews() {
        super.initViews();
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter2.setEmptyType(3);
        switch (listType) {
            case 0:
                adapter2.setTertiaryText("空荡荡，啥也没有");
                break;
            case 1:
                adapter2.setTertiaryText("空荡荡，啥也没有");
                break;
            case 2:
                adapter2.setTertiaryText("空荡荡，啥也没有");
                break;
            case 3:
                adapter2.setTertiaryText("暂时没有附近的人~");
                break;
            case 4:
                adapter2.setTertiaryText("暂时没有跟这个标签相符的人~");
                break;
            case 5:
                adapter2.setTertiaryText("空荡荡，啥也没有");
                break;
            case 6:
                adapter2.setTertiaryText("空荡荡，啥也没有");
                break;
            case 7:
                adapter2.setTertiaryText("没有找到您搜索的用户~");
                break;
        }


    }


    /**
     * The cast assumes the host is a SimpleActivity; the value from its getPx1 is passed to the
     * presenter along with the request to show the gender filter menu.
     */
    @Override
    public void onPreDestroy() {
        presenter.showGenderFilterMenu(((SimpleActivity) getActivity()).getPx1());
    }

    /**
     * Stores the chosen gender and reloads, so getRequestParams adds it as the gender parameter.
     */
    @Override
    public void showCountText(String s) {
        gender=s;
        refresh();


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_social_list;
    }


    /**
     * Left empty, so no item decoration is set up here.
     */
    @Override
    protected void initItemDecoration() {

    }

    /**
     * The local keyword shadows the field. It goes to tagName for type 4 and to the keyword field
     * otherwise, and an empty value leaves both unset. The presenter is created here, before any
     * tap or filter callback can use it. Only types 1 and 2 call setReady(true).
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getArguments().getInt("0", 0);
        String keyword = getArguments().getString("1");
        if (!TextUtils.isEmpty(keyword)) {
            //兴趣寻人时传入的是标签名
            if (listType == 4) {
                tagName = keyword;
            } else {
                this.keyword = keyword;
            }
        }
        presenter=new UserListPresenter(this);
        if (listType == 1 || listType == 2) {
            setReady(true);
        }
    }

    @Override
    @UiThread
    public void onEvent(Result result) {

    }

    /**
     * Builds the adapter for this list type and wires the search header only for types 0 to 2.
     * Every tap, whatever it does, ends by resetting the search header.
     */
    @Override
    protected void initAdapter() {
        adapter2 = new FriendAdapter(listType);
        if (listType< 3){
            getBeanClass();
        }
        adapter2.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // This index into getItems() is the same position the presenter later passes back
                // to showCount or showCountRange.
                final Friend friend = adapter2.getItems().get(position);
                // On the ll_ok view the action depends on the type. Type 0 confirms, then asks the
                // presenter to cancel the friendship. Type 1 toggles follow at once from the
                // item's current flag. Type 2 confirms, then always passes 1 as the current state.
                // Other types do nothing. A tap anywhere else opens the user's personal center.
                if (view.getId() == R.id.ll_ok) {
                    switch (listType) {
                        case 0: //列表页点击切断关系
                            DialogUtils.showConfirmDialog(getContext(), "确认解除好友吗？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    presenter.cancelFriend(friend,position);
                                }
                            });
                            break;
                        case 1: //列表页点击取消关注 不需要出现dialog弹窗
                            presenter.toggleAttention(friend.isAttent, friend.uid, position,listType);
                            break;
                        case 2://列表页点击取消关注 先弹窗确认
                            DialogUtils.showConfirmDialog(getContext(), "确认取消关注吗？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    presenter.toggleAttention(1, friend.uid, position,listType);
                                }
                            });
                            break;
                    }
                } else {
                    startActivity(PersonalCenterActivity.newIntent(getContext(), friend.uid));
                }
                hs.focusAndReset();
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }

    /**
     * head becomes null once unbound, hence the null checks.
     */
    @Override
    protected void onRequestFinished() {
        // For types 0 to 2 there are three outcomes. An empty result with a keyword keeps the
        // header on a white empty background, so the search stays reachable. An empty result
        // without a keyword hides the header on a grey background. A non-empty result shows the
        // header.
        if (listType< 3) {
            if (adapter2.getItems().size() == 0) {
                if (!TextUtils.isEmpty(keyword)) {
                    adapter2.setEmptyBackground(getActivity(), R.color.white);
                    if (head != null) {
                        head.setVisibility(View.VISIBLE);
                    }

                } else {
                    adapter2.setEmptyBackground(getActivity(), R.color.bg_color_new_f2);
                    if (head != null) {
                        head.setVisibility(View.GONE);
                    }
                }
            } else {
                if (head != null) {
                    head.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // For other types the right image is hidden only when the list is empty and no gender
            // is chosen. Once a gender is set, it stays visible even for an empty result.
            if (getActivity()!=null){
                if (adapter2.getItems().size() == 0&&TextUtils.isEmpty(gender)) {
                    if (getActivity()!=null&&((SimpleActivity) getActivity()).getRightImage() != null) {
                        ((SimpleActivity) getActivity()).getRightImage().setVisibility(View.GONE);
                    }

                }else {
                    if (getActivity()!=null&&((SimpleActivity) getActivity()).getRightImage() != null) {
                        ((SimpleActivity) getActivity()).getRightImage().setVisibility(View.VISIBLE);
                    }
                }
            }

        }

    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        // A listType outside 0 to 7 leaves the action null.
        String a = null;
        switch (listType) {
            case 0:
                a = "friendList";
                break;
            case 1:
                a = "fanList";
                break;
            case 2:
                a = "attentionList";
                break;
            case 3:
                a = "nearbyList";
                break;
            case 4:
                a = "tagList";
                break;
            case 5:
                a = "famousList";
                break;
            case 6://猜你喜欢
                a = "guessList";
                break;
            case 7://搜索页
                a = "searchList";
                break;
        }
        HashMap<String, String> params = RequestParams.buildParams("c", "user");

        params.put("a", a);
        // Only the nearby list sends coordinates, read from AppState's stored location at request
        // time.
        if (listType == 3) {
            params.put("latitude", String.valueOf(AppState.getLocation().getLatitude()));
            params.put("longitude", String.valueOf(AppState.getLocation().getLongitude()));
        }
        //筛选的性别
        if (!TextUtils.isEmpty(gender)) {
            params.put("gender",gender);
        }
        // Gender, keyword and tag_name are each added only when non-empty, so a value cleared to
        // "" drops the parameter.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(tagName)) {
            params.put("tag_name", tagName);

        }
        return params;
    }


}

/*
 * Lets the user pick friends from a paged, searchable friend list and hands the chosen usernames
 * to the hosting activity. The search header stores a keyword and calls refresh, so
 * getRequestParams includes the keyword in the next request, and parseList reads each page and
 * passes the server's next_page to setPageCursor. Tapping a row adds or removes that username in
 * selectedUsers, swaps the row's check icon and reports a button label with the count. The
 * adapter's convert reads the same list, so rows that are bound again keep their state. In
 * onPreDestroy the list is sent to the activity, followed by a callback carrying 11, or a toast is
 * shown if nothing was chosen.
 */
package com.alex.e.fragment.weibo;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.base.BaseFragment;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.chat.Friend;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.FrienBean;
import com.alex.app.net.RequestParams;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;
import com.alex.e.view.HeadSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择提到好友
 */

public class UserAtFragment extends PagedListFragment<Friend, UserAtFragment.FriendAdapter> {
    @BindView(R.id.fl_background)
    FrameLayout head;
    @BindView(R.id.hs)
    HeadSearch hs;
    private String keyword;
    private List<String> selectedUsers = new ArrayList<>();

    /**
     * Finds name in selectedUsers by equals and returns its position, or -1 when name is null or
     * absent. The tap handler and convert both use it, so selection is keyed by username, not by
     * row position.
     */
    private int indexOfSelected(String name) {
        if (name == null) return -1;
        for (int i = 0; i < selectedUsers.size(); i++) {
            if (name.equals(selectedUsers.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected List<Friend> parseList(int requestPage, Result result) {
        // The cursor for the next load comes from the response's next_page, not from requestPage.
        FrienBean bean = JsonUtil.parseObject(result.value, FrienBean.class);
        setPageCursor(bean.next_page);
        return bean.list;
    }

    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
        // An empty selection only shows a toast. Otherwise two callbacks go out in order: the
        // username list, then FragCallback(11). The raw ArrayList cast holds because the field is
        // created as an ArrayList.
        if (selectedUsers.size() == 0) {
            ToastUtil.show("请选择好友");
        } else {
            ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback((ArrayList) selectedUsers));
            ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback(11));
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        head.setVisibility(View.VISIBLE);
        hs.setCallBack(new HeadSearch.SearchListener() {
            @Override
            public void onSearch(String key) {
                // The keyword is stored before refresh so the refreshed request picks it up. An
                // empty key drops the filter, because getRequestParams skips empty keywords.
                keyword = key;
                refresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state, including the start of a drag, clears the search
                // field's focus and hides the keyboard.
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
    protected int getLayoutId() {
        return R.layout.fragment_at;
    }

    @Override
    protected void initAdapter() {
        adapter2 = new FriendAdapter();
        adapter2.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                Friend friend = adapter2.getItem(position);
                // The icon is changed directly on the clicked row's view instead of through a
                // data-set notify, so only this row is redrawn.
                ImageView check = (ImageView) view.findViewById(R.id.iv_selected);
                if (friend != null) {
                    // Example: with ["a"] selected, tapping "b" gives ["a","b"] and the label
                    // "完成(2)". Tapping "a" then gives ["b"] and "完成(1)". When the list becomes
                    // empty the label is just "完成".
                    int index = indexOfSelected(friend.username);
                    if (index > -1) {
                        selectedUsers.remove(index);
                        check.setImageResource(R.drawable.book_unbook);
                    } else {
                        selectedUsers.add(friend.username);
                        check.setImageResource(R.drawable.book_booked);
                    }
                    ((BaseFragment.FragmentListener) getActivity()).onFragCallback(
                            new FragCallback(selectedUsers.size() == 0 ? "完成" : "完成(" + selectedUsers.size() + ")"));
                }

            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        HashMap<String, String> params = RequestParams.buildParams("c", "user");
        params.put("a", "friendList");
        // The keyword parameter is sent only when it is non-null and non-empty.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        return params;
    }

    public class FriendAdapter extends BaseRecyclerAdapter<Friend> {

        public FriendAdapter() {
            // No initial data is passed; rows arrive from the paged list loads.
            super(R.layout.item_user_picker, null);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final Friend friend) {
            holder.loadImage(R.id.iv_icon, friend.icon).setText(R.id.tv_username, friend.username);

            ImageView check = (ImageView) holder.getView(R.id.iv_selected);
            // The icon is reset on every bind so recycled rows never show another friend's check
            // state.
            if (indexOfSelected(friend.username) > -1) {
                check.setImageResource(R.drawable.book_booked);
            } else {
                check.setImageResource(R.drawable.book_unbook);
            }

            bindHeaderListeners(holder, true);
        }
    }
}

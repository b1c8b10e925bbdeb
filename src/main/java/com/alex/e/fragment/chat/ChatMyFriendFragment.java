/*
 * Lists the user's friends, filtered by a search field whose keyword is sent only when it is
 * non-empty, with the page cursor and empty view switched off. Each row's distance view is
 * restyled as an 18dp delete icon, and tapping it asks for confirmation before sending c=user,
 * a=friendCancel with the friend's uid. When the response action is operate_prompt_success, the
 * friend is removed from the adapter and its uid is passed to JpushImUtil.saveAccount. Tapping
 * elsewhere on a row opens the friend's personal center, or the login flow if the user is not
 * identified.
 */
package com.alex.e.fragment.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.CommonViewHolder;
import com.alex.e.adapter.chat.ChatCommonAdapter;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.chat.Friend;
import com.alex.e.bean.user.FrienBean;
import com.alex.e.bean.misc.Result;
import com.alex.app.misc.SimpleTextWatcher;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.AppState;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.chat.JpushImUtil;
import com.alex.e.view.DisableEnterEditText;

import java.util.HashMap;
import java.util.List;

public class ChatMyFriendFragment extends PagedListFragment<Friend, ChatMyFriendFragment.FriendListAdapter>  {

   @BindView(R.id.et_search)
   DisableEnterEditText mEtSearch;
   /**
    * Null until the first edit; getRequestParams treats null and "" alike through
    * TextUtils.isEmpty.
    */
   private String searchKeyword;

   private void confirmDeleteFriend(final int position, final Friend friend) {
        DialogUtils.showConfirmDialog(getContext(), "确定要删除该好友吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFriend(friend, position);
            }
        });
    }

    /**
     * The row is found again by indexOf when the response arrives, not by the position argument,
     * so the removed row is the one that holds this friend even if the list has shifted since the
     * tap. An index of -1 (friend already gone) skips the removal but still calls saveAccount.
     */
    protected void deleteFriend(final Friend friend, final int position) {
        ApiClient.getAsync(this,new ResultConsumer() {
            @Override
            public void next(Object o) throws Exception {
                handleResult((Result) o);
            }

            public void handleResult(Result result) throws Exception {
                // Any other action leaves both the list and the account store unchanged.
                if (TextUtils.equals(result.action, "operate_prompt_success")) {
                    int index = ((FriendListAdapter) adapter2).getData().indexOf(friend);
                    if (index >= 0) {
                        ((FriendListAdapter) adapter2).remove(index);
                    }
                    JpushImUtil.saveAccount(friend.uid);
                }
            }

        }, "c", "user", "a", "friendCancel", "fuid", friend.uid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_my_friend_new;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paging by cursor is off, which matches parseList here never calling setPageCursor.
        setUsePageCursor(false);
        setUseEmptyView(false);
        // Keeps the soft keyboard hidden when the screen opens, even though the search field is
        // present.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    @Override
    protected void initAdapter() {
        adapter2 = new FriendListAdapter();
        adapter2.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // The friend is fetched before the switch so both branches act on the same item.
                final Friend friend = ((FriendListAdapter) adapter2).getData().get(position);
                switch (view.getId()) {
                    // In this adapter the distance view shows the delete icon (see convert), so a
                    // tap here means delete.
                    case R.id.distance:
                        confirmDeleteFriend(position, friend);
                        break;
                    default:
                        if (AppState.isUserIdentified()) {
                            startActivity(PersonalCenterActivity.newIntent(getContext(), friend.uid));
                        } else {
                            doLoginByActivity(false);
                        }
                        break;
                }
            }
        });
        mEtSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChange(CharSequence s, int start, int before, int count) {
                super.onTextChange(s, start, before, count);
                if (!TextUtils.isEmpty(s)) {
                    searchKeyword = s.toString();
                    refresh();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Empty text is handled here, because the branch above skips it: clearing the
                // field sets keyword "" and reloads the full list once.
                if (TextUtils.isEmpty(s)) {
                    searchKeyword = "";
                    refresh();
                }
            }
        });
    }

    @Override
    protected List<Friend> parseList(int loadType, Result result) {
        // The server answers the user lists as a FrienBean (next_page and list).
        return JsonUtil.parseObject(result.value, FrienBean.class).list;
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        HashMap<String, String> params = RequestParams.buildParams("c", "user", "a", "friendList");
        if(!TextUtils.isEmpty(searchKeyword)) {
            params.put("keyword", searchKeyword);
        }
         return params;
    }

    /**
     * Maps Friend fields onto ChatCommonAdapter's slots: icon, username as name, honor as
     * signature, and gender as sex.
     */
    public static class FriendListAdapter extends ChatCommonAdapter<Friend> {
        @Override
        protected String getIconUrl(Friend item) {
            return item.icon;
        }

        @Override
        protected String getName(Friend item) {
            return item.username;
        }

        @Override
        protected String getSignature(Friend item) {
            return item.honor;
        }

        @Override
        protected String getSex(Friend item) {
            return item.gender;
        }

        @Override
        protected void convert(CommonViewHolder helper, Friend item) {
            super.convert(helper, item);
            TextView distanceText = (TextView) helper.getView(R.id.distance);
            ViewGroup.LayoutParams layoutParams = distanceText.getLayoutParams();
            // The distance view becomes an 18dp square with the delete drawable instead of a
            // distance text. Click listeners are bound to both R.id.distance and R.id.root, so
            // onItemClick receives the tapped view's id; root falls to the default branch.
            int width = ScreenUtils.dpToPx(18.0F);
            layoutParams.height = layoutParams.width = width;
            distanceText.setLayoutParams(layoutParams);
            distanceText.setBackgroundResource(R.drawable.ic_delete);
            bindChildClickListeners(helper, R.id.distance, R.id.root);
        }
    }

}

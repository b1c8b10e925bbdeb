/*
 * Shows the user's blacklist as a paged list fetched with c=user, a=blacklist, parsing each page
 * as ChatBlack and taking the next page cursor from its next_page. Tapping a row's delete control
 * asks for confirmation, then hands the row's user id and position to BlacklistPresenter.
 * showPage, the PagedView callback, removes a row from the adapter by position. Any other tap
 * opens the user's personal center when the user is identified, and asks for login otherwise.
 */
package com.alex.e.fragment.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.chat.BlackListAdapter;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.chat.ChatBlack;
import com.alex.e.bean.misc.Result;
import com.alex.e.j.contract.PagedView;
import com.alex.e.presenter.BlacklistPresenter;
import com.alex.app.net.RequestParams;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class BlackListFragment extends PagedListFragment<ChatBlack.ListBean,BlackListAdapter> implements PagedView{
    /**
     * Returns a new fragment with an empty arguments bundle; nothing in this class reads any
     * arguments.
     */
    public static BlackListFragment getBeanClass(){
        Bundle b = new Bundle();
        BlackListFragment f=new BlackListFragment();
        f.setArguments(b);
        return  f;
    }

    @Override
    protected List parseList(int pageNum, Result responseBody) {
        // The cursor is set from next_page before the list is returned, so the cursor and the page
        // it belongs to are always stored together.
        ChatBlack listBean = JsonUtil.parseObject(responseBody.value, ChatBlack.class);
        setPageCursor(listBean.getNext_page());
        return listBean.getList();
    }

    BlacklistPresenter presenter;
    @Override
    public void showPage(int pageCursor) {
        adapter2.remove(pageCursor);
    }

    @Override
    protected void initItemDecoration() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before the adapter's click listener can run, because that
        // listener calls it.
        presenter = new BlacklistPresenter(this);
    }


    @Override
    protected void initAdapter() {
        adapter2 = new BlackListAdapter();
        adapter2.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, final int position) {
                switch (view.getId()) {
                    case R.id.ll_delete:
                        DialogUtils.showConfirmDialog(getActivity(), "确认解除吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is captured at tap time and read again only when
                                // the dialog is confirmed, so the user id comes from whatever item
                                // sits at that position at that moment.
                                presenter.removeFromBlacklist(((BlackListAdapter) adapter2).getItem(position).getUserId(),position);
                            }
                        });
                        break;
                    default:
                        // Opening another user's page needs an identified user; otherwise the
                        // login flow starts instead, without returning to the tapped profile.
                        if (AppState.isUserIdentified()) {
                            startActivity(PersonalCenterActivity.newIntent(getContext(), ((BlackListAdapter) adapter2).getItem(position).getUserId()));
                        } else {
                            doLoginByActivity(false);
                        }
                        break;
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
        HashMap<String, String> params = RequestParams.buildParams("c", "user", "a", "blacklist");
        return params;
    }
}

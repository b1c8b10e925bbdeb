/*
 * Searches users with c=user, a=searchList, a gender value and a keyword that is added only when
 * non-empty, paging on the response's next_page. The searchType argument picks the mode. Type 0
 * adds a search box header whose button reads the keyword and reloads, or shows a toast when it is
 * empty. Any other type takes the keyword from the arguments and loads at once. refresh always
 * hides the keyboard and shows the spinner before reloading.
 */
package com.alex.e.fragment.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.list.FriendAdapter;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.chat.Friend;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.FrienBean;
import com.alex.app.misc.DebouncedClickListener;
import com.alex.e.presenter.PhoneEntryPresenter;
import com.alex.app.net.RequestParams;
import com.alex.e.ui.view.SearchKeywordListener;
import com.alex.app.util.AppState;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.ToastUtil;
import com.alex.e.view.DisableEnterEditText;

import java.util.HashMap;
import java.util.List;

public class SearchUserFragment extends PagedListFragment<Friend,FriendAdapter> implements SearchKeywordListener{


    @Override
    protected List<Friend> parseList(int pageNum, Result responseBody) {
        // The cursor for the next page comes from this response's next_page before its list is
        // returned.
        FrienBean listBean = JsonUtil.parseObject(responseBody.value, FrienBean.class);
        setPageCursor(listBean.next_page);
        return listBean.list;
    }

    @Override
    public void onSearchKeyword(String keyword) {
        super.onSearchKeyword(keyword);
        // Compares against the keyword before it is overwritten: with a stored "tom", a new "tom"
        // gives false and "tim" gives true; getBeanClass exposes the result.
        if (TextUtils.equals(this.keyword, keyword)) {
            keywordChanged = false;
        }else {
            keywordChanged=true;
        }
        this.keyword=keyword;
        // Keeps the no-results message in step with the newly stored keyword.
        adapter2.setEmptyText("未找到与\"" + this.keyword + "\"有关的用户");
    }

    private boolean keywordChanged = false;
    private int searchType;
    private String gender = "";
    private String keyword = "";
    /**
     * The argument keys "0" and "1" are read back in onCreate (type) and initViews (keyword).
     */
    public static SearchUserFragment newInstance(int searchType, String searchKeyword) {
        Bundle bundle = new Bundle();
        SearchUserFragment mine = new SearchUserFragment();
        bundle.putInt("0", searchType);
        bundle.putString("1", searchKeyword);
        mine.setArguments(bundle);
        return mine;
    }

    @Override
    public void setGender(String gender) {
        this.gender = gender;
        // With no keyword yet, the gender is only stored and takes effect with the next search.
        if(!TextUtils.isEmpty(this.keyword)) {
            refresh();
        }
    }
    @Override
    protected void initViews() {
        super.initViews();
        // searchType is already set here because onCreate runs before initViews.
        if(this.searchType == 0) {
            initSearchBox();
        } else {
            keyword = getArguments().getString("1");
            refresh();
        }
        adapter2.setEmptyType(1);
        // In mode 0 the keyword is still "" at this point, so the message shows empty quotes until
        // a keyword is stored.
        adapter2.setEmptyText("未找到与\"" + this.keyword + "\"有关的用户");
    }

    public boolean getBeanClass() {
        return keywordChanged;
    }
    private DisableEnterEditText searchBox;
    private void initSearchBox() {
        // Inflated with no parent because the adapter attaches it as a header row.
        final View searchBoxContainer = LayoutInflater.from(getContext()).inflate(R.layout.search_box, null);
        searchBox = (DisableEnterEditText) searchBoxContainer.findViewById(R.id.search);
        searchBox.setHint("请输入关键词");
        View searchBtn = searchBoxContainer.findViewById(R.id.send);
        searchBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The keyword is stored before the empty check, so tapping with an empty box also
                // clears the stored keyword.
                keyword = searchBox.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.show("请输入关键词");
                } else {
                    refresh();
                }
            }
        });
        adapter2.addHeaderView(searchBoxContainer);
    }

    private PhoneEntryPresenter listScrollHelper;

    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
        // listScrollHelper is created in onCreate, so it exists whenever this callback runs, and
        // it gets the activity's px1 view.
        listScrollHelper.onViewClick(getActivity().findViewById(R.id.px1));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchType = getArguments().getInt("0");
        // Mode 0 hides the empty view because nothing has been searched yet; the other mode starts
        // with a keyword, so an empty result shows the message.
        setLazy(true);
        if(this.searchType == 0) {
            setUseEmptyView(false);
        } else {
            setUseEmptyView(true);
        }
        listScrollHelper = new PhoneEntryPresenter(this);
    }

    @Override
    protected void initAdapter() {
        adapter2 = new FriendAdapter(7);
        adapter2.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                final Friend friend = ((FriendAdapter) adapter2).getData().get(position);
                if (AppState.isUserIdentified()) {
                            startActivity(PersonalCenterActivity.newIntent(getContext(), friend.uid));
                        } else {
                            doLoginByActivity(false);
                        }
            }
        });
    }

    @Override
    public void refresh() {
        KeyboardUtil.hideKeyboard(getActivity());
        // The spinner is turned on before the base refresh, so both the search button and
        // setGender show loading.
        getSwipeRefreshLayout().setRefreshing(true);
        super.refresh();
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        HashMap<String, String> params = RequestParams.buildParams("c", "user", "a", "searchList", "gender", gender);
        // An empty keyword is left out of the request rather than sent as "".
        if(!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        return  params;
    }
}

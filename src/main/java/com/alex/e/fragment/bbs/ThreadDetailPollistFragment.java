/*
 * Pages through the users on a thread's poll: the voters for one option when type is 0, or, for
 * any other type, a list requested as daShangList. Arguments supply the type, thread id, selected
 * option id and a Poll whose options drive the header and the picker. onPreDestroy opens the
 * option picker over the top bar, and its showOption callback switches optionId and refreshes.
 * Each row shows avatar, name, gender and time, and a tap opens the user's personal center unless
 * the uid is "0".
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.bbs.Poll;
import com.alex.e.bean.bbs.PollListBean;
import com.alex.e.bean.misc.Result;
import com.alex.e.presenter.PollOptionsPresenter;
import com.alex.e.j.contract.PollOptionView;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.net.RequestParams;
import com.alex.app.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 帖子投票名单
 */
public class ThreadDetailPollistFragment extends PagedListFragment<PollListBean.ListBean, ThreadDetailPollistFragment
        .PollListAdapter> implements PollOptionView {
    @BindView(R.id.tv_head)
    TextView tv_head;

    private int type;
    private String tid;
    /**
     * Selected option id: sent as a request parameter only when type is 0, and also used to choose
     * the header text.
     */
    private String optionId;
    private Poll poll;

    PollOptionsPresenter popup;

    /**
     * Uses the same argument keys "0" to "3" that onCreate reads back.
     */
    public static ThreadDetailPollistFragment newInstance(int type, String tid, String optionId, Parcelable poll) {
        Bundle bundle = new Bundle();
        bundle.putInt("0", type);
        bundle.putString("1", tid);
        bundle.putString("2", optionId);
        bundle.putParcelable("3", poll);
        final ThreadDetailPollistFragment fragment = new ThreadDetailPollistFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected List<PollListBean.ListBean> parseList(int page, Result result) {
        PollListBean pollListBean = JsonUtil.parseObject(result.value, PollListBean.class);
        setPageCursor(pollListBean.getNext_page());
        return pollListBean.getList();

    }

    @Override
    public void showOption(Poll.OptionsBean optionsBean) {
        // Picker callback: stores the chosen option's id, then refreshes so the request and header
        // use it.
        this.optionId = optionsBean.getOptionId();
        refresh();
    }

    @Override
    public void onPreDestroy() {
        // Opens the picker anchored on the activity's top_bar_parent, passing the current optionId
        // and every option of the poll.
        popup.showPollPicker(getActivity().findViewById(R.id.top_bar_parent), optionId, poll.getOptions());
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter2.setEmptyBackground(getContext(), R.color.white);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thread_detail_poll;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("0", 0);
        tid = getArguments().getString("1");
        optionId = getArguments().getString("2");
        poll = getArguments().getParcelable("3");
        popup = new PollOptionsPresenter(this);
    }

    @Override
    protected void initAdapter() {
        adapter2 = new PollListAdapter();
        getBeanClass();
        adapter2.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // A uid of "0" does not navigate; any other uid opens that user's personal center.
                if (!TextUtils.equals(adapter2.getData().get(position).getUid(), "0")) {
                    startActivity(PersonalCenterActivity.newIntent(getContext(), adapter2
                            .getData().get(position).getUid()));
                }
            }


            @Override
            public boolean onItemLongClick(View itemView, int position) {
                return false;
            }
        });
    }

    public void getBeanClass() {
    }

    @Override
    protected void onRequestFinished() {
        // Scans all options and sets the header to the name of the option whose id equals
        // optionId; for example, optionId "3" matching an option named Blue gives "选项 : Blue". If
        // several match, the last one wins, and if none match, the header keeps its previous text.
        // This runs for every type.
        final List<Poll.OptionsBean> optionsBeanList = poll.getOptions();
        for (int i = 0; i < optionsBeanList.size(); i++) {
            if (TextUtils.equals(optionId, optionsBeanList.get(i).getOptionId())) {
                tv_head.setText("选项 : " + optionsBeanList.get(i).getOptionName());
            }

        }

    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        HashMap<String, String> params;
        // Type 0 requests the poll log and adds optionId only when it is non-empty; any other type
        // requests daShangList with just the tid, ignoring optionId.
        if (type == 0) {
            params = RequestParams.buildParams("c", "thread", "a", "pollLogList", "tid", tid);
            if (!TextUtils.isEmpty(optionId)) {
                params.put("optionId", optionId);
            }
        } else {
            params = RequestParams.buildParams("c", "thread", "a", "daShangList", "tid", tid);
        }
        return params;
    }

    public class PollListAdapter extends BaseRecyclerAdapter<PollListBean.ListBean> {
        public PollListAdapter() {
            super(R.layout.thread_detail_poll_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, PollListBean.ListBean item) {
            helper.loadImage(R.id.icon, item.getIcon()).setText(R.id.tv_name, item.getUsername());
            helper.setGenderImage(R.id.iv_sex, item.getGender()).setText(R.id.tv_date, item
                    .getPollTime());

            bindHeaderListeners(helper, true, R.id.icon, R.id.tv_name);


        }
    }
}

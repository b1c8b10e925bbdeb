/*
 * Pages through the voters on one side of a thread debate and lists each with avatar, name,
 * gender, time and the side they support. Arguments give the thread id, the starting standpoint
 * and a Debate whose vote figures fill the header after each request. getRequestParams builds the
 * debateVoteList request, and parseList reads each page along with its next-page cursor.
 * onPreDestroy opens a picker over the top bar with two side choices, and the picker's showHint
 * callback switches the standpoint and reloads. Tapping a row opens that user's personal center
 * unless the uid is "0".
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
import com.alex.e.bean.bbs.Debate;
import com.alex.e.bean.bbs.PollListBean;
import com.alex.e.bean.misc.Result;
import com.alex.e.presenter.OptionPickerPresenter;
import com.alex.e.j.contract.HintView;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.net.RequestParams;
import com.alex.app.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 帖子正反辩论名单
 */
public class ThreadDetailDebatelistFragment extends PagedListFragment<PollListBean.ListBean, ThreadDetailDebatelistFragment
        .DebateListAdapter> implements HintView {
    @BindView(R.id.tv_head)
    TextView tv_head;

    private int type;
    private String tid;
    /**
     * Standpoint "1" is treated as the pro side; any other value, including null, shows the con
     * side in both the header and the rows.
     */
    private String standpoint;
    private Debate debate;
    OptionPickerPresenter popup;
    List<String> standpointOptions;

    /**
     * Arguments are stored under keys "0" to "3" and read back in onCreate, where the parcelable
     * is read into the Debate field.
     */
    public static ThreadDetailDebatelistFragment newInstance(int type, String tid, String standpoint, Parcelable poll) {
        Bundle bundle = new Bundle();
        bundle.putInt("0", type);
        bundle.putString("1", tid);
        bundle.putString("2", standpoint);
        bundle.putParcelable("3", poll);
        final ThreadDetailDebatelistFragment fragment = new ThreadDetailDebatelistFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected List<PollListBean.ListBean> parseList(int page, Result result) {
        PollListBean pollListBean = JsonUtil.parseObject(result.value, PollListBean.class);
        // Records the next-page cursor from the response for the paged base class.
        setPageCursor(pollListBean.getNext_page());
        return pollListBean.getList();

    }

    @Override
    public void onPreDestroy() {
        // Builds the two side labels only once, then opens the picker anchored on the activity's
        // top_bar_parent view, passing the current standpoint.
        if (standpointOptions == null) {
            standpointOptions = new ArrayList<>();
            standpointOptions.add("查看正方名单");
            standpointOptions.add("查看反方名单");
        }
        popup.showPicker(getActivity().findViewById(R.id.top_bar_parent), standpoint, standpointOptions);
    }

    @Override
    public void showHint(String standpoint) {
        this.standpoint = standpoint;
        refresh();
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
        standpoint = getArguments().getString("2");
        debate = getArguments().getParcelable("3");
        // The presenter receives this fragment as its HintView, so the user's choice comes back
        // through showHint.
        popup = new OptionPickerPresenter(this);
    }

    @Override
    protected void initAdapter() {
        adapter2 = new DebateListAdapter();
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

    @Override
    protected void onRequestFinished() {
        // tv_head is a bound field nulled on unbind, hence the check. For example, standpoint "1"
        // with 60 percent and 12 votes gives "正方观点(占60% , 12人表态)". The figures come from the
        // Debate argument, not from the response, so they stay the same across pages.
        if (tv_head != null) {
            if (TextUtils.equals("1", standpoint)) {
                tv_head.setText("正方观点" + "(占" + debate.getObVotePercentNum() + "% , " + debate.getObVoteNum() + "人表态)");
            } else {
                tv_head.setText("反方观点" + "(占" + debate.getReVotePercentNum() + "% , " + debate.getReVoteNum() + "人表态)");
            }

        }
    }


    @Override
    protected HashMap<String, String> getRequestParams() {
        HashMap<String, String> params = RequestParams.buildParams("c", "thread", "a", "debateVoteList", "tid", tid);
        // The standpoint parameter is sent only when it is non-empty.
        if (!TextUtils.isEmpty(standpoint)) {
            params.put("standpoint", standpoint);
        }
        return params;
    }

    public class DebateListAdapter extends BaseRecyclerAdapter<PollListBean.ListBean> {
        public DebateListAdapter() {
            super(R.layout.thread_detail_poll_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, PollListBean.ListBean item) {
            helper.loadImage(R.id.icon, item.getIcon()).setText(R.id.tv_name, item.getUsername());
            helper.setGenderImage(R.id.iv_sex, item.getGender()).setText(R.id.tv_date, item
                    .getPollTime());

            helper.setVisible(R.id.tv_jifen, true);
            // Follows the same rule as the header: "1" labels every row as supporting the pro
            // side, and anything else as the con side. The label uses the fragment's current
            // standpoint, not the item's data.
            if (TextUtils.equals("1", standpoint)) {
                helper.setText(R.id.tv_jifen, "支持正方");
            } else {
                helper.setText(R.id.tv_jifen, "支持反方");
            }
            bindHeaderListeners(helper, true, R.id.icon, R.id.tv_name);
        }
    }
}

/*
 * A paged list of users for a thread, in a mode taken from argument "0". Mode 0 requests pingList,
 * narrowed to one reply when a pid is given, and mode 1 requests daShangList. parseList sets the
 * next-page cursor and copies top_descr into the header TextView that initAdapter adds.
 * PingListAdapter binds each row according to the same mode. In mode 1 the action button opens the
 * Dashang url in a web view with request code 400, and the list refreshes when that screen
 * returns.
 */
package com.alex.e.fragment.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.bbs.PingList;
import com.alex.e.bean.bbs.PingListBean;
import com.alex.e.bean.community.Dashang;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.RequestParams;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.SpanTextUtils;

import java.util.HashMap;
import java.util.List;

public class PingListFragment extends PagedListFragment<PingList, PingListFragment.PingListAdapter> {
    private String postId, threadId;
    /**
     * Read from argument "2". Its url is used only by the mode 1 action.
     */
    private Dashang dashang;
    private int mode;
    /**
     * Kept so that parseList can update the header text. It stays null until initAdapter calls
     * initHeader.
     */
    private TextView headerView;

    public PingListFragment() {
    }

    public static PingListFragment newInstance(int mode, String threadId, Parcelable p, String postId) {
        Bundle args = new Bundle();
        args.putInt("0", mode);
        args.putString("1", threadId);
        args.putParcelable("2", p);
        args.putString("3", postId);
        PingListFragment fragment = new PingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void initHeader() {
        View headView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_detail_like_list_head, null);
        this.headerView = (TextView) headView.findViewById(R.id.tv_head);
        this.adapter2.addHeaderView(headView);
    }

    @Override
    protected List<PingList> parseList(int page, Result result) {
        PingListBean obj = JsonUtil.parseObject(result.value, PingListBean.class);
        this.setPageCursor(obj.next_page);
        // The header is updated only when a page brings a non-empty top_descr; otherwise the
        // previous text stays.
        if (this.headerView != null && !TextUtils.isEmpty(obj.top_descr)) {
            this.headerView.setText(obj.top_descr);
        }
        return obj.list;
    }


    @Override
    public void onActionClick() {
        // In mode 0 the action button does nothing.
        if (mode == 1) {
            this.startActivityForResult(WebViewActivity.createIntent(this.getContext(), dashang.url), 400);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list refreshes on any result code for request 400, and super is not called.
        if (mode == 1 && requestCode == 400) {
            this.refresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        // Defaults to 0, the pingList mode, when the argument is absent.
        this.mode = args.getInt("0", 0);
        this.threadId = args.getString("1");
        this.dashang = args.getParcelable("2");
        this.postId = args.getString("3");
    }

    @Override
    protected void initAdapter() {
        this.adapter2 = new PingListAdapter();
        this.initHeader();
        this.adapter2.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A uid of "0" does not open a profile; any other uid opens the personal center.
                if (!TextUtils.equals(adapter2.getData().get(position).getUid(), "0")) {
                    PingListFragment.this.startActivity(PersonalCenterActivity.newIntent(getContext(), adapter2.getData().get(position).getUid()));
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
        HashMap<String, String> params;
        // Mode 0 adds pid only when a reply id was given; otherwise it lists the whole thread.
        // Mode 1 always sends only the tid.
        if (this.mode == 0) {
            params = RequestParams.buildParams("c", "thread", "a", "pingList", "tid", this.threadId);
            if (!TextUtils.isEmpty(this.postId)) {
                params.put("pid", this.postId);
            }
        } else {
            params = RequestParams.buildParams("c", "thread", "a", "daShangList", "tid", this.threadId);
        }
        return params;
    }

    /**
     * A non-static inner class, so convert can read the fragment's mode.
     */
    public class PingListAdapter extends BaseRecyclerAdapter<PingList> {

        public PingListAdapter() {
            super(R.layout.thread_detail_like_item, null);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final PingList item) {
            holder.loadImage(R.id.icon, item.getIcon())
                    .setText(R.id.tv_name, item.getUsername());

            holder.setGenderImage(R.id.iv_sex, item.getGender());
            // Mode 0 shows the record text, rendered by SpanTextUtils with clickable links, along
            // with device, date and a coloured integral line. The record view is hidden when there
            // is no record. Mode 1 shows only the description and the time.
            if (mode == 0) {
                if (!TextUtils.isEmpty(item.getRecord())) {
                    holder.setVisible(R.id.tv_text, true);
                    TextView textView = (TextView) holder.getView(R.id.tv_text);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(SpanTextUtils.formatText(mContext, item.getRecord(), textView.getPaint().getFontMetricsInt(null), null, false));
                } else {
                    holder.setVisible(R.id.tv_text, false);
                }
                holder.setText(R.id.tv_frommob, item.getFrommob()).setText(R.id.tv_date, item.getPingdate())
                        .setTextColor2(R.id.tv_jifen, item.getIntegral_descr_color()).setText(R.id.tv_jifen, item.getIntegral_descr());
            } else {
                holder.setText(R.id.tv_jifen, item.getDescr()).setTextValue(R.id.tv_date, item.getTime());
            }
            bindHeaderListeners(holder, true, R.id.icon, R.id.tv_name);
        }
    }
}

/*
 * Collects a report reason for a post and submits it. newInstance stores the post mid and the
 * author id under "0" and "1". initViews reads them and shows the stored quick reasons, or a fixed
 * list of five when none are stored, with check icons that follow the text field. Picking a reason
 * copies it into the field. Each text change redraws the list and enables the action only while
 * the field is non-empty. onPreDestroy sends the report with the field's text and, on an
 * "operate_prompt_success" result, asks the host to finish two seconds later.
 */
package com.alex.e.fragment.weibo;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.PreferenceHelper;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WeiboReportFragment extends BaseFragment {
    @BindView(R.id.et_desc)
    EditText mEtDesc;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    String mid = null;
    String authorId = null;
    private List<String> reasons;

    private ReasonAdapter reasonAdapter;

    public static WeiboReportFragment newInstance(String mid, String userId) {
        WeiboReportFragment reportFragment = new WeiboReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("0", mid);
        bundle.putString("1", userId);
        reportFragment.setArguments(bundle);
        return reportFragment;

    }

    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
        // Empty text shows a toast and sends nothing. The check compares with "" only, so text
        // made only of spaces is still sent.
        String reason = mEtDesc.getText().toString();
        if ("".equals(reason)) {
            ToastUtil.show("请输入理由或快捷选取");
            return;
        }
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if (TextUtils.equals("operate_prompt_success", result.action)) {
                    // The finish request waits 2000 ms on the field's handler. The activity check
                    // covers the fragment being detached during that wait.
                    mEtDesc.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null)
                                ((BaseFragment.FragmentListener) getActivity()).onStringResult("finish");
                        }
                    }, 2000);
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "weibo", "a", "reportAdd", "mid", mid, "reason", reason, "authorId", authorId);
    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        mid = args.getString("0");
        authorId = args.getString("1");
        reasons = PreferenceHelper.getReportReasons(getContext());
        // The built-in list is used when the stored reasons are null or empty.
        if (reasons == null || reasons.size() == 0) {
            reasons = new ArrayList<>();
            reasons.add("非法信息");
            reasons.add("淫秽图片");
            reasons.add("盗用图片");
            reasons.add("与版块内容不符");
            reasons.add("广告信息");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        reasonAdapter = new ReasonAdapter();
        recyclerView.setAdapter(reasonAdapter);
        reasonAdapter.setList(reasons);
        reasonAdapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The cursor moves to the end of the copied text. The notify redraws the check
                // icons so only the picked reason is marked.
                mEtDesc.setText(reasonAdapter.getData().get(position));
                mEtDesc.setSelection(mEtDesc.getText().length());
                reasonAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        mEtDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                reasonAdapter.notifyDataSetChanged();
                // The action is enabled only for non-empty text. The call after this listener
                // disables it at start, because the field begins empty.
                if (s.length() == 0) {
                    setActionEnabled(false);
                } else {
                    setActionEnabled(true);
                }
            }
        });
        setActionEnabled(false);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_thread_report;
    }

    public class ReasonAdapter extends BaseRecyclerAdapter<String> {

        public ReasonAdapter() {
            super(R.layout.item_base_set_list, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            holder.setText(R.id.title, item);
            ImageView select = (ImageView) holder.getView(R.id.iv_select);
            // A row is checked only when the field equals the reason exactly; editing a single
            // character clears the mark.
            if (TextUtils.equals(mEtDesc.getText().toString(), item)) {
                select.setImageResource(R.drawable.thread_vote_sim_yes);
            } else {
                select.setImageResource(R.drawable.thread_vote_sim_no);
            }
            bindClickListeners(holder);
        }
    }
}

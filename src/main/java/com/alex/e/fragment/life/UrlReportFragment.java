/*
 * Lets the user report a web page, given by its title and URL, by choosing a reason from a list or
 * typing one. initViews reads the arguments and loads saved reasons, falling back to five built-in
 * ones when none are saved. It then links the list and the text box: tapping a row copies its text
 * into the box, and every text change redraws the list so the row whose text matches is shown as
 * selected. The action stays enabled only while the box holds text. onPreDestroy posts the report,
 * and when it succeeds the host activity is told "finish" two seconds later.
 */
package com.alex.e.fragment.life;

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

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.PreferenceHelper;
import com.alex.e.R;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.Result;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UrlReportFragment extends BaseFragment {
    String pageTitle, pageUrl;

    public static UrlReportFragment newInstance(String pageTitle, String pageUrl) {
        Bundle args = new Bundle();
        UrlReportFragment fragment = new UrlReportFragment();
        args.putString("0", pageTitle);
        args.putString("1", pageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An inner, non-static class, because convert reads the fragment's mEtDesc to decide which row
     * looks selected.
     */
    public class ReportReasonAdapter extends BaseRecyclerAdapter<String> {
        public ReportReasonAdapter() {
            super(R.layout.item_base_set_list, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.title, item);
            ((ImageView) helper.getView(R.id.iv_select)).setImageResource(
                    TextUtils.equals(mEtDesc.getText().toString(), item) ? R.drawable.thread_vote_sim_yes : R.drawable.thread_vote_sim_no);
            bindClickListeners(helper);
        }
    }

    @BindView(R.id.et_desc)
    EditText mEtDesc;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ReportReasonAdapter reasonAdapter;
    private List<String> reasons;

    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
        String desc = mEtDesc.getText().toString();
        // An empty box only shows a toast and sends nothing. Any non-empty text, including
        // whitespace, is submitted.
        if ("".equals(desc)) {
            ToastUtil.show("请输入理由或快捷选取");
        } else {
            ApiClient.postAsync(this, new ResultConsumer() {
                public void onResult(Result result) throws Exception {
                    ResultHandler.handleResult(getContext(), result);
                    if (TextUtils.equals("operate_prompt_success", result.action)) {
                        // The callback runs 2000 ms after success. It is skipped if the fragment
                        // is no longer attached, and it requires the host activity to implement
                        // FragmentListener.
                        mEtDesc.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    ((BaseFragment.FragmentListener) getActivity()).onStringResult("finish");
                                }
                            }
                        }, 2000);
                    }
                }

                @Override
                public void next(Object o) throws Exception {
                    onResult((Result) o);
                }
            }, "c", "other", "a", "webViewReportAdd", "pageTitle", pageTitle, "pageUrl", pageUrl, "reason", desc);
        }
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        pageTitle = bundle.getString("0");
        pageUrl = bundle.getString("1");

        reasons = PreferenceHelper.getReportReasons(getContext());
        // Falls back to the built-in reasons when the saved list is null or empty.
        if (reasons == null || reasons.size() == 0) {
            reasons = new ArrayList<String>();
            reasons.add("非法信息");
            reasons.add("淫秽图片");
            reasons.add("盗用图片");
            reasons.add("与版块内容不符");
            reasons.add("广告信息");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        reasonAdapter = new ReportReasonAdapter();
        recyclerView.setAdapter(reasonAdapter);
        reasonAdapter.setList(reasons);
        reasonAdapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                mEtDesc.setText(reasonAdapter.getData().get(position));
                // Moves the cursor to the end of the copied reason.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                reasonAdapter.notifyDataSetChanged();
                if (editable.length() == 0) {
                    setActionEnabled(false);
                } else {
                    setActionEnabled(true);
                }
            }
        });
        // Starts disabled. afterTextChanged enables the action once the box holds at least one
        // character.
        setActionEnabled(false);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_thread_report;
    }
}

/*
 * Lets the user report a thread, or a single post when a pid is given, by typing a reason or
 * picking one of the preset reasons. loadData fills the presets from the global settings and
 * fetches those settings from the server when the cached copy has no reasons. Tapping a preset
 * copies it into the text box. Each text change redraws the list, so the row equal to the text
 * shows as selected, and it also toggles the host's right action text. The report is posted from
 * onPreDestroy, and on success the host is told "finish" after 2.5 seconds.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.net.ResultSubscriber;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThreadReportFragment extends BaseFragment {

    @BindView(R.id.et_desc)
    EditText mEtDesc;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private String threadId;
    private String postId;
    private List<String> reasons;
    private ReasonAdapter adapter;

    /**
     * tid goes under key "0" and pid under key "1"; pid may be null when the whole thread is
     * reported.
     */
    public static ThreadReportFragment newInstance(String tid, String pid) {
        ThreadReportFragment fragment = new ThreadReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("0", tid);
        bundle.putString("1", pid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_thread_report;
    }

    /**
     * Acts only when the host is a SimpleActivity: enabled makes its right text clickable and
     * orange, and disabled makes it unclickable and gray.
     */
    @Override
    protected void setActionEnabled(boolean enabled) {
        if (getActivity() instanceof SimpleActivity) {
            TextView tv = ((SimpleActivity) getActivity()).getRightText();
            if (enabled) {
                tv.setClickable(true);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dot_orange));
            } else {
                tv.setClickable(false);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_new_99));
            }
        }
    }

    /**
     * Empty text only shows a prompt toast and sends nothing. Otherwise the request carries tid,
     * the reason text, pid only if it is non-empty, and c/a set to "thread"/"threadReport".
     */
    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
        String value = mEtDesc.getText().toString();
        if (TextUtils.isEmpty(value)) {
            ToastUtil.show("请输入理由或快捷选取");
        } else {
            HashMap<String, String> params = RequestParams.buildParams("tid", threadId, "reason", value);
            if (!TextUtils.isEmpty(postId)) {
                params.put("pid", postId);
            }
            params.put("c", "thread");
            params.put("a", "threadReport");
            ApiClient.postWithParamsAsync(this, new ResultConsumer() {
                public void onResult(final Result result) throws Exception {
                    ResultHandler.handleResult(getContext(), result);
                    if (TextUtils.equals(result.action, "operate_prompt_success")) {
                        // Close the screen shortly after a successful report
                        mEtDesc.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The 2500 ms delay can outlast the fragment's attachment, so the
                                // activity is checked first; the host must implement
                                // FragmentListener to receive "finish".
                                if (getActivity() != null) {
                                    ((FragmentListener) getActivity()).onStringResult("finish");
                                }
                            }
                        }, 2500);
                    }
                }

                @Override
                public void next(Object o) throws Exception {
                    onResult((Result) o);
                }
            }, params);
        }
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        threadId = bundle.getString("0");
        postId = bundle.getString("1");
        // Starts empty; loadData appends the presets to it.
        reasons = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ReasonAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped preset replaces the text and the cursor moves to its end;
                // notifyDataSetChanged reruns convert so the selected icon follows the new text.
                mEtDesc.setText(adapter.getData().get(position));
                mEtDesc.setSelection(mEtDesc.getText().length());
                adapter.notifyDataSetChanged();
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
                adapter.notifyDataSetChanged();
                if (s.length() == 0) {
                    setActionEnabled(false);
                } else {
                    setActionEnabled(true);
                }
            }
        });
        // The text box starts empty, so the action starts disabled.
        setActionEnabled(false);
    }

    @Override
    protected void loadData() {
        // A cached setting with at least one report reason is used at once. Otherwise
        // requestGlobalSetting runs on the io scheduler, and the callback reads the settings
        // again, ignoring the Boolean; if reasons are still missing, the list stays empty.
        AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
        if (setting == null || setting.thread == null || setting.thread.report_reason == null
                || setting.thread.report_reason.size() <= 0) {
            GlobalConfig.requestGlobalSetting().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new ResultSubscriber() {
                        @Override
                        public void next(Object o) {
                            onValue((Boolean) o);
                        }

                        public void onValue(Boolean success) {
                            AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
                            if (setting != null && setting.thread != null && setting.thread.report_reason != null
                                    && setting.thread.report_reason.size() > 0) {
                                reasons.addAll(setting.thread.report_reason);
                                // adapter is checked because loadData has no guarantee that
                                // initViews already created it.
                                if (adapter != null) {
                                    adapter.setList(reasons);
                                }
                            }
                        }
                    });
        } else {
            reasons.addAll(setting.thread.report_reason);
            if (adapter != null) {
                adapter.setList(reasons);
            }
        }
    }

    /**
     * One row per reason. The check icon shows "yes" only when the text box equals the reason
     * exactly, so a reason with one extra typed character shows "no".
     */
    public class ReasonAdapter extends BaseRecyclerAdapter<String> {

        public ReasonAdapter() {
            super(R.layout.item_base_set_list, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            holder.setText(R.id.title, item);
            ImageView imageView = (ImageView) holder.getView(R.id.iv_select);
            imageView.setImageResource(TextUtils.equals(mEtDesc.getText().toString(), item) ?
                    R.drawable.thread_vote_sim_yes : R.drawable.thread_vote_sim_no);
            // Without this, row taps would not reach the item listener set in initViews.
            bindClickListeners(holder);
        }
    }
}

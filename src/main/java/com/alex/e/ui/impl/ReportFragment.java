/*
 * Lets the user report either a user or a message. A list of quick reasons, taken from the global
 * settings or a built-in fallback list, sits beside a free-text field. Tapping a reason copies it
 * into the field. Every text change redraws the list's checkmarks and enables the action only
 * while the field is non-empty. The report is sent from onPreDestroy, picking the user or message
 * request by the type argument. When the server returns the success action, the host activity
 * receives "finish" two seconds later.
 */
package com.alex.e.ui.impl;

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
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.ListUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.google.common.collect.Lists;

import java.util.List;

public class ReportFragment extends BaseFragment {

    @BindView(R.id.et_desc)
    EditText mEtDesc;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ReasonAdapter adapter;
    public String targetId;
    private int reportType;
    private List<String> reasons;

    /**
     * The type goes under key "0" and the target id under "1", the same keys initViews reads. For
     * example, newInstance(1, "42") leads to a message report with relid "42".
     */
    public static ReportFragment newInstance(int type,String targetId) {
        Bundle bundle = new Bundle();
        bundle.putInt("0", type);
        bundle.putString("1", targetId);
        ReportFragment fragment = new ReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void reportUser( String reason, String uid) {
        // An empty reason only shows a toast, and no request is made.
        if(TextUtils.isEmpty(reason)){
            ToastUtil.show("请输入理由或快捷选取");
            return;
        }
        ApiClient.getApi().request("user", "userReport", RequestParams.buildParams("uid", uid,"reason", reason)).
                compose(RxSchedulers.applySchedulers()).
                compose(bindUntilDestroyView()).
                doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(getContext(),result);
                        // Only the action "operate_prompt_success" starts the delayed finish;
                        // every result is still passed to ResultHandler first.
                        if(TextUtils.equals("operate_prompt_success",result.action)){
                            finishAfterDelay();
                        }
                    }
                }).
                subscribe(new NoOpSubscriber<>());
    }

    /**
     * Same flow as reportUser, but it calls msg/userSmsReport with the target passed as relid.
     */
    public void reportSms(String reason, String relid) {
        if(TextUtils.isEmpty(reason)){
            ToastUtil.show("请输入理由或快捷选取");
            return;
        }
        ApiClient.getApi().request("msg", "userSmsReport", RequestParams.buildParams("relid", relid,"reason", reason)).
                compose(RxSchedulers.applySchedulers()).
                compose(bindUntilDestroyView()).
                doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(getContext(),result);
                        if(TextUtils.equals("operate_prompt_success",result.action)){
                            finishAfterDelay();
                        }
                    }
                }).
                subscribe(new NoOpSubscriber<>());
    }
    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        // Assumes the arguments were set by newInstance; a fragment created any other way has no
        // arguments and fails here.
        reportType = bundle.getInt("0");
        targetId = bundle.getString("1");

        reasons = GlobalConfig.getGlobalSetting().user.report_reason;
        // Falls back to four built-in reasons whenever the configured list is empty by ListUtil's
        // test.
        if(ListUtil.isEmpty(reasons)){
            reasons = Lists.newArrayList("内容涉及非法内容","内容包含不文明言论","内容与事实不符","发帖人申请删除");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ReasonAdapter();
        recyclerView.setAdapter(adapter);
        adapter.a(reasons);
        adapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Moves the cursor to the end of the copied reason; the refresh then redraws the
                // checkmarks, which compare each row with the field text.
                mEtDesc.setText(adapter.x().get(position));
                mEtDesc.setSelection(mEtDesc.getText().length());
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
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
                // Every edit redraws the list, so a row stays checked only while the field matches
                // its reason exactly.
                adapter.notifyDataSetChanged();
                if(s.length() == 0){
                    setActionEnabled(false);
                }else{
                    setActionEnabled(true);
                }
            }
        });

        // Starts disabled because the field is empty at first.
        setActionEnabled(false);
    }

    @Override
    public void onPreDestroy() {
        super.onPreDestroy();

        // The report is sent when the fragment is being torn down, and any type other than 0 or 1
        // sends nothing.
        if(reportType == 0){
            reportUser( mEtDesc.getText().toString(),targetId);
        }else if(reportType == 1){
            reportSms(mEtDesc.getText().toString(), targetId);
        }

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_thread_report;
    }


    public void finishAfterDelay(){
        // Waits 2000 ms on the edit text's handler. A null activity skips the callback, and the
        // cast requires the host activity to implement FragmentListener.
        mEtDesc.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null){
                    ((BaseFragment.FragmentListener)getActivity()).onStringResult("finish");
                }
            }
        },2000);
    }

    public class ReasonAdapter extends BaseRecyclerAdapter<String>{

        public ReasonAdapter() {
            // Starts with no data; the reasons are supplied afterwards through a(reasons) in
            // initViews.
            super(R.layout.item_base_set_list, null);
        }

        @Override
        protected void a(BaseViewHolder holder, String item) {
            holder.b(R.id.title,item);
            ImageView imageView = holder.c(R.id.iv_select);

            // Shows the selected icon only when the field's text equals this row's reason.
            imageView.setImageResource(
                    TextUtils.equals(mEtDesc.getText().toString(),item)
                            ?R.drawable.thread_vote_sim_yes
                            :R.drawable.thread_vote_sim_no);

            bindClickListeners(holder);
        }
    }
}

/*
 * A settings-style screen that merges other threads into the current one. initViews builds three
 * rows: an options row that opens ThreadSetDialogFragment, an explanatory section and a
 * notification switch. The dialog returns the typed tids through onValue, which shows them in row
 * 0 and enables the action only when they are non-empty. onActionClick posts topicUnite with
 * totid, fromtids, ifmsg and an optional reason. A success prompt tells the activity RESULT_OK and
 * then finish; any other result goes to ResultHandler.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.base.BaseDialogFragment;
import com.alex.e.base.BaseFragment;
import com.alex.e.base.BaseSetFragment;
import com.alex.e.bean.bbs.LimitOptions;
import com.alex.e.bean.bbs.Permissions;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MergeThreadFragment extends BaseSetFragment implements BaseDialogFragment.StringCallback {
    private String notifyFlag;
    private ArrayList<LimitOptions> banOptions;
    private String threadId;
    private ArrayList<String> reasons;
    /**
     * A comma-separated tid list typed in the dialog; it is set only by onValue.
     */
    private String mergeTids;


    public MergeThreadFragment() {
        this.threadId = null;
        this.notifyFlag = "0";
    }

    public static MergeThreadFragment newInstance(String ids, ArrayList<String> reasons, Parcelable permissions) {
        Bundle args = new Bundle();
        MergeThreadFragment fragment = new MergeThreadFragment();
        args.putString("0", ids);
        args.putStringArrayList("1", reasons);
        args.putParcelable("2", permissions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onValue(String s) {
        this.mergeTids = s;
        ((SystemSet) this.recyclerHelper.getData().get(0)).rightMsg = s;
        this.recyclerHelper.notifyItemChanged(0);
        // An empty entry disables the action again, so a merge is never sent without source tids.
        this.setActionEnabled(!TextUtils.isEmpty(mergeTids));
    }

    @Override
    public void onActionClick() {
        super.onActionClick();
        String reason = "";
        // As with deletion, a reason is required only when the notification switch has made the
        // reason list editable.
        if (this.isEditable()) {
            if (this.selectedIndex == -1) {
                ToastUtil.show("请选择原因", false);
                return;
            }
            reason = this.reasons.get(this.selectedIndex);
        }

        // For example, threadId "A" and mergeTids "B,C,D" send totid=A and fromtids=B,C,D, which
        // merges B, C and D into A.
        HashMap<String, String> params = RequestParams.buildParams("totid", this.threadId, "ifmsg", notifyFlag, "fromtids", mergeTids);
        // Unlike the delete screen, atccontent is sent only when a reason was chosen.
        if (!TextUtils.isEmpty(reason)) {
            params.put("atccontent", reason);
        }
        params.put("c", "thread");
        params.put("a", "topicUnite");
        ApiClient.postWithParamsAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                // Any action other than the prompt-success one is passed to ResultHandler, which
                // decides how to show it.
                if (!TextUtils.equals("operate_prompt_success", result.action)) {
                    ResultHandler.handleResult(getContext(), result);
                } else {
                    ToastUtil.show(result.value, true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            // The activity is told RESULT_OK and then finish, in that order, but
                            // only if the fragment is still attached when the dialog is clicked.
                            if (getActivity() != null) {
                                ((BaseFragment.FragmentListener) getActivity()).onStringResult("RESULT_OK");
                                ((BaseFragment.FragmentListener) getActivity()).onStringResult("finish");
                            }
                        }
                    });
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, params);
    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        this.threadId = args.getString("0");
        this.reasons = args.getStringArrayList("1");
        Parcelable parcelable = args.getParcelable("2");
        this.banOptions = (ArrayList<LimitOptions>) ((Permissions) parcelable).adminDownTimeLimitOptions;
        super.initViews();
        this.settings.add(this.createSimpleItem(0, "操作选项", "", true));
        this.settings.add(this.createSectionItem("请输入其他要合并到此帖的tid，有多个帖子要合并进来，请用半角逗号分开。\n操作举例：本帖为A，指定tid为B,C,D,则BCD合并到A，只存在A一个主题"));
        this.settings.add(this.createSwitchItem("消息通知", false, false));
        this.recyclerHelper.notifyDataSetChanged();
        this.recyclerHelper.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                SystemSet set = (SystemSet) recyclerHelper.getItem(position);
                int idx = indexOfItem(set);
                switch (idx) {
                    case 0:
                        // The dialog is opened with the row's current text, so an earlier entry
                        // can be edited rather than retyped.
                        ThreadSetDialogFragment.newInstance(0, ((SystemSet) recyclerHelper.getItem(position)).rightMsg).show(getChildFragmentManager(), "");
                        break;
                }
            }
        });
        this.recyclerHelper.setCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemSet object = (SystemSet) buttonView.getTag();
                // The switch is at index 2, after the options row at 0 and the section at 1.
                switch (indexOfItem(object)) {
                    case 2:
                        notifyFlag = isChecked ? "1" : "0";
                        MergeThreadFragment.this.setEditable(isChecked);
                        if (isChecked) {
                            MergeThreadFragment.this.showFootList("操作原因", MergeThreadFragment.this.reasons);
                        } else {
                            MergeThreadFragment.this.refreshList();
                        }
                        break;
                }
            }
        });
        // The action starts disabled and is enabled only by onValue once tids have been entered.
        this.setActionEnabled(false);
    }
}

/*
 * Backs a form that pushes one forum topic with a chosen advance time. newInstance stores the
 * topic id, a list of reason strings and a Permissions parcelable as arguments. initViews reads
 * them back, adds a time row and a notification switch, and wires listeners that fill timeLimit
 * and ifMsg. submit requires a picked reason when the form is editable and a chosen time, then
 * posts c=thread, a=topicPush with tid, timelimit, ifmsg and an optional atccontent, and reports
 * the response.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.base.BaseSetFragment;
import com.alex.e.bean.bbs.LimitOptions;
import com.alex.e.bean.bbs.Permissions;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ListUtil;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PushTopicFragment extends BaseSetFragment {
    private String topicId = null;

    private ArrayList<String> reasons;
    private ArrayList<LimitOptions> limitOptions;

    /**
     * Argument keys shared by newInstance and initViews; each value must be written and read under
     * the same key.
     */
    private static final String ARG_0 = "0";
    private static final String ARG_1 = "1";
    private static final String ARG_2 = "2";

    /**
     * Holds "1" or "0", is set by the switch at row index 1 and is sent as ifmsg.
     */
    private String ifMsg = "0";

    /**
     * Stays empty until an option is picked in the dialog, and submit posts nothing while it is
     * empty.
     */
    private String timeLimit = "";

    public PushTopicFragment() {
        super();
    }

    /**
     * The parcelable must be a Permissions, because initViews casts it to that type when reading
     * it back.
     */
    public static PushTopicFragment newInstance(String topicId, ArrayList<String> reasons, Parcelable permissionsParcelable) {
        PushTopicFragment fragment = new PushTopicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_0, topicId);
        args.putStringArrayList(ARG_1, reasons);
        args.putParcelable(ARG_2, permissionsParcelable);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void submit() {
        super.submit();

        String reason = "";
        if (isEditable()) {
            // A value of -1 means no reason is picked; otherwise it indexes reasons, so with three
            // reasons a value of 2 sends the third one.
            if (selectedIndex == -1) {
                ToastUtil.show("请选择原因", false);
                return;
            } else {
                reason = reasons.get(selectedIndex);
            }
        }

        // The time is checked after the reason, so when notification is on and neither is picked,
        // only the reason prompt shows.
        if (TextUtils.isEmpty(timeLimit)) {
            ToastUtil.show("请选择提前时间", false);
        } else {
            HashMap<String, String> params = RequestParams.buildParams(
                    "tid", topicId,
                    "timelimit", timeLimit,
                    "ifmsg", ifMsg);

            // reason stays empty when isEditable() is false, so atccontent is then left out of the
            // request.
            if (!TextUtils.isEmpty(reason)) {
                params.put("atccontent", reason);
            }
            params.put("c", "thread");
            params.put("a", "topicPush");
            ApiClient.postWithParamsAsync(this, new ResultConsumer<Result>() {
                @Override
                public void next(Result result) throws Exception {
                    // Only the action "operate_prompt_success" shows its value through showFinish;
                    // every other action goes to ResultHandler.
                    if (!TextUtils.equals("operate_prompt_success", result.action)) {
                        ResultHandler.handleResult(getContext(), result);
                    } else {
                        ToastUtil.showFinish(getContext(), result.value, true);
                    }
                }
            }, params);
        }

    }


    @Override
    protected void initViews() {
        final Bundle bundle = getArguments();
        topicId = bundle.getString(ARG_0);
        reasons = bundle.getStringArrayList(ARG_1);
        Permissions notImportant = bundle.getParcelable(ARG_2);
        // The Permissions parcelable must be present; a missing one makes this line throw. Its
        // adminPushTimeLimitOptions supply both the dialog names and the submitted numbers.
        limitOptions = (ArrayList<LimitOptions>) notImportant.adminPushTimeLimitOptions;

        super.initViews();

        // Row order sets the indices that indexOfItem returns: 0 is the time row and 1 is the
        // notification switch. The cases in both listeners depend on it.
        settings.add(createSimpleItem(0, "提前时间", "", true));
        settings.add(createSwitchItem("消息通知", false, false));
        recyclerHelper.notifyDataSetChanged();


        // Names are taken in limitOptions order, so the dialog position which maps back to the
        // same LimitOptions.
        final List<String> optionNames = new ArrayList<>();
        for (int i = 0; i < limitOptions.size(); i++) {
            optionNames.add(limitOptions.get(i).getName());
        }

        recyclerHelper.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {


            @Override
            public void onItemClick(View v, int pos) {
                super.onItemClick(v, pos);
                SystemSet set = recyclerHelper.getItem(pos);
                int index = indexOfItem(set);
                switch (index) {
                    case 0:
                        String[] options = ListUtil.toStringArray(optionNames);

                        DialogUtils.showListDialog(getContext(), options, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String name = limitOptions.get(which).getName();
                                // Picking the second option, for example, stores its number in
                                // timeLimit and puts its name on row 0, which is then redrawn.
                                timeLimit = limitOptions.get(which).getNumber();

                                recyclerHelper.getList().get(0).rightMsg = name;
                                recyclerHelper.notifyItemChanged(0);
                                // Enables the action only once a time exists; it starts disabled
                                // at the end of initViews.
                                setActionEnabled(true);
                            }
                        });


                        break;
                }
            }
        });

        recyclerHelper.setCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemSet set = (SystemSet) buttonView.getTag();
                int index = indexOfItem(set);
                switch (index) {
                    case 1:
                        // Turning the switch on sets ifMsg to "1", calls setEditable(true) and
                        // shows the reasons list; turning it off sets "0" and calls refreshList.
                        ifMsg = isChecked ? "1" : "0";
                        setEditable(isChecked);

                        if (isChecked) {
                            showFootList("操作原因", reasons);
                        } else {
                            refreshList();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        setActionEnabled(false);
    }
}

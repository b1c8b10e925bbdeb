/*
 * Backs a form that sinks one forum topic for a chosen time. The arguments give the topic id,
 * reason strings and a Permissions parcelable whose adminDownTimeLimitOptions fill a list dialog.
 * Three rows are built: a time row, a float switch and a notification switch, which set timeLimit,
 * ifPush and ifMsg. submit checks for a reason when the form is editable and for a time, then
 * posts c=thread, a=topicDown with tid, timelimit, ifpush, ifmsg and an optional atccontent.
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
import com.alex.app.net.ContextResultConsumer;
import com.alex.app.net.RequestParams;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ListUtil;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SinkTopicFragment extends BaseSetFragment {

    private String topicId = null;

    private ArrayList<String> reasons;

    private ArrayList<LimitOptions> limitOptions;

    /**
     * Argument keys shared by newInstance and initViews; both must use the same key for each
     * value.
     */
    private static final String ARG_0 = "0";
    private static final String ARG_1 = "1";
    private static final String ARG_2 = "2";

    /**
     * Stays empty until a dialog option is picked, and submit refuses to post while it is empty.
     */
    private String timeLimit = "";
    /**
     * Sent as ifpush; it starts at "1" and then follows the switch at row index 1.
     */
    private String ifPush = "1";
    /**
     * Sent as ifmsg; it follows the switch at row index 2.
     */
    private String ifMsg = "0";

    private boolean defaultPush = true;

    public SinkTopicFragment() {
        super();
    }

    public static SinkTopicFragment newInstance(String topicId, ArrayList<String> reasons, Parcelable permissionsParcelable) {
        SinkTopicFragment fragment = new SinkTopicFragment();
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
            // A value of -1 means no reason is picked; otherwise it indexes reasons, so a value of
            // 0 sends the first reason.
            if (selectedIndex == -1) {
                ToastUtil.show("请选择原因", false);
                return;
            } else {
                reason = reasons.get(selectedIndex);
            }
        }

        // The time is checked only after the reason check has passed.
        if (TextUtils.isEmpty(timeLimit)) {
            ToastUtil.show("请选择压后时间", false);
        } else {
            HashMap<String, String> params = RequestParams.buildParams(
                    "tid", topicId,
                    "timelimit", timeLimit,
                    "ifpush", ifPush,
                    "ifmsg", ifMsg);

            // reason is empty when isEditable() is false, so atccontent is omitted.
            if (!TextUtils.isEmpty(reason)) {
                params.put("atccontent", reason);
            }
            params.put("c", "thread");
            params.put("a", "topicDown");

            // The response goes to a ContextResultConsumer built with the context and true, and
            // next adds nothing on top of it.
            ApiClient.postWithParamsAsync(this, new ContextResultConsumer<Result>(getContext(), true) {
                @Override
                public void next(Result result) throws Exception {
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
        // The Permissions parcelable must be present, or this line throws. Its down-time options
        // supply both the dialog names and the submitted numbers.
        limitOptions = (ArrayList<LimitOptions>) notImportant.adminDownTimeLimitOptions;

        super.initViews();
        // Rows are at index 0 for time, 1 for the float switch and 2 for the notification switch;
        // the cases below depend on this order.
        settings.add(createSimpleItem(0, "压后时间", "", true));
        settings.add(createSwitchItem("允许上浮", true, true));
        settings.add(createSwitchItem("消息通知", false, false));
        recyclerHelper.notifyDataSetChanged();

        // Names are kept in limitOptions order, so the dialog position which indexes the matching
        // option.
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
                                // Choosing option 0, for example, stores its number in timeLimit
                                // and shows its name on row 0.
                                timeLimit = limitOptions.get(which).getNumber();

                                recyclerHelper.getList().get(0).rightMsg = name;
                                recyclerHelper.notifyItemChanged(0);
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
                        // This switch changes only ifPush; it leaves editability and the reasons
                        // list alone.
                        ifPush = isChecked ? "1" : "0";
                        break;
                    case 2:
                        ifMsg = isChecked ? "1" : "0";
                        // Turning this switch on calls setEditable(true) and shows the reasons;
                        // turning it off calls refreshList.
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
        // The action stays disabled until a time option is picked.
        setActionEnabled(false);
    }
}

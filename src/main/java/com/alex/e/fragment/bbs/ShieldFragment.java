/*
 * Builds a form for shielding or unshielding a thread or post, and sends the request when the
 * fragment is about to be destroyed. initViews shows the action and a message-notification switch.
 * Turning the switch on makes the list editable and shows the reasons as a footer list to choose
 * from. onPreDestroy builds the request from tid, an optional pid, ifmsg and the chosen reason,
 * calling "shieldAdd" when shieldAction is 0 and "shieldCancel" otherwise. On success it passes
 * ToastUtil.show a listener that sends "RESULT_OK" and then "finish" to the host activity.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.ToastUtil;
import com.alex.e.base.BaseFragment.FragmentListener;
import com.alex.e.base.BaseSetFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;

import java.util.ArrayList;
import java.util.HashMap;

public class ShieldFragment extends BaseSetFragment {

    public int shieldAction;//0是屏蔽1是取消屏蔽
    private String tid = null;
    private String pid = null;
    private ArrayList<String> reasons;
    /**
     * Mirrors the notification switch and is sent as ifmsg "1" or "0".
     */
    private boolean ifMsg = false;

    /**
     * The keys "0" to "3" must match the reads in initViews.
     */
    public static ShieldFragment newInstance(String tid, String pid, ArrayList<String> reasons, int shieldAction) {
        ShieldFragment fragment = new ShieldFragment();
        Bundle bundle = new Bundle();
        bundle.putString("0", tid);
        bundle.putString("1", pid);
        bundle.putStringArrayList("2", reasons);
        bundle.putInt("3", shieldAction);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
        String atcContent = "";
        // A reason is needed only while the list is editable, that is while the switch is on. A
        // selectedIndex of -1 means none was picked, so a toast is shown and nothing is sent.
        if (isEditable()) {
            if (selectedIndex == -1) {
                ToastUtil.show("请选择原因", false);
                return;
            }
            atcContent = reasons.get(selectedIndex);
        }
        // atccontent stays empty when the switch is off.
        HashMap<String, String> params = RequestParams.buildParams("tid", tid, "atccontent", atcContent);
        if (ifMsg)
            params.put("ifmsg", "1");
        else
            params.put("ifmsg", "0");
        // pid is added only when present; without it the request carries only tid.
        if (!TextUtils.isEmpty(pid))
            params.put("pid", pid);
        // The controller and action travel as ordinary post parameters, next to the form fields.
        params.put("c", "thread");
        params.put("a", shieldAction == 0 ? "shieldAdd" : "shieldCancel");
        ApiClient.postWithParamsAsync(this, new ResultConsumer() {

            public void onResult(Result result) throws Exception {
                // Only "operate_prompt_success" gets the toast with the callback; every other
                // result goes to ResultHandler.
                if (TextUtils.equals("operate_prompt_success", result.action)) {
                    ToastUtil.show(result.value, true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The activity may be gone by the time the listener runs. When it is
                            // present, "RESULT_OK" is sent before "finish".
                            if (getActivity() != null) {
                                ((FragmentListener) getActivity()).onStringResult("RESULT_OK");
                                ((FragmentListener) getActivity()).onStringResult("finish");
                            }

                        }
                    });
                } else
                    ResultHandler.handleResult(ShieldFragment.this.getContext(), result);
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }

        }, params);
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        tid = bundle.getString("0");
        pid = bundle.getString("1");
        reasons = bundle.getStringArrayList("2");
        shieldAction = bundle.getInt("3");
        super.initViews();
        // Row 0 shows the action and row 1 is the switch; the checked listener relies on index 1.
        settings.add(createItemWithDivider(0, "操作选项", shieldAction == 0 ? "屏蔽" : "取消屏蔽", true, false));
        settings.add(createSwitchItem("消息通知", false, false));
        recyclerHelper.notifyDataSetChanged();

        recyclerHelper.setCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemSet systemSet = (SystemSet) buttonView.getTag();
                switch (indexOfItem(systemSet)) {
                    case 1:
                        // Turning the switch off calls refreshList to remove the footer list, and
                        // with editing off onPreDestroy sends an empty reason.
                        ifMsg = isChecked;
                        setEditable(isChecked);
                        if (isChecked)
                            showFootList("操作原因", reasons);
                        else
                            refreshList();
                        break;
                }
            }
        });
    }

}

/*
 * Builds a form for ending a reward thread and sends the choice when the fragment is about to be
 * destroyed. initViews turns the Reward's mandatory end-type options into an operation-type row,
 * followed by a yes/no message-notification row. Picking an option updates selectedNum and shows
 * or hides the notification row, based on that option's notice setting. The notification row sets
 * noticeStatus. onPreDestroy posts tid, selectedNum and noticeStatus as "rewardEnd". On success it
 * shows a toast and passes the returned value to the host activity.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextResultConsumer;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.alex.e.base.BaseFragment.FragmentListener;
import com.alex.e.base.BaseSetFragment;
import com.alex.e.bean.bbs.Reward;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardEndFragment extends BaseSetFragment {

    /**
     * Holds at least one entry once initViews gets past its check; the picker indexes into it by
     * the dialog position.
     */
    private List<Reward.MandatoryEndTypeOptioinsBean> endTypeOptions;
    private int selectedNum;
    /**
     * 1 means notify and 0 means don't. It starts at 1 to match the "是" label that the
     * notification row shows at first.
     */
    private int noticeStatus = 1;
    private String tid;


    /**
     * The keys "0" and "1" must match the reads in initViews; the Parcelable is read back as a
     * Reward.
     */
    public static RewardEndFragment newInstance(Parcelable reawrd, String tid) {

        Bundle args = new Bundle();
        args.putParcelable("0", reawrd);
        args.putString("1", tid);

        RewardEndFragment fragment = new RewardEndFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPreDestroy() {
        // noticeStatus is sent even while the notification row is hidden, and then carries
        // whatever value it last had.
        HashMap<String, String> map = RequestParams.buildParams("tid", tid, "type", String.valueOf(selectedNum), "notice_status", String.valueOf(noticeStatus));
        // ioToMain moves the result handling to the main thread, where the toast and the
        // host-activity callback run.
        ApiClient.getApi().requestWithParams("thread", "rewardEnd", map).compose(RxSchedulers.ioToMain()).doOnNext(new ContextResultConsumer(getContext()) {
            public void onResult(Result result) throws Exception {
                // Only "operate_parse_success" triggers the toast and the callback; this method
                // does nothing for other actions.
                if (TextUtils.equals(result.action, "operate_parse_success")) {
                    ToastUtil.show("结束悬赏成功");
                    ((FragmentListener) RewardEndFragment.this.getActivity()).onFragCallback(new FragCallback(result.value));
                }
            }

            @Override
            public void next(Object o) throws Exception {
                // Each emitted item is cast to Result, so an item of another type throws here.
                onResult((Result) o);
            }
        }).subscribe(new NoOpSubscriber<Result>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        final Reward reward = getArguments().getParcelable("0");
        tid = getArguments().getString("1");
        // The first option supplies the default label and number, so a missing Reward or an empty
        // option list finishes the host activity before any rows are built.
        if (reward == null || reward.getMandatoryEndTypeOptioins() == null || reward.getMandatoryEndTypeOptioins().size() <= 0) {
            getActivity().finish();
            return;
        }
        endTypeOptions = reward.getMandatoryEndTypeOptioins();
        final List<String> names = new ArrayList<>();
        // names[i] is the label for endTypeOptions[i], so the dialog's which value indexes
        // straight into the options.
        for (int i = 0; i < endTypeOptions.size(); i++)
            names.add(endTypeOptions.get(i).getName());

        // Row 0 is the operation type and row 1 is the notification toggle; both are later reached
        // by these fixed positions.
        settings.add(createSimpleItem(0, "操作类型", endTypeOptions.get(0).getName(), true));
        settings.add(createSimpleItem(0, "消息通知", "是", false));
        recyclerHelper.notifyDataSetChanged();
        // The first option is the default. The two lines below set row 0's bottom divider and row
        // 1's visibility from whether that option's noticeSetStatus is 1. For example, a status of
        // 0 hides the notification row and drops the divider.
        selectedNum = endTypeOptions.get(0).getNum();
        ((SystemSet) recyclerHelper.getList().get(0)).dividerBottom = (endTypeOptions.get(0).getNoticeSetStatus() == 1);
        ((SystemSet) recyclerHelper.getList().get(1)).visibility = (endTypeOptions.get(0).getNoticeSetStatus() == 1);

        recyclerHelper.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {

            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                final SystemSet item = (SystemSet) recyclerHelper.getItemAt(position);
                // indexOfItem maps the tapped row back to its place in settings, so case 0 is the
                // type row and case 1 is the notification row.
                switch (indexOfItem(item)) {
                    case 0:
                        DialogUtils.showListDialog(getContext(), names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ((SystemSet) recyclerHelper.getList().get(0)).rightMsg = endTypeOptions.get(which).getName();
                                ((SystemSet) recyclerHelper.getList().get(0)).dividerBottom = (endTypeOptions.get(which).getNoticeSetStatus() == 1);
                                ((SystemSet) recyclerHelper.getList().get(1)).visibility = (endTypeOptions.get(which).getNoticeSetStatus() == 1);
                                // Picking the third entry (which == 2), for example, copies that
                                // option's name and num. noticeStatus is left as it was even if
                                // the row becomes hidden.
                                selectedNum = endTypeOptions.get(which).getNum();
                                // The label, divider and visibility of both rows may have changed,
                                // so the whole list is refreshed.
                                recyclerHelper.notifyDataSetChanged();
                            }
                        });
                        break;
                    case 1:
                        DialogUtils.showOptionsDialog(getContext(), new String[]{"是", "否"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((SystemSet) recyclerHelper.getList().get(1)).rightMsg = which == 0 ? "是" : "否";
                                // The first choice (which == 0) maps to 1 and the second to 0,
                                // matching the labels in the array above.
                                noticeStatus = which == 0 ? 1 : 0;
                                // Only the notification row changed, so only position 1 is
                                // redrawn.
                                recyclerHelper.notifyItemChanged(1);
                            }
                        });
                        break;
                }
            }
        });
    }
}

/*
 * Builds a settings-style form for assessing a reward post and sends the result when the fragment
 * is about to be destroyed. initViews reads the Reward, post id and winner name from the arguments
 * and builds three rows: assessment type, winner and reward content. Tapping the first row opens a
 * picker that switches between the best-post and ardent-post options, updating rows 0 and 2 and
 * the type field together. onPreDestroy sends pid and type as the "rewardAdd" request. On success
 * it shows a toast and hands the returned value and pid to the host activity. type is the state
 * the picker and the request share; it starts at 1 and becomes 2 for the second option.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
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
import com.alex.e.R;
import com.alex.e.base.BaseFragment.FragmentListener;
import com.alex.e.base.BaseSetFragment;
import com.alex.e.bean.bbs.Reward;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardAddFragment extends BaseSetFragment {

    private List<String> postNames;
    private Reward reward;
    private int type;
    private String pid;
    private String winnerName;

    /**
     * The argument keys "0", "1" and "2" must match the reads in initViews, which reads the
     * Parcelable back as a Reward.
     */
    public static RewardAddFragment newInstance(Parcelable reawrd, String pid, String name) {

        Bundle args = new Bundle();
        args.putParcelable("0", reawrd);
        args.putString("1", pid);
        args.putString("2", name);
        RewardAddFragment fragment = new RewardAddFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPreDestroy() {
        // Only pid and type go to the server; winnerName is shown in the form but never sent.
        HashMap<String, String> map = RequestParams.buildParams("pid", pid, "type", String.valueOf(type));
        // ioToMain runs the request off the main thread and delivers the result on it, so the
        // toast and activity callback in doOnNext touch the UI from the main thread.
        ApiClient.getApi().requestWithParams("thread", "rewardAdd", map).compose(RxSchedulers.ioToMain()).doOnNext(new ContextResultConsumer(getContext()) {
            public void onResult(Result result) throws Exception {
                // Only the "operate_parse_success" action gives a toast and a callback; this
                // method does nothing else for any other action.
                if (TextUtils.equals(result.action, "operate_parse_success")) {
                    // The host activity must implement FragmentListener, or the cast on the next
                    // line throws ClassCastException.
                    ToastUtil.show("悬赏评定成功");
                    ((FragmentListener) RewardAddFragment.this.getActivity()).onFragCallback(new FragCallback(result.value, pid));
                }
            }

            @Override
            public void next(Object o) throws Exception {
                // Each emitted item is cast to Result before handling, so an item of another type
                // would throw here.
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
        reward = getArguments().getParcelable("0");
        pid = getArguments().getString("1");
        winnerName = getArguments().getString("2");
        // With no Reward there is nothing to assess, so the host activity is finished and no rows
        // or listeners are set up.
        if (reward == null) {
            getActivity().finish();
            return;
        }
        // A type of 1 matches the best-post option that row 0 shows by default; the picker keeps
        // the two in step.
        type = 1;
        // Index 0 is the best-post name and index 1 is the ardent-post name; the dialog's which
        // value relies on this order.
        postNames = new ArrayList<>();
        postNames.add(reward.getBestPostName());
        postNames.add(reward.getArdentPostName());

        // The rows sit at positions 0, 1 and 2 in this order, and the picker writes to positions 0
        // and 2 directly, so reordering these adds would break it.
        settings.add(createSimpleItem(0, "评定类型", reward.getBestPostName(), true));
        settings.add(createSimpleItem(0, "获奖网友", winnerName, true));
        settings.add(createItemWithColor(0, "奖励内容", reward.getBestPostDescr(), false, ContextCompat.getColor(getContext(), R.color.color_f4606c)));
        recyclerHelper.notifyDataSetChanged();

        recyclerHelper.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {

            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                final SystemSet item = (SystemSet) recyclerHelper.getItemAt(position);
                // indexOfItem maps the tapped row back to its place in settings. Only row 0 opens
                // the picker; taps on the winner and content rows are ignored.
                switch (indexOfItem(item)) {
                    case 0:
                        DialogUtils.showListDialog(getContext(), postNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // For example, picking the second entry (which == 1) puts the
                                // ardent name in row 0 and its description in row 2, and sets type
                                // to 2. Any which other than 0 takes the else branch.
                                if (which == 0) {
                                    ((SystemSet) recyclerHelper.getList().get(0)).rightMsg = reward.getBestPostName();
                                    ((SystemSet) recyclerHelper.getList().get(2)).rightMsg = reward.getBestPostDescr();
                                    type = 1;
                                } else {
                                    ((SystemSet) recyclerHelper.getList().get(0)).rightMsg = reward.getArdentPostName();
                                    ((SystemSet) recyclerHelper.getList().get(2)).rightMsg = reward.getArdentPostDescr();
                                    type = 2;
                                }
                                // The rows are changed in place, so the adapter has to be told
                                // before the new text shows.
                                recyclerHelper.notifyDataSetChanged();
                            }
                        });
                        break;
                }
            }
        });
    }

}

/*
 * A settings-style screen built on BaseSetFragment that sends a request to delete either a whole
 * thread or a single reply. newInstance packs a "tid&fid&role" string, the reply id, the reason
 * list, a callback code and a Permissions parcel into numbered argument keys, and initViews
 * unpacks them and builds the rows. The row and switch listeners set deleteFlag, notifyFlag and
 * banDays, which onActionClick later sends as ifdel, ifmsg and bandaynum. The requesting flag
 * stops a second tap from starting another request until the first one terminates.
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.base.BaseFragment;
import com.alex.e.base.BaseSetFragment;
import com.alex.e.bean.bbs.LimitOptions;
import com.alex.e.bean.bbs.Permissions;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.EventPoster;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeleteThreadFragment extends BaseSetFragment {
    /**
     * Reason texts from argument "2"; when the list is editable, selectedIndex picks one of them
     * as the reason.
     */
    private ArrayList<String> reasons;
    /**
     * Filled only for role 1, in the same order as the list dialog's option names, so the dialog's
     * which index maps straight back to a LimitOptions entry.
     */
    private ArrayList<LimitOptions> banOptions;

    /**
     * Sent as "0"/"1" strings; both start at "0" and change only through the switch listener.
     */
    private String deleteFlag, notifyFlag;
    /**
     * Stays 0 unless role is 1, in which case initViews seeds it from the default ban option's
     * number.
     */
    private int banDays;
    private String threadId, postId, forumId;
    private int role, callbackCode;
    /**
     * True while a delete request is in flight; it is reset in the subscriber's onTerminate.
     */
    private boolean requesting;

    public DeleteThreadFragment() {
        this.forumId = null;
        this.threadId = null;
        this.postId = null;
        this.deleteFlag = "0";
        this.notifyFlag = "0";
    }

    /**
     * ids must have the form "tid&fid&role" because initViews splits it on "&" and reads three
     * parts; the other values are read back by the same keys.
     */
    public static DeleteThreadFragment newInstance(String ids, String postId, ArrayList<String> reasons, int code, Parcelable permissions) {
        Bundle args = new Bundle();
        DeleteThreadFragment fragment = new DeleteThreadFragment();
        args.putString("0", ids);
        args.putString("1", postId);
        args.putInt("3", code);
        args.putStringArrayList("2", reasons);
        args.putParcelable("4", permissions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActionClick() {
        super.onActionClick();
        // The reason stays empty unless the notification switch made the list editable, in which
        // case a choice is required before anything is sent.
        String reason = "";
        if (this.isEditable()) {
            if (this.selectedIndex == -1) {
                ToastUtil.show("请选择原因", false);
                return;
            }
            reason = this.reasons.get(this.selectedIndex);
        }
        // While a request is pending, further taps do nothing.
        if (!this.requesting) {
            this.requesting = true;
            HashMap<String, String> params = RequestParams.buildParams("tid", this.threadId, "atccontent", reason);
            params.put("ifdel", this.deleteFlag);
            params.put("ifmsg", this.notifyFlag);
            params.put("bandaynum", String.valueOf(this.banDays));
            String module;
            String action;
            // A non-empty postId selects reply deletion, which also needs fid and pid. Without
            // one, the whole thread is deleted using only the tid-based params.
            if (!TextUtils.isEmpty(this.postId)) {
                module = "posts";
                action = "replyDelete";
                params.put("fid", this.forumId);
                params.put("pid", this.postId);
            } else {
                module = "thread";
                action = "topicDelete";
            }
            // Results are delivered on the schedulers set by applySchedulers and are dropped once
            // the view is destroyed. doOnNext handles each result, and the subscriber only clears
            // requesting so another tap can send again.
            ApiClient.getApi().request(module, action, params).compose(RxSchedulers.applySchedulers()).compose(this.bindUntilDestroyView()).doOnNext(new ResultConsumer() {
                public void onResult(Result result) throws Exception {
                    // The parse-success action is handled only for replies. It hands the activity
                    // callbackCode together with totalPage from the result value, then posts a
                    // delete event of type 1. For a thread deletion this action has no effect.
                    if (TextUtils.equals(result.action, "operate_parse_success")) {
                        if (!TextUtils.isEmpty(postId)) {
                            ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback(callbackCode, JsonUtil.getString(result.value, "totalPage")));
                            EventPoster.postDeleteEvent(1, threadId, postId);
                        }
                    } else if (TextUtils.equals(result.action, "operate_prompt_success")) {
                        // The prompt-success action is handled only for thread deletion. It shows
                        // the message, and only when the dialog is clicked does it report
                        // RESULT_OK and post a delete event of type 0.
                        if (TextUtils.isEmpty(postId)) {
                            ToastUtil.show(result.value, true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    // The click can arrive after the fragment has detached, so the
                                    // activity is checked before it is cast.
                                    if (getActivity() != null) {
                                        ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback("RESULT_OK"));
                                        EventPoster.postDeleteEvent(0, threadId, postId);
                                    }
                                }
                            });
                        }
                    }

                }

                @Override
                public void next(Object o) throws Exception {
                    // The base consumer's next forwards each emission here as a Result.
                    onResult((Result) o);
                }
            }).subscribe(new NoOpSubscriber<Result>() {
                @Override
                public void onTerminate() {
                    super.onTerminate();
                    requesting = false;
                }
            });
        }

    }

    @Override
    protected void initViews() {
        // The arguments are read into fields before super.initViews and before any row is added,
        // because the rows and listeners below depend on role, reasons and permissions.
        Bundle args = getArguments();
        // "0" holds "tid&fid&role"
        String ids = args.getString("0");
        // For example, "123&45&1" gives threadId "123", forumId "45" and role 1. A string with
        // fewer than three parts throws ArrayIndexOutOfBoundsException, and a non-numeric role
        // throws NumberFormatException.
        String[] idArr = ids.split("&");
        this.threadId = idArr[0];
        this.forumId = idArr[1];
        this.reasons = args.getStringArrayList("2");
        this.role = Integer.valueOf(idArr[2]);
        this.postId = args.getString("1");
        this.callbackCode = args.getInt("3");
        Permissions permissions = args.getParcelable("4");
        super.initViews();
        // Only role 1 gets the ban-days row. It takes index 0, which shifts the two switches to
        // indices 1 and 2; that is why the checked listener has two index tables.
        if (this.role == 1) {
            LimitOptions banDayDefaultOption = permissions.adminBanDayDefaultOption;
            this.banOptions = (ArrayList<LimitOptions>) permissions.adminBanDayOptions;
            final List<String> options = new ArrayList<>();
            for (int i = 0; i < this.banOptions.size(); i++) {
                options.add(this.banOptions.get(i).getName());
            }
            // The row shows the default option's name, and banDays is set to match it, so sending
            // without opening the dialog uses the default.
            this.settings.add(this.createSimpleItem(0, "全局禁言", banDayDefaultOption.getName(), true));
            this.banDays = Integer.valueOf(banDayDefaultOption.getNumber());
            this.recyclerHelper.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    SystemSet set = (SystemSet) recyclerHelper.getItem(position);
                    // The ban-days row is index 0, the only row with a click action; the switch
                    // rows are handled by the checked listener.
                    int idx = indexOfItem(set);
                    switch (idx) {
                        case 0:
                            DialogUtils.showListDialog(getContext(), options, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    // For example, picking which = 2 parses banOptions[2]'s number
                                    // into banDays, copies options[2] into row 0's right text and
                                    // redraws only that row.
                                    banDays = Integer.valueOf(banOptions.get(which).getNumber());
                                    ((SystemSet) recyclerHelper.getData().get(0)).rightMsg = options.get(which);
                                    recyclerHelper.notifyItemChanged(0);
                                    setActionEnabled(true);
                                }
                            });
                            break;
                    }
                }
            });
        }
        // These switches always come after any ban row: at indices 0 and 1 for other roles, and at
        // 1 and 2 for role 1.
        this.settings.add(this.createSwitchItem("扣除积分", false, true));
        this.settings.add(this.createSwitchItem("消息通知", false, false));
        this.recyclerHelper.notifyDataSetChanged();
        this.recyclerHelper.setCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each switch carries its SystemSet as the view tag; indexOfItem maps it to a row
                // position.
                SystemSet object = (SystemSet) buttonView.getTag();
                if (role == 1) {
                    switch (indexOfItem(object)) {
                        case 1:
                            deleteFlag = isChecked ? "1" : "0";
                            break;
                        case 2:
                            notifyFlag = isChecked ? "1" : "0";
                            // Turning notification on makes the reason list editable and shows it,
                            // so onActionClick then requires a selection. Turning it off refreshes
                            // the list back to its plain rows.
                            DeleteThreadFragment.this.setEditable(isChecked);
                            if (isChecked) {
                                DeleteThreadFragment.this.showFootList("操作原因", DeleteThreadFragment.this.reasons);
                            } else {
                                DeleteThreadFragment.this.refreshList();
                            }
                            break;
                    }
                } else {
                    // For roles other than 1 there is no ban row, so the delete switch is index 0
                    // and the notification switch is index 1.
                    switch (indexOfItem(object)) {
                        case 0:
                            deleteFlag = isChecked ? "1" : "0";
                            break;
                        case 1:
                            notifyFlag = isChecked ? "1" : "0";
                            DeleteThreadFragment.this.setEditable(isChecked);
                            if (isChecked) {
                                DeleteThreadFragment.this.showFootList("操作原因", DeleteThreadFragment.this.reasons);
                            } else {
                                DeleteThreadFragment.this.refreshList();
                            }
                            break;
                    }
                }

            }
        });
        // The action starts enabled, because the default flags with an empty reason are already a
        // valid request.
        this.setActionEnabled(true);
    }
}

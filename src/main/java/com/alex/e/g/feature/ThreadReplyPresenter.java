/*
 * Turns moderation and menu choices on a thread detail screen into either a launched screen (built
 * by SimpleActivity from a numeric screen code, some started for a result under a request code) or
 * a direct API call, and sends outcomes back to the attached ListDetailView. Each API call follows
 * the same chain: request, bind to the lifecycle, apply schedulers, inspect the Result in a
 * ResultConsumer, then subscribe with a NoOpSubscriber. The presenter keeps a reused page popup
 * plus two flags for the favourite toggle. Callers should seed the favourite state with
 * setCollected before toggleCollection so the right add or delete action is chosen.
 */
package com.alex.e.g.feature;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.bbs.Permissions;
import com.alex.e.bean.bbs.Reward;
import com.alex.e.bean.bbs.ThreadTypeWrapper;
import com.alex.e.bean.misc.Result;
import com.alex.e.j.contract.ListDetailView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.g.base.ContextPresenter;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.EventPoster;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.e.view.ThreadPagePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter for a thread's reply list and detail, bound to a ListDetailView through
 * ContextPresenter.
 */
public class ThreadReplyPresenter extends ContextPresenter<ListDetailView> {

    /**
     * Created lazily on the first showPopup call and reused afterwards, so its listener is
     * attached only once.
     */
    private ThreadPagePopup popup;
    /**
     * Whether the thread is in the user's favourites; it picks the add or delete action and flips
     * only after a successful response.
     */
    private boolean collected;
    /**
     * True while a favourite request is in flight, so repeated taps cannot send overlapping add or
     * delete calls.
     */
    private boolean collecting;

    public ThreadReplyPresenter(ListDetailView view) {
        super(view);
    }

    /**
     * 处理管理操作：1屏蔽或举报，2删除，3帖内置顶
     *
     * @param type 为1时删除的是回复，否则删除的是主题
     * @param id   操作类型
     */
    public void handleModerateAction(
            int type, int id,
            int page, ThreadTypeWrapper bean,
            final String tid, String extra, final String fid, final Permissions p, final ArrayList<String> fileList) {
        // Case 1 shields or reports, case 2 deletes, and case 3 toggles in-thread pinning; any
        // other id does nothing.
        switch (id) {
            //屏蔽
            case 1:
                // Users with shield permission go to the shield screen for a result; everyone else
                // goes to the report screen with no result expected.
                if (p != null && p.adminShieldPermission == 1) {
                    // The shield screen gets the bean's pid whenever it is non-empty, with no
                    // realPosition check.
                    String pid = (bean == null || TextUtils.isEmpty(bean.pid)) ? null : bean.pid;
                    Intent intent = SimpleActivity.newIntentWithList(getContext(), 15, tid, pid, fileList);
                    startActivityForResult2(intent, 412);
                } else {
                    // Unlike the shield branch, a bean whose realPosition is 0 is reported without
                    // a pid, so the report screen receives only the tid.
                    String pid = (bean != null && bean.realPosition != 0 && !TextUtils.isEmpty(bean.pid)) ? bean.pid : null;
                    Intent intent = SimpleActivity.newIntentWithStrings(getContext(), 6, tid, pid);
                    startActivity(intent);
                }
                break;
            //删除
            case 2:
                //当前为管理员
                if (p.adminThreadDeletePermission == 1) {
                    // Packs three values into one string for the delete screen, e.g. tid "88", fid
                    // "5" and adminBanPermission 1 give "88&5&1".
                    String flag = tid + "&" + fid + "&" + p.adminBanPermission;
                    String pid = null;
                    // Set in both branches below: 403 when a specific reply is targeted, 300 when
                    // the whole thread is, so the returned result can be told apart.
                    int requestCode;
                    //回复列表存在该回复，直接发送pid
                    if (bean != null && bean.realPosition != 0 && !TextUtils.isEmpty(bean.pid)) {
                        pid = bean.pid;
                        requestCode = 403;
                    } else
                        requestCode = 300;
                    Intent intent = SimpleActivity.newIntentWithListIntParcel(getContext(), 7, flag, pid, fileList, page, p);
                    // Started for a result so that, after the admin delete screen finishes, the
                    // returned result can be matched to the 403 or 300 code chosen above.
                    startActivityForResult2(intent, requestCode);
                } else if (p.userThreadDeletePermission == 1 && type != 1) {
                    //是当前普通用户，直接发送请求
                    DialogUtils.showDialog(getContext(), "提示", "确定要删除此主题吗？", "确定删除", "再想想", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both flags are sent as "0"; the topic is identified by tid alone.
                            HashMap<String, String> map = RequestParams.buildParams("tid", tid, "ifdel", "0", "ifmsg", "0");
                            ApiClient.getApi().request("thread", "topicDelete", map)
                                    .compose(RxSchedulers.applySchedulers())
                                    .compose(bindLifecycle())
                                    .doOnNext(new ResultConsumer() {
                                        public void onResult(Result result) throws Exception {
                                            // On success the thread is gone, so a delete event for
                                            // the tid is posted and the detail view is switched to
                                            // its empty state before the generic result handling
                                            // runs.
                                            if (TextUtils.equals("operate_prompt_success", result.action)) {
                                                //操作成功，通知一下
                                                EventPoster.postDeleteEvent(0, tid, null);
                                                ((ListDetailView) view).showDetailEmpty();
                                            }
                                            // Runs for every response, success or not, so server
                                            // messages still reach the user.
                                            ResultHandler.handleResult(getContext(), result);
                                        }

                                        @Override
                                        public void next(Object o) throws Exception {
                                            // The stream emits untyped objects; next casts each to
                                            // Result and hands it to onResult.
                                            onResult((Result) o);
                                        }
                                    })
                                    .subscribe(new NoOpSubscriber());
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                } else if (bean.userReplyDeletePermission == 1 && type == 1) {
                    DialogUtils.showConfirmDialog(getContext(), "是否确定删除？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reply deletion sends the same base params as topic deletion plus fid
                            // and the reply's pid.
                            HashMap<String, String> map = RequestParams.buildParams("tid", tid, "ifdel", "0", "ifmsg", "0");
                            map.put("fid", fid);
                            map.put("pid", bean.pid);
                            ApiClient.getApi().request("posts", "replyDelete", map).compose(bindLifecycle()).compose(RxSchedulers.applySchedulers()).doOnNext(new ResultConsumer() {
                                public void onResult(Result result) throws Exception {
                                    LogUtil.logMessage(result.toString());
                                    // Reply deletion's success action is "operate_parse_success",
                                    // not the "operate_prompt_success" used by the other calls.
                                    if (TextUtils.equals("operate_parse_success", result.action)) {
                                        // The server returns the new page count after the
                                        // deletion; it is passed with the current page so the view
                                        // can reload the right page.
                                        String totalPage = JsonUtil.getString(result.value, "totalPage");
                                        //通知回复列表刷新页面
                                        ((ListDetailView) view).showDetailError(page, totalPage);
                                    }
                                    ResultHandler.handleResult(getContext(), result);
                                }

                                @Override
                                public void next(Object o) throws Exception {
                                    onResult((Result) o);
                                }
                            }).subscribe(new NoOpSubscriber());
                        }
                    });
                }
                break;
            //设为内置置顶
            case 3:
                // The request asks for the opposite of the current state: isTop 0 sends type
                // "add", any other value sends "delete".
                boolean check = (bean.isTop == 0);
                HashMap<String, String> map = RequestParams.buildParams("tid", tid);
                map.put("pid", bean.pid);
                if (check) {
                    map.put("type", "add");
                } else {
                    map.put("type", "delete");
                }
                ApiClient.getApi().request("thread", "toppedEdit", map)
                        .compose(bindLifecycle())
                        .compose(RxSchedulers.applySchedulers())
                        .doOnNext(new ResultConsumer() {
                            public void onResult(Result result) throws Exception {
                                // Only on success is the server's message shown and the detail
                                // refreshed; failures produce no feedback here.
                                if (TextUtils.equals("operate_prompt_success", result.action)) {
                                    DialogUtils.showMessageWithText(getContext(), result.value, "确认");
                                    ((ListDetailView) view).refreshDetail();
                                }
                            }

                            @Override
                            public void next(Object o) throws Exception {
                                onResult((Result) o);
                            }
                        })
                        .subscribe(new NoOpSubscriber());
                break;
        }
    }

    /**
     * Builds the long-press menu for one reply from the viewer's permissions and the reply's
     * state, then acts on the chosen label.
     */
    public void showReplyMenu(Context c, final ThreadTypeWrapper bean, final Reward reward,
                              final String tid, final String fid, final int page, final Permissions p, final ArrayList<String> fileList) {
        // Items are added conditionally, so a position in the dialog has no fixed meaning; the
        // click handler maps the index back to its label.
        final List<String> items = new ArrayList<>();
        //悬赏结果评定
        if (reward != null && (reward.getStatusNum() == 1 && bean.rewardSetStatus == 1)) {
            items.add("悬赏结果评定");
        }
        //删除
        if (p.adminThreadDeletePermission == 1 || bean.userReplyDeletePermission == 1) {
            items.add("删除此回复");
        }
        //屏蔽
        if (p.adminShieldPermission == 1) {
            // The label reflects the current shield state, but both labels lead to the same shield
            // screen, which receives ifshield.
            items.add(bean.ifshield == 0 ? "屏蔽此回复" : "取消屏蔽此回复");
        }
        if (p.adminTopPostPermission == 1) {
            items.add(bean.isTop == 0 ? "设为帖内置顶" : "取消帖内置顶");
        }
        //举报
        items.add("举报此回复");

        DialogUtils.showListDialog(c, items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Switching on the label text ties these cases to the strings added above; a label
                // changed in one place and not the other is silently ignored.
                switch (items.get(which)) {
                    case "删除此回复":
                        // Unlike handleModerateAction, the admin path here always passes the
                        // reply's pid and uses request code 403, since the menu targets one reply.
                        if (p.adminThreadDeletePermission == 1) {
                            String flag = tid + "&" + fid + "&" + p.adminBanPermission;
                            String pid = bean.pid;
                            Intent intent = SimpleActivity.newIntentWithListIntParcel(getContext(), 7, flag, pid, fileList, page, p);
                            startActivityForResult2(intent, 403);
                        } else {
                            DialogUtils.showConfirmDialog(getContext(), "是否确定删除？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    HashMap<String, String> map = RequestParams.buildParams("tid", tid, "ifdel", "0", "ifmsg", "0");
                                    map.put("fid", fid);
                                    map.put("pid", bean.pid);
                                    ApiClient.getApi().request("posts", "replyDelete", map).compose(bindLifecycle()).compose(RxSchedulers.applySchedulers()).doOnNext(new ResultConsumer() {
                                        public void onResult(Result result) throws Exception {
                                            LogUtil.logMessage(result.toString());
                                            if (TextUtils.equals("operate_parse_success", result.action)) {
                                                String totalPage = JsonUtil.getString(result.value, "totalPage");
                                                //通知回复列表刷新页面
                                                ((ListDetailView) view).showDetailError(page, totalPage);
                                            }
                                            ResultHandler.handleResult(getContext(), result);
                                        }

                                        @Override
                                        public void next(Object o) throws Exception {
                                            onResult((Result) o);
                                        }
                                    }).subscribe(new NoOpSubscriber());
                                }
                            });
                        }
                        break;
                    case "屏蔽此回复":
                    case "取消屏蔽此回复":
                        // An empty pid is normalised to null before it goes into the intent.
                        String pid = TextUtils.isEmpty(bean.pid) ? null : bean.pid;
                        // Passes the reply's current ifshield value so the shield screen knows
                        // whether to shield or unshield.
                        Intent intent = SimpleActivity.newIntentWithListAndInt(getContext(), 15, tid, pid, fileList, bean.ifshield);
                        startActivityForResult2(intent, 412);
                        break;
                    case "举报此回复":
                        // Reuses the pid and intent variables declared in the shield case; as in
                        // handleModerateAction, realPosition 0 means no pid is sent.
                        pid = (bean != null && bean.realPosition != 0 && !TextUtils.isEmpty(bean.pid)) ? bean.pid : null;
                        intent = SimpleActivity.newIntentWithStrings(getContext(), 6, tid, pid);
                        startActivity(intent);
                        break;
                    case "悬赏结果评定":
                        pid = TextUtils.isEmpty(bean.pid) ? null : bean.pid;
                        // Opens the reward-judging screen with the reply's pid, the bean's name
                        // and the Reward, started for a result under 407.
                        intent = SimpleActivity.newIntentWithStringsAndParcel(getContext(), 81, pid, bean.name, reward);
                        startActivityForResult2(intent, 407);
                        break;
                    case "设为帖内置顶":
                    case "取消帖内置顶":
                        // Same toggle as case 3 of handleModerateAction: isTop 0 requests "add",
                        // anything else "delete".
                        boolean check = (bean.isTop == 0);
                        HashMap<String, String> map = RequestParams.buildParams("tid", tid);
                        map.put("pid", bean.pid);
                        if (check) {
                            map.put("type", "add");
                        } else {
                            map.put("type", "delete");
                        }
                        ApiClient.getApi().request("thread", "toppedEdit", map)
                                .compose(bindLifecycle())
                                .compose(RxSchedulers.applySchedulers())
                                .doOnNext(new ResultConsumer() {
                                    public void onResult(Result result) throws Exception {
                                        if (TextUtils.equals("operate_prompt_success", result.action)) {
                                            DialogUtils.showMessageWithText(getContext(), result.value, "确认");
                                            ((ListDetailView) view).refreshDetail();
                                        }
                                    }

                                    @Override
                                    public void next(Object o) throws Exception {
                                        onResult((Result) o);
                                    }
                                })
                                .subscribe(new NoOpSubscriber());
                        break;
                }
            }
        });
    }

    /**
     * 显示分页悬浮窗
     * @param view View
     * @param total 总页数
     * @param current 当前页
     */
    public void showPopup(View view, int total, int current) {
        // The total and current passed here are used for construction only on first use; later
        // calls pass them to show instead.
        if (popup == null) {
            popup = new ThreadPagePopup(getContext(), total, current);
            // Dismissing the popup asks the view to load more; choosing an entry opens that page.
            popup.setOnPageSelectListener(new ThreadPagePopup.OnPageSelectListener() {
                @Override
                public void onDismiss() {
                    ((ListDetailView) ThreadReplyPresenter.this.view).loadMore();
                }

                @Override
                public void onClick(View view, int page) {
                    //回调到view处理数据的回复
                    ((ListDetailView) ThreadReplyPresenter.this.view).showDetailPage(page + 1);
                }
            });
        }
        // Runs on every call with fresh total and current values, so the reused popup shows
        // up-to-date paging.
        popup.show(view, total, current);
    }

    /**
     * Adds or removes the thread from favourites according to the collected flag, flipping the
     * flag only when the server reports success.
     */
    public void toggleCollection(String tid) {
        // A call made while another is in flight is dropped, not queued.
        if (collecting) {
            return;
        }
        // With collected false the "userCollectionThreadAdd" action is sent; after a successful
        // add, collected becomes true and the next call sends "userCollectionThreadDel".
        String action = collected ? "userCollectionThreadDel" : "userCollectionThreadAdd";
        ApiClient.getApi().request("thread", action, RequestParams.buildParams("tid", tid))
                                   .compose(bindLifecycle())
                                   .compose(RxSchedulers.applySchedulers())
                                   .doOnNext(new ResultConsumer() {
                                       public void onResult(Result result) throws Exception {
                                           // Runs before the success check, so the user sees the
                                           // server's message whether or not the state changes.
                                           ResultHandler.handleResult(getContext(), result);
                                           if (TextUtils.equals(result.action, "operate_prompt_success")) {
                                               // Flipped only on success, so a failed request
                                               // leaves the flag matching the server's last
                                               // confirmed state.
                                               collected = !collected;
                                               ((ListDetailView) view).setLoading(collected);
                                           }
                                       }

                                       @Override
                                       public void next(Object o) throws Exception {
                                           onResult((Result) o);
                                       }
                                   })
                                   .subscribe(new NoOpSubscriber<Result>() {
                                       // The busy flag is set when the subscription starts and
                                       // cleared on termination, covering both success and error.
                                       @Override
                                       public void onStart() {
                                           super.onStart();
                                           collecting = true;
                                       }

                                       @Override
                                       public void onTerminate() {
                                           super.onTerminate();
                                           collecting = false;
                                       }
                                   });
    }

    /**
     * Sets the favourite state, typically from loaded thread data, without any request; it decides
     * which action the next toggle sends.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isCollected() {
        return collected;
    }
}

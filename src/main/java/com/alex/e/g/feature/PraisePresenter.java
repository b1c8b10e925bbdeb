/*
 * Sends praise and vote requests for threads, replies and weibo posts, and reports each outcome to
 * a WeiboPraiseView through showPraiseState. Each request is bound to the view's lifecycle, runs
 * through the io scheduler transformer and handles its Result in doOnNext. Two flags stop requests
 * from overlapping: likeInProgress is shared by thread votes and weibo praises, so either one
 * blocks the other, while replyInProgress guards post praises. Each flag is cleared in the
 * subscriber's onTerminate.
 */
package com.alex.e.g.feature;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserData;
import com.alex.e.bean.weibo.WeiboPraise;
import com.alex.e.fragment.user.UserInfoEditFragment;
import com.alex.e.j.contract.WeiboPraiseView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppState;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.RxSchedulers;

import java.util.List;

public class PraisePresenter {

    private WeiboPraiseView view;

    public PraisePresenter(WeiboPraiseView view) {
        this.view = view;
    }

    /**
     * Set before a thread or weibo request starts and cleared when it terminates; while it is
     * true, sendThreadPraise and praiseWeibo return without sending anything.
     */
    private boolean likeInProgress;

    /**
     * The type is sent as the request's type parameter and also picks the target reported to the
     * view: 1 maps to THREAD_LIKE and any other value to THREAD_DOWN.
     */
    private void sendThreadPraise(final Context context, final int position, final String tid, final int type) {
        if(likeInProgress) {
            return;
        }
        likeInProgress = true;

        ApiClient.getApi().requestAppActionWithParams("thread", "threadPraiseEdit",
                RequestParams.buildParams("tid", tid, "type", String.valueOf(type)))
        .compose(view.bindLifecycle())
        .compose(RxSchedulers.io())
        .doOnNext(new ResultConsumer() {
            @Override
            public void next(Object o) throws Exception {
                Result result = (Result) o;
                ResultHandler.handleResult(context, result);
                // Success is judged only by the action operate_prompt_success; every other action
                // is reported as a failure at the same position.
                view.showPraiseState(type == 1 ? PraiseTarget.THREAD_LIKE : PraiseTarget.THREAD_DOWN, position, TextUtils.equals("operate_prompt_success", result.action));
            }
        }).subscribe(new NoOpSubscriber<Result>() {
            @Override
            public void onTerminate() {
                super.onTerminate();
                likeInProgress = false;
            }
        });
    }

    /**
     * Returns the first entry whose uid equals the given uid, or null when none matches; the list
     * must not be null because it is iterated directly.
     */
    private WeiboPraise findOwnPraise(List<WeiboPraise> list, String uid) {
        WeiboPraise praise = null;
        for(WeiboPraise p : list) {
            if(TextUtils.equals(p.uid, uid)) {
                praise = p;
                break;
            }
        }
        return praise;
    }

    /**
     * Always sends type 1, so the view is told THREAD_LIKE.
     */
    public void likeThread(final Context context, final int position, final String tid) {
        sendThreadPraise(context, position, tid, 1);
    }



    /**
     * Guards praisePost apart from likeInProgress, so a post praise can run while a thread or
     * weibo request is pending.
     */
    private boolean replyInProgress;

    public void praisePost(final Context context, final int position, String pid) {
        if(replyInProgress) {
            return;
        }
        replyInProgress = true;
        ApiClient.getApi().requestAppActionWithParams("posts", "praiseEdit",
                RequestParams.buildParams("pid", pid))
        .compose(view.bindLifecycle())
        .compose(RxSchedulers.io())
        .doOnNext(new ResultConsumer() {
            @Override
            public void next(Object o) throws Exception {
                Result result = (Result) o;
                view.showPraiseState(PraiseTarget.REPLY, position, TextUtils.equals("operate_prompt_success", result.action));
                ResultHandler.handleResult(context, result);
            }
        })
        .subscribe(new NoOpSubscriber<Result>() {
            @Override
            public void onTerminate() {
                super.onTerminate();
                replyInProgress = false;
            }
        });
    }

    /**
     * 表示操作对象的种类
     * WEIBO(微博);THREAD_LIKE(点赞);THREAD_DOWN(点踩);REPLY(回复)
     */
    public enum PraiseTarget {
        WEIBO, THREAD_LIKE, THREAD_DOWN, REPLY
    }

    /**
     * 点赞
     */
    public void praiseWeibo(final Context context, final int position, final List<WeiboPraise> praises, String mid) {
        if (likeInProgress) {
            return;
        }
        likeInProgress = true;

        //点赞
        final WeiboPraise ownPraise = findOwnPraise(praises, AppState.getUserData().bbsUid);
        // A praise by the current user found in the list makes this call remove it through
        // praiseDelete; otherwise it adds one through praiseAdd.
        final boolean wasPraised = ownPraise != null;

        ApiClient.getApi().requestAppActionWithParams("weibo", wasPraised ? "praiseDelete" : "praiseAdd", RequestParams.buildParams("mid", mid, "appDeviceId", DeviceUtils.getDeviceId(context)))
                .compose(view.bindLifecycle())
                .compose(RxSchedulers.io())
                .doOnNext(new ResultConsumer() {
                    @Override
                    public void next(Object o) throws Exception {
                        Result result = (Result) o;
                        ResultHandler.handleResult(context, result);
                        boolean success = TextUtils.equals("operate_prompt_success", result.action);
                        // The caller's praises list is changed in place only on success: the found
                        // entry is removed, or a new entry built from the current user's uid, name
                        // and icon is appended.
                        if (success) {
                            if (wasPraised) {//取消赞
                                praises.remove(ownPraise);
                            } else {//添加一个赞
                                UserData user = AppState.getUserData();
                                praises.add(new WeiboPraise(user.bbsUid, user.bbsUserName, user.bbsUserIcon));
                            }
                        } else if (TextUtils.equals(result.action, "must_auth_phone")) {//需要认证
                            DialogUtils.showConfirmDialog(view.getActivity(), result.value, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    view.getActivity().startActivityForResult(SimpleActivity.newIntentWithStrings(view.getActivity(), 32, "", null),
                                            UserInfoEditFragment.REQUEST_CODE_PHONE);
                                }
                            });
                            // Returning here skips showPraiseState, so the view gets no praise
                            // update when phone verification is required; the confirm button opens
                            // the phone screen with UserInfoEditFragment.REQUEST_CODE_PHONE.
                            return;
                        }
                        view.showPraiseState(PraiseTarget.WEIBO, position, success);
                    }
                }).subscribe(new NoOpSubscriber<Result>() {
            @Override
            public void onTerminate() {
                super.onTerminate();
                likeInProgress = false;
            }
        });
    }
}

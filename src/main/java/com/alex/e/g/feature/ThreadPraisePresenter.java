/*
 * Sends thread like/dislike, post like and follow/unfollow requests, and on success changes the
 * matching flags and counters in the ThreadTypeWrapper in place. The view is then told which row
 * to refresh. Each action has its own busy flag, set before the request and cleared in
 * onTerminate, so a repeat tap on the same action is ignored while its request is pending, but the
 * three actions do not block each other. Success is recognised only by the result action
 * "operate_prompt_success", and every result is also passed to ResultHandler.handleResult.
 */
package com.alex.e.g.feature;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.bean.bbs.ThreadTypeWrapper;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.g.base.ContextPresenter;
import com.alex.e.j.contract.ItemClickView;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ScaleAnimator;

public class ThreadPraisePresenter
        extends ContextPresenter<ItemClickView> {

    /**
     * Each flag guards one request type; it is true from the tap until that request's subscriber
     * terminates.
     */
    private boolean isPraisingMain=false; // block multiple clicking
    private boolean isPraisingPost=false; // block multiple clicking

    private boolean isAttentionPending=false;

    public ThreadPraisePresenter(ItemClickView view) {
        super(view);
    }

    private void playClickAnimation(View praiseView) {
        ScaleAnimator.create().pulseView(praiseView, 0L);
    }

    /**
     * A flag value of 0 means not yet set, so each success toggles it. For example, with
     * isuserpraise1 0 and praise1num 5, a type 1 success gives 6 and a flag of 1, and the next
     * gives 5 and 0. Any type other than 1 toggles the dislike fields isuserpraise0 and praise0num
     * the same way.
     */
    private void handleMainPraiseResult(View praiseView,
                                        ThreadTypeWrapper binTid, Result result, int type, int position) {
        if (TextUtils.equals(result.action, "operate_prompt_success")) {
            boolean isPraise = (binTid.isuserpraise1 == 0);
            boolean isStep = (binTid.isuserpraise0 == 0);
            if (type == 1) { // 点赞
                if (isPraise) {
                    binTid.praise1num++;
                } else {
                    binTid.praise1num--;
                }
                binTid.isuserpraise1 = isPraise ? 1 : 0;
            } else { // 点踩
                if (isStep) {
                    binTid.praise0num++;
                } else {
                    binTid.praise0num--;
                }
                binTid.isuserpraise0 = isStep ? 1 : 0;
            }
            // The view is updated only after the local counts change, so the refreshed row shows
            // the new numbers.
            playClickAnimation(praiseView);
            view.onItemSelected(position);
            view.onReset();
        }
    }

    /**
     * Toggles isuserpraise and praisenum the same way: 0 means not liked, so success increments
     * the count and sets the flag to 1, and otherwise it decrements and sets 0.
     */
    private void handlePostPraiseResult(View praiseView, Result result,
                                        ThreadTypeWrapper binTid, int position) {
        if (TextUtils.equals(result.action, "operate_prompt_success")) {
            boolean isPraising = (binTid.isuserpraise == 0);
            if (isPraising) {
                binTid.praisenum++;
            } else {
                binTid.praisenum--;
            }
            binTid.isuserpraise = isPraising ? 1 : 0;
            playClickAnimation(praiseView);
            view.onItemSelected(position);
            view.onReset();
        }
    }

    /**
     * Only the follow flag flips here; there is no animation and no onReset call.
     */
    private void handleAttentionResult(Result result, ThreadTypeWrapper binTid, int position) {
        if (TextUtils.equals(result.action, "operate_prompt_success")) {
            binTid.isuserattention = (binTid.isuserattention == 0) ? 1 : 0;
            view.onItemSelected(position);
        }
    }

    /**
     * The passed context is used for ResultHandler, while praisePost and toggleAttention use
     * getContext().
     */
    public void praiseThread(final Context context, final View praiseView,
                             final ThreadTypeWrapper wrapper, String tid,
                             final int type, final int position) {
        if (!isPraisingMain) {
            isPraisingMain = true;
            ApiClient.getApi()
                    .request("thread", "threadPraiseEdit",
                            RequestParams.buildParams("tid", tid, "type", String.valueOf(type)))
                    .compose(bindLifecycle()).compose(RxSchedulers.applySchedulers()).doOnNext(new ResultConsumer<Result>() {
                @Override
                public void next(Result result) throws Exception {
                    // The wrapper is updated before ResultHandler reacts to the same result.
                    handleMainPraiseResult(praiseView, wrapper, result, type, position);
                    ResultHandler.handleResult(context, result);
                }
            }).subscribe(new NoOpSubscriber<Result>() {
                @Override
                public void onTerminate() {
                    super.onTerminate();
                    // Clearing the flag in onTerminate reopens the action for the next tap once
                    // the request ends.
                    isPraisingMain = false;
                }
            });
        }
    }

    public void praisePost(final View praiseView, final ThreadTypeWrapper binTid,
                           final int position) {
        if (!isPraisingPost) {
            isPraisingPost = true;
            ApiClient.getApi()
                    .request("posts", "praiseEdit",
                            RequestParams.buildParams("pid", binTid.pid))
                    .compose(bindLifecycle()).compose(RxSchedulers.applySchedulers()).doOnNext(new ResultConsumer<Result>() {
                @Override
                public void next(Result result) throws Exception {
                    handlePostPraiseResult(praiseView, result, binTid, position);
                    ResultHandler.handleResult(getContext(), result);
                }
            }).subscribe(new NoOpSubscriber<Result>() {
                @Override
                public void onTerminate() {
                    super.onTerminate();
                    isPraisingPost = false;
                }
            });
        }
    }

    public void toggleAttention(final ThreadTypeWrapper binTid, final int position) {
        if (!isAttentionPending) {
            isAttentionPending = true;
            // The request name follows the current state: 0 sends attentionAdd, and anything else
            // sends attentionDelete.
            String action = (binTid.isuserattention == 0) ? "attentionAdd" : "attentionDelete";
            ApiClient.getApi()
                    .request("user", action,
                            RequestParams.buildParams("uid", binTid.uid,
                                    "from_view_page", "thread_info"))
                    .compose(bindLifecycle()).compose(RxSchedulers.applySchedulers()).doOnNext(new ResultConsumer<Result>() {
                @Override
                public void next(Result result) throws Exception {
                    // Here ResultHandler runs before the local flag is flipped, the reverse of the
                    // two praise methods.
                    ResultHandler.handleResult(getContext(), result);
                    handleAttentionResult(result, binTid, position);
                }
            }).subscribe(new NoOpSubscriber<Result>() {
                @Override
                public void onTerminate() {
                    super.onTerminate();
                    isAttentionPending = false;
                }
            });
        }
    }

}

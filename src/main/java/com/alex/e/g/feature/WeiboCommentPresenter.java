/*
 * Presenter for the comment list under a Weibo item. It opens reply and full-comment screens,
 * confirms and deletes a reply, and appends a newly posted one. It keeps the Weibo's replieInfos
 * list and replieNum count in step by hand, changing both together and then calling
 * view.onDelete() to refresh. A delete is a GET to weibo/commentDelete whose Result passes through
 * ResultConsumer and ResultHandler, and the local list changes only when the server answers
 * operate_prompt_success.
 */
package com.alex.e.g.feature;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.weibo.WeiboReplyActivity;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboReply;
import com.alex.e.g.base.ContextPresenter;
import com.alex.e.ui.view.CommentView;

public class WeiboCommentPresenter extends ContextPresenter<CommentView> {

    public WeiboCommentPresenter(CommentView view) {
        super(view);
    }

    public void addReply(String raw) {
        // raw must be JSON for one WeiboReply. The reply is appended at the end and the count
        // raised by one, so the list size and replieNum move together.
        WeiboReply reply = JsonUtil.parseObject(raw, WeiboReply.class);
        view.getWeibo().replieInfos.add(reply);
        view.getWeibo().replieNum++;
        view.onDelete();
    }

    public void showDeleteReplyDialog(boolean showAll, final int position, final Weibo weibo) {
        // Short-circuit order matters: the reply list is indexed only after the praised and
        // position checks pass. Without showAll only positions 0 to 9 qualify, so position 10
        // returns here, and the reply's isallowdelete must also be 1.
        if (view.isPraised() || (!showAll && position > 9) || weibo.replieInfos.get(position).isallowdelete != 1) {
            return;
        }

        DialogUtils.showConfirmCancel(getActivity(), "确认删除该评论吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteReply(weibo, position);
            }
        }, null);
    }

    public void onClick(int position, Weibo weibo) {
        // Any row past index 9 opens SimpleActivity for the whole Weibo with request code 203,
        // instead of a reply screen.
        if (position > 9) {
            startActivityForResult2(SimpleActivity.newIntentWithStrings(getActivity(),
                    37, weibo.mid, null), 203);

        } else if (!view.isPraised() && weibo.replieInfos.size() != 0) {

            // A reply whose uid equals view.getContent() opens no reply screen.
            if (weibo.replieInfos.get(position).uid.equals(view.getContent())) {
                return;
            }
            view.setWeibo(weibo);
            startActivityForResult2(WeiboReplyActivity.newIntent(getActivity(), weibo.replieInfos.get(position).username,
                    weibo.mid, weibo.replieInfos.get(position).cid), 201);
        }
    }


    private void deleteReply(final Weibo weibo, final int position) {
        // The cid is read when the request is built, using the position captured when the dialog
        // was shown.
        ApiClient.getApi().requestAppActionWithParams("weibo", "commentDelete",
                RequestParams.buildParams("cid", weibo.replieInfos.get(position).cid))
                .compose(bindLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doOnNext(new ResultConsumer<Result>() {

                    @Override
                    public void next(Result result) throws Exception {
                        handleDeleteResult(result);
                    }

                    private void handleDeleteResult(Result result) {
                        ResultHandler.handleResult(getContext(), result);
                        // Feedback is shown for every action, but the list is trimmed only on
                        // operate_prompt_success; any other answer leaves the local data
                        // untouched.
                        if (!TextUtils.equals(result.action, "operate_prompt_success")) {
                            return;
                        }
                        // remove(int) drops the row at that index, and the count is lowered in the
                        // same step so it keeps matching the list.
                        weibo.replieInfos.remove(position);
                        weibo.replieNum--;
                        view.onDelete();
                    }
                })
                .subscribe(new NoOpSubscriber<Result>());
    }


}

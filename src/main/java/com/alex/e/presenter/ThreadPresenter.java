/*
 * Sends three delete requests to the server: a topic, a reply and a collected thread. On a success
 * action it tells the host which item was removed. Each request runs through the same pipeline:
 * bound to the lifecycle, scheduled with ioToMain, with the Result checked in doOnNext and a
 * NoOpSubscriber only to start it. Only the collection delete is guarded against repeated calls,
 * through the loading flag.
 */
package com.alex.e.presenter;

import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.TagView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.EventPoster;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;

import java.util.HashMap;

public class ThreadPresenter extends HostViewPresenter<TagView> {

    /**
     * Guards deleteCollection only. It is set in the subscriber's onStart and cleared in
     * onTerminate, and while it is true deleteCollection returns without sending.
     */
    boolean loading=false;

    public ThreadPresenter(TagView host) {
        super(host);
    }

    public void deleteTopic(final String tid) {
        // ifdel and ifmsg are both sent as "0"; deleteReply sends the same pair plus fid and pid.
        HashMap<String, String> map = RequestParams.buildParams("tid", tid, "ifdel", "0", "ifmsg", "0");
        ApiClient.getApi().post("thread", "topicDelete", map).compose(RxSchedulers.ioToMain()).compose(bindLifecycle()).doOnNext(new ResultConsumer<Result>() {
            public void onDeleteResult(Result result) throws Exception {
                // On success the delete event is posted and the host updated before ResultHandler
                // processes the result.
                boolean success = TextUtils.equals("operate_prompt_success", result.action);
                if (success) {
                    //删除帖子成功
                    EventPoster.postDeleteEvent(0, tid, null);
                    host.showTagB(tid);
                }
                ResultHandler.handleResult(getContext(), result);
            }

            @Override
            public void next(Result value) throws Exception {
                onDeleteResult(value);
            }
        }).subscribe(new NoOpSubscriber());

    }

    public void deleteReply(final String tid, final String pid, String fid) {
        HashMap<String, String> map = RequestParams.buildParams("tid", tid, "ifdel", "0", "ifmsg", "0");
        map.put("fid", fid);
        map.put("pid", pid);
        ApiClient.getApi().post("posts", "replyDelete", map).compose(bindLifecycle()).compose(RxSchedulers.ioToMain()).doOnNext(new ResultConsumer<Result>() {
            public void onReplyDeleteResult(Result result) throws Exception {
                LogUtil.logMessage(result.toString());
                // Reply deletion checks for action "operate_parse_success", not the
                // "operate_prompt_success" used by the other two requests; only the host is told,
                // and no delete event is posted.
                boolean success = TextUtils.equals("operate_parse_success", result.action);
                if (success) {
                    //删除回复成功
                    host.showTagC(pid);
                }
                ResultHandler.handleResult(getContext(), result);
            }

            @Override
            public void next(Result value) throws Exception {
                onReplyDeleteResult(value);
            }
        }).subscribe(new NoOpSubscriber());
    }

    public void deleteCollection(final String tid) {
        if(loading)
            return;
        HashMap<String, String> params = RequestParams.buildParams("tid", tid);
        params.put("from_view_page","my_thread_collect_list");
        ApiClient.getApi().post("thread", "userCollectionThreadDel", params).compose(bindLifecycle()).compose(RxSchedulers.ioToMain()).doOnNext(new ResultConsumer<Result>() {

            @Override
            public void next(Result result) throws Exception {
                onCollectionResult(result);
            }

            public void onCollectionResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                // Here ResultHandler runs before the success check, unlike in deleteTopic.
                if (TextUtils.equals(result.action, "operate_prompt_success")) {
                    //删除收藏成功
                    host.showTagA(tid);
                }
            }
        }).subscribe(new NoOpSubscriber<Result>(){
            // The flag is raised in onStart and cleared in onTerminate, so the next
            // deleteCollection call can proceed once this request ends.
            @Override
            public void onStart() {
                super.onStart();
                loading=true;
            }

            @Override
            public void onTerminate() {
                super.onTerminate();
                loading=false;
            }
        });
    }


}

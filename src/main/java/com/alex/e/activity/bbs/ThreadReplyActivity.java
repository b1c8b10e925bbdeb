/*
 * Screen for replying to a forum thread, built on BaseThreadReplyActivity with a
 * ThreadReplyPresenter. onCreate has the presenter read the intent and saved state, then keeps the
 * ThreadReplyInfo under key "0". finish saves the typed text and chosen images under a key made
 * from the thread and post ids, and clearDraft removes them.
 */
package com.alex.e.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alex.e.bean.community.ThreadReplyInfo;
import com.alex.e.presenter.InputBarPresenter;
import com.alex.e.presenter.ThreadReplyPresenter;
import com.alex.e.ui.views.ReplyView;
import com.alex.app.util.AppConfig2;

/**
 * 回复帖子 Activity
 */
public class ThreadReplyActivity extends BaseThreadReplyActivity implements ReplyView {

    /**
     * Null until onCreate reads it; while it is null, the draft is neither saved nor cleared.
     */
    private ThreadReplyInfo replyInfo;

    public static Intent createIntent(Context context, ThreadReplyInfo replyInfo) {
        Intent intent = new Intent(context, ThreadReplyActivity.class);
        intent.putExtra("0", replyInfo);
        return intent;
    }

    /**
     * Also puts the page number under key "1".
     */
    public static Intent createIntentWithPosition(Context context, ThreadReplyInfo replyInfo, int page) {
        Intent intent = new Intent(context, ThreadReplyActivity.class);
        intent.putExtra("0", replyInfo);
        intent.putExtra("1", page);
        return intent;
    }

    @Override
    protected InputBarPresenter createPresenter() {
        // newReplyPresenter is kept separate from createPresenter so a subclass can supply its own
        // ThreadReplyPresenter.
        return newReplyPresenter();
    }

    protected ThreadReplyPresenter newReplyPresenter() {
        return new ThreadReplyPresenter(this);
    }

    @Override
    public void clearDraft() {
        if (replyInfo != null) {
            // The key is the prefix followed by mTid and then mPid; for example, tid "5" and pid
            // "12" give "thread_reply_content512". The text value and the image list are both
            // stored under that same key.
            AppConfig2.removeValue("thread_reply_content" + replyInfo.mTid + replyInfo.mPid);
            AppConfig2.removeList("thread_reply_content" + replyInfo.mTid + replyInfo.mPid);
        }
    }

    /**
     * Saves the unsent text and images as a draft before closing.
     */
    @Override
    public void finish() {
        // The text is trimmed before it is saved, and the save happens on every finish, so the
        // draft stays until clearDraft removes it.
        String content = mEtInput.getText().toString().trim();
        if (replyInfo != null) {
            AppConfig2.putValue("thread_reply_content" + replyInfo.mTid + replyInfo.mPid, content);
            AppConfig2.putList("thread_reply_content" + replyInfo.mTid + replyInfo.mPid, ((ThreadReplyPresenter) presenter).getSelectedImages());
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ThreadReplyPresenter) presenter).readArguments(getIntent(), savedInstanceState);
        ((ThreadReplyPresenter) presenter).onStart2();
        // The intent extra is used on a first launch and the saved bundle is used after a
        // recreate, both under key "0".
        if (savedInstanceState == null) {
            replyInfo = getIntent().getParcelableExtra("0");
        } else {
            replyInfo = savedInstanceState.getParcelable("0");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ((ThreadReplyPresenter) presenter).onRestoreState(outState);
        super.onSaveInstanceState(outState);
    }
}

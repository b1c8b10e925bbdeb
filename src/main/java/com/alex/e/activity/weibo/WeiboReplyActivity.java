/*
 * Reply screen for a weibo post that reuses BaseReplyActivity with a CommentPresenter. Intent
 * extras carry the post, the reply target and optional post info. When the screen closes, the
 * unsent trimmed text is saved under a key built from the reply target and post info.
 */
package com.alex.e.activity.weibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alex.e.activity.bbs.BaseReplyActivity;
import com.alex.e.presenter.BaseInputPresenter;
import com.alex.e.presenter.CommentPresenter;
import com.alex.e.ui.view.ReplyView;
import com.alex.app.AppConfig;

public class WeiboReplyActivity extends BaseReplyActivity implements ReplyView {

    /**
     * Keys are "0" for tid, "1" for pid and "2" for postInfo; postInfo is added only when
     * non-empty.
     */
    public static Intent newIntent(Context context, String tid, String pid, String postInfo) {
        Intent intent = new Intent(context, WeiboReplyActivity.class);
        intent.putExtra("0", tid);
        intent.putExtra("1", pid);
        if(!TextUtils.isEmpty(postInfo)) {
            intent.putExtra("2", postInfo);
        }
        return intent;
    }

    /**
     * Holds extra "2"; it is part of the draft key.
     */
    private String replyExtra;

    /**
     * Holds extra "1"; it is part of the draft key.
     */
    private String replyTo;

    @Override
    protected BaseInputPresenter createPresenter() {
        return createReplyPresenter();
    }

    protected CommentPresenter createReplyPresenter() {
        return new CommentPresenter(this);
    }

    @Override
    public void finish() {
        // Keep the unsent reply text as a draft
        AppConfig.putValue("weibo_reply_content" + replyTo + replyExtra, mEtInput.getText().toString().trim());
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CommentPresenter) presenter).readIntent(getIntent());
        ((CommentPresenter) presenter).onStart2();

        // These are read only for the draft key used in finish.
        replyTo = getIntent().getStringExtra("1");
        replyExtra = getIntent().getStringExtra("2");

    }

}

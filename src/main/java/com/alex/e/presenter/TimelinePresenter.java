/*
 * Backs a user's timeline list. Each Timeline item is handled by its content_relation_info_source
 * (1 for a weibo entry, 2 for a thread, 3 for a reply) to open, share, report or praise it. onInit
 * stores the user id and source filter that buildRequestParams turns into the
 * "other"/"contentList" request. Praise goes through a PraisePresenter created on first use, which
 * reports back through showPraiseState to the OnLikeListener host.
 */
package com.alex.e.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.user.Timeline;
import com.alex.e.g.feature.PraisePresenter;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.SettingsView;
import com.alex.e.j.contract.WeiboPraiseView;
import com.alex.app.net.RequestParams;
import com.alex.e.ui.view.OnLikeListener;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ShareUtil;

import java.util.HashMap;

public class TimelinePresenter extends HostViewPresenter<OnLikeListener> implements SettingsView, WeiboPraiseView {

    private String userId;

    private int infoSource;

    private PraisePresenter praisePresenter;

    private PraisePresenter getPraisePresenter() {
        // Created on the first call and reused on every later call.
        if (null == praisePresenter) {
            praisePresenter = new PraisePresenter(this);
        }
        return praisePresenter;
    }

    public TimelinePresenter(OnLikeListener onLikeListener) {
        super(onLikeListener);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onInit(Bundle args) {
        // Keys "0" and "1" hold the user id and the info source. getInt yields 0 when "1" is
        // absent, and buildRequestParams treats 0 as no filter.
        this.userId = args.getString("0");
        this.infoSource = args.getInt("1");
    }


    public void showTimelineMenu(final Timeline timeline) {
        DialogUtils.showListDialog(getActivity(), new String[]{"分享", "举报"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Sharing takes the weibo path with mid and uid for source 1, and the thread
                    // path for sources 2 and 3, adding the pid only for replies. Any other source
                    // does nothing.
                    switch (timeline.content_relation_info_source) {
                        case 1:
                            ShareUtil.shareWeibo(host, null, timeline.share.shareTitle, timeline.share.shareDescr, timeline.share.shareUrl, timeline.share.shareImageUrl, timeline.mid, timeline
                                    .uid);
                            break;
                        case 2:
                            ShareUtil.shareThread(host, timeline.share.shareTitle, timeline.share.shareDescr, timeline.share.shareUrl, timeline.share.shareImageUrl, timeline.tid, null);
                            break;
                        case 3:
                            String title = timeline.threadSubject;
                            if (title.startsWith("主题:")) {
                                title = title.substring(3);
                            }
                            ShareUtil.shareThread(host, timeline.share.shareTitle, timeline.share.shareDescr, timeline.share.shareUrl, timeline.share.shareImageUrl, timeline.tid, timeline.pid);
                            break;
                    }

                } else if (which == 1) {
                    // Reporting opens SimpleActivity type 4 for weibo items and type 6 for threads
                    // and replies; replies are told apart by passing the pid.
                    switch (timeline.content_relation_info_source) {
                        case 1:
                            startActivity2(SimpleActivity.newIntentWithStrings(getActivity(), 4, timeline.mid, timeline.uid));
                            break;
                        case 2://帖子
                            startActivity2(SimpleActivity.newIntentWithStrings(getActivity(), 6, timeline.tid, null));
                            break;
                        case 3://回帖
                            startActivity2(SimpleActivity.newIntentWithStrings(getActivity(), 6, timeline.tid, timeline.pid));
                            break;
                    }
                }
            }
        });
    }

    public void onTimelineAction(Timeline timeline, int id) {
        // id is passed on to the matching PraisePresenter call for the item's source; unknown
        // sources are ignored.
        switch (timeline.content_relation_info_source) {
            case 1:
                getPraisePresenter().praiseWeibo(getContext(), id, timeline.praiseInfos, timeline.mid);
                break;
            case 2:
                getPraisePresenter().likeThread(getContext(), id, timeline.tid);
                break;
            case 3:
                getPraisePresenter().praisePost(getContext(), id, timeline.pid);
                break;
        }
    }

    @Override
    public void showPraiseState(PraisePresenter.PraiseTarget praiseTarget, int id, boolean success) {
        host.onLike(praiseTarget, id, success);
    }


    public void openTimeline(Timeline data) {
        // Source 1 opens SimpleActivity type 37 by mid. Threads open with a null pid and page 0,
        // while replies pass their pid and threadJumpPage.
        switch (data.content_relation_info_source) {
            case 1://微博
                startActivity2(SimpleActivity.newIntentWithStrings(getContext(), 37, data.mid, null));
                break;
            case 2://话题
                startActivity2(ThreadActivity.createIntent(getContext(), data.tid, null, 0));
                break;
            case 3://回帖
                startActivity2(ThreadActivity.createIntent(getContext(), data.tid, data.pid, data.threadJumpPage));
                break;
        }
    }

    /**
     * Example: userId "42" and infoSource 2 give c=other, a=contentList, uid=42 and infosource=2.
     * An empty userId or a zero infoSource leaves that key out.
     */
    public HashMap<String, String> buildRequestParams() {
        HashMap<String, String> params = RequestParams.buildParams("c", "other", "a", "contentList");
        if (!TextUtils.isEmpty(userId)) {
            params.put("uid", userId);
        }
        if (infoSource != 0) {
            params.put("infosource", String.valueOf(infoSource));
        }

        return params;
    }
}

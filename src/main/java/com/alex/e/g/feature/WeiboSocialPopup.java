/*
 * Shows a popup beside a weibo item with like, reply and share actions, and carries out each
 * action for a WeiboSocialView. createPopup inflates the layout and keeps its buttons in fields,
 * so it must run before showPopup, which rebinds all three click handlers to the weibo and
 * position of each call. Liking toggles: the current user's entry is found by matching praise uids
 * against view.getContent(), the matching request is sent, the praise list is updated in place and
 * the view is told which position changed.
 */
package com.alex.e.g.feature;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.weibo.WeiboReplyActivity;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboPraise;
import com.alex.e.fragment.user.UserInfoEditFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.g.base.ContextPresenter;
import com.alex.e.ui.base.FragmentHost;
import com.alex.e.ui.contract.WeiboSocialView;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.PopupHelper;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ShareUtil;

public class WeiboSocialPopup extends ContextPresenter<WeiboSocialView> {

    private PopupWindow popup;
    private LinearLayout likeButton, replyButton, shareButton;
    private TextView likeText;

    public WeiboSocialPopup(WeiboSocialView view) {
        super(view);
    }

    /**
     * Returns the first praise whose uid equals view.getContent(), or null when none matches.
     */
    private WeiboPraise findOwnPraise(Weibo weibo) {
        WeiboPraise praise = null;
        for(WeiboPraise p : weibo.praiseInfos) {
            if(TextUtils.equals(p.uid, view.getContent())) {
                praise = p;
                break;
            }
        }
        return praise;
    }

    private void dismissPopup() {
        if(popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void showPopup(final int position, View anchor, final View shareAnchor, final Weibo weibo) {
        view.setWeibo(weibo);

        final WeiboPraise ownPraise = findOwnPraise(weibo);
        // Decided when the popup opens, so both the label and the request chosen on click follow
        // the praise list as it was at that moment.
        final boolean liked = ownPraise != null;
        if(liked) {
            likeText.setText("取消");
        } else {
            likeText.setText("赞");
        }

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                // The popup closes first; the request is sent only when view.isPraised() is false
                // and the login check passes.
                if(!view.isPraised() && LoginChecker.checkLogin(getContext())) {//判断用户是否已经登陆
                    //点赞
                    ApiClient.getApi().requestAppActionWithParams("weibo", liked ? "praiseDelete" : "praiseAdd", RequestParams.buildParams("mid", weibo.mid, "appDeviceId", DeviceUtils.getDeviceId(getContext())))
                            .compose(bindLifecycle())
                            .compose(RxSchedulers.io())
                            .doOnNext(new ResultConsumer() {
                                @Override
                                public void next(Object o) throws Exception {
                                    Result result = (Result) o;
                                    ResultHandler.handleResult(getContext(), result);
                                    //点赞结束
                                    if (TextUtils.equals(result.action, "must_auth_phone")) {//需要认证
                                        // must_auth_phone leaves the praise list untouched and
                                        // offers phone verification, whose screen is opened with
                                        // UserInfoEditFragment.REQUEST_CODE_PHONE.
                                        DialogUtils.showConfirmDialog(getContext(), result.value, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                getActivity().startActivityForResult(SimpleActivity.newIntentWithStrings(getActivity(), 32, "", null), UserInfoEditFragment.REQUEST_CODE_PHONE);
                                            }
                                        });
                                    } else {
                                        // Every action other than must_auth_phone updates the
                                        // list: the entry found when the popup opened is removed,
                                        // or the view's getWeiboPraise entry is appended, and
                                        // onPageChanged gets the item position.
                                        if (liked) {//取消赞
                                            weibo.praiseInfos.remove(ownPraise);
                                        } else {//添加一个赞
                                            weibo.praiseInfos.add(view.getWeiboPraise());
                                        }
                                        view.onPageChanged(position);
                                    }
                                }
                            }).subscribe(new NoOpSubscriber());
                }
            }
        });

        //回复
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                if(!view.isPraised() && LoginChecker.checkLogin(getContext())) {
                    // Opens the reply screen for this weibo's username and mid with request code
                    // 201.
                    startActivityForResult2(WeiboReplyActivity.newIntent(view.getContext(), weibo.username, weibo.mid, null), 201);
                }
            }
        });
        //分享
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be a FragmentHost because it is cast directly; shareAnchor, not
                // the popup anchor, is the view captured for sharing.
                shareWeibo((FragmentHost) getContext(), shareAnchor, weibo.share.shareTitle, weibo.share.shareDescr, weibo.share.shareUrl,
                        weibo.share.shareImageUrl, weibo.mid, weibo.uid);
            }
        });

        View contentView = popup.getContentView();
        // Measuring with zero specs, which is UNSPECIFIED mode, gives the content's natural size
        // before the popup is shown.
        contentView.measure(0, 0);
        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();
        // The x offset of -w puts the popup's right edge at the anchor's left edge, and the y
        // offset centres it on the anchor: with h 60 and anchor height 40 the offset is -50, so
        // the popup spans from 10 above the anchor's top to 50 below it, centred at 20.
        popup.showAsDropDown(anchor, -w, -(h + anchor.getHeight())/2);
    }

    public void createPopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_weibo_social, null);
        likeButton = (LinearLayout) contentView.findViewById(R.id.ll_like);
        replyButton = (LinearLayout) contentView.findViewById(R.id.ll_reply);
        shareButton = (LinearLayout) contentView.findViewById(R.id.ll_share);
        likeText = (TextView) contentView.findViewById(R.id.tv_like);

        // The window is built once here and reused by every showPopup call.
        popup = PopupHelper.createPopupWindow(contentView, PopupHelper.PopupPosition.RIGHT);
    }

    public void shareWeibo(FragmentHost act, View anchor, String title, String content, String shareUrl, String imageUrl, String mid, String uid) {
        // Captures the given anchor view as an image for the share, then closes the popup.
        ShareUtil.shareWeibo(act, ImageUtils.captureView(anchor), title, content, shareUrl, imageUrl, mid, uid);
        dismissPopup();
    }
}

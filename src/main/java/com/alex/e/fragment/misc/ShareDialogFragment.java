/*
 * Presents a bottom sheet grid of share targets for one piece of content and acts on the tapped
 * item. The factory packs nine arguments under keys "0" to "8", which onCreate copies into fields
 * before onCreateDialog builds the grid and its click handler. Positions 0 to 4 share through
 * ShareUtil and then log the share to the server through reportShare, position 5 copies the URL,
 * and positions 6 to 8 exist only when showBrowserActions is set. The item order built in
 * onCreateDialog must match the position switches in getShareChannel, buildShareParams and the
 * click handler. onStart expands the sheet using the behavior captured when the dialog was
 * created.
 */
package com.alex.e.fragment.misc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.bean.misc.ResBean;
import com.alex.e.bean.misc.Result;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.AppHelper;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareDialogFragment extends BottomSheetDialogFragment {

    /**
     * Chooses which id key buildShareParams sends with contentId.
     */
    private int contentType;
    private String contentId;
    /**
     * When true, three extra items (browser, report, refresh) are appended at positions 6 to 8.
     */
    private boolean showBrowserActions;

    private Bitmap thumbnail;
    private String shareText;
    private String shareTitle;
    private String shareUrl;
    private String shareDesc;
    private String imageUrl;

    /**
     * The key strings "0" to "8" must stay in step with the reads in onCreate.
     */
    public static ShareDialogFragment newInstance(Bitmap thumbnail, String shareTitle, String shareText, String shareUrl, String shareDesc,
                                                  String imageUrl, boolean showBrowserActions, int contentType, String contentId) {

        Bundle args = new Bundle();

        args.putParcelable("0", thumbnail);
        args.putString("1", shareTitle);
        args.putString("2", shareText);
        args.putString("3", shareUrl);
        args.putString("4", shareDesc);
        args.putString("5", imageUrl);
        args.putBoolean("6", showBrowserActions);
        args.putInt("7", contentType);
        args.putString("8", contentId);

        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // onCreate runs before onCreateDialog, so these fields are set by the time the click
        // handler is built.
        this.thumbnail = args.getParcelable("0");
        this.shareTitle = args.getString("1");
        this.shareText = args.getString("2");
        this.shareUrl = args.getString("3");
        this.shareDesc = args.getString("4");
        this.imageUrl = args.getString("5");
        this.showBrowserActions = args.getBoolean("6");
        this.contentType = args.getInt("7");
        this.contentId = args.getString("8");
    }

    /**
     * Maps grid positions 0 to 4 to channels in the order the items are added in onCreateDialog;
     * any other position returns null, which the click handler treats as the copy item.
     */
    private ShareUtil.ShareChannel getShareChannel(int position) {
        ShareUtil.ShareChannel shareChannel = null;
        switch (position) {
            case 0:
                shareChannel = ShareUtil.ShareChannel.WECHAT_MOMENTS;
                break;
            case 1:
                shareChannel = ShareUtil.ShareChannel.WECHAT;
                break;
            case 2:
                shareChannel = ShareUtil.ShareChannel.QQ;
                break;
            case 3:
                shareChannel = ShareUtil.ShareChannel.QZONE;
                break;
            case 4:
                shareChannel = ShareUtil.ShareChannel.WEIBO;
                break;
            default:
                break;
        }
        return shareChannel;
    }

    /**
     * Posts a log of the share to the "other"/"shareLogAdd" endpoint; the reply is only written to
     * the log and the dialog does not wait for it.
     */
    private void reportShare(int position) {

        ApiClient.getApi().request("other", "shareLogAdd", buildShareParams(position))
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer() {
                    public void handleResult(Result result) throws Exception {
                        LogUtil.logMessage("result " + result.toString());
                    }

                    @Override
                    public void next(Object result) throws Exception {
                        handleResult((Result) result);
                    }
                })
                .subscribe(new NoOpSubscriber());
    }

    /**
     * Builds the request body: a "platform" entry named after the position, plus at most one id
     * entry chosen by contentType.
     */
    private HashMap<String, String> buildShareParams(int position) {

        // type stays null for positions outside 0 to 4; reportShare is only called for those five
        // positions.
        String type = null;
        switch (position) {
            case 0:
                type = "wechatmoments";
                break;
            case 1:
                type = "wechat";
                break;
            case 2:
                type = "qq";
                break;
            case 3:
                type = "qzone";
                break;
            case 4:
                type = "sinaweibo";
                break;
            default:
                break;
        }

        HashMap<String, String> params = RequestParams.buildParams("platform", type);
        // contentType 1 sends contentId as "tid", 2 as "mid" and 3 as "url"; any other value sends
        // only the platform. For example, position 2 with contentType 1 gives platform=qq and
        // tid=contentId.
        switch (contentType) {
            case 1:
                params.put("tid", contentId);
                break;
            case 2:
                params.put("mid", contentId);
                break;
            case 3:
                params.put("url", contentId);
                break;
            default:
                break;
        }

        return params;
    }

    /**
     * Grid cell binding: each ResBean supplies the icon resource and the label text.
     */
    private static class ShareAdapter extends BaseRecyclerAdapter<ResBean> {
        public ShareAdapter() {
            super(R.layout.item_grid_share, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, ResBean item) {
            holder.setImageResource(R.id.icon, item.res)
                    .setText(R.id.name, item.name);
            bindClickListeners(holder);
        }
    }


    private RecyclerView shareRecyclerView;
    private GridLayoutManager layoutManager;
    private ShareAdapter adapter;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getActivity(), R.layout.dialog_bottom_share, null);
        shareRecyclerView = (RecyclerView) contentView.findViewById(R.id.shareRecyclerView);
        // Three columns, so the six base items fill two rows and the three extra items a third.
        layoutManager = new GridLayoutManager(getContext(), 3);
        shareRecyclerView.setLayoutManager(layoutManager);
        adapter = new ShareAdapter();
        adapter.attachTo(shareRecyclerView);
        // Insertion order fixes each item's position; the switches in the click handler,
        // getShareChannel and buildShareParams all depend on it.
        shareItems = new ArrayList<>();
        shareItems.add(new ResBean("朋友圈", R.drawable.round_share_friends));
        shareItems.add(new ResBean("微信好友", R.drawable.round_share_wechat));
        shareItems.add(new ResBean("QQ好友", R.drawable.round_share_qq));
        shareItems.add(new ResBean("QQ空间", R.drawable.round_share_qzone));
        shareItems.add(new ResBean("新浪微博", R.drawable.round_share_sina));
        shareItems.add(new ResBean("复制到剪贴板", R.drawable.ic_content_copy_black_24dp));

        if (showBrowserActions) {
            shareItems.add(new ResBean("浏览器中打开", R.drawable.ic_open_in_browser_black_24dp));
            shareItems.add(new ResBean("举报", R.drawable.ic_report_problem_black_24dp));
            shareItems.add(new ResBean("刷新", R.drawable.ic_refresh_black_24dp));
        }

        adapter.setList(shareItems);
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                switch (position) {
                    // Opens shareUrl in an external browser; EXTRA_APPLICATION_ID tags the intent
                    // with this app's package so the browser can reuse one tab for this app.
                    case 6:
                        Uri uri = Uri.parse(shareUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.putExtra(Browser.EXTRA_APPLICATION_ID, getContext().getPackageName());
                        startActivity(intent);
                        break;
                    case 7:
                        // Opens SimpleActivity with the code 5 and the title and URL as its
                        // strings.
                        startActivity(SimpleActivity.newIntentWithStrings(getContext(), 5,
                                shareTitle, shareUrl));
                        break;
                    case 8:
                        // Refresh applies only when the host is a WebViewActivity; otherwise the
                        // tap just closes the sheet.
                        if (getActivity() instanceof WebViewActivity) {
                            ((WebViewActivity) getActivity()).refresh();
                        }
                        break;
                    default:
                        ShareUtil.ShareChannel shareChannel = getShareChannel(position);
                        if (shareChannel != null) {
                            // For Weibo the text is rebuilt from title, text and URL before
                            // sharing, and the result overwrites the shareText field.
                            if (position == 4) {
                                shareText = ShareUtil.buildWeiboText(shareTitle, shareText, shareUrl);
                            }
                            ShareUtil.share(getContext(), thumbnail, shareTitle,
                                    shareText, shareUrl, shareDesc, shareChannel, imageUrl, false);
                            // The share is logged right after the share call is made, without
                            // waiting for any outcome from it.
                            reportShare(position);
                        } else {
                            // "copy to clipboard" item
                            AppHelper.copyToClipboard(shareUrl, null);
                        }
                        break;
                }
                // Every tap, whichever item it hits, closes the sheet.
                dismiss();
            }
        });
        dialog.setContentView(contentView);
        // The bottom sheet behavior belongs to the content view's parent, which exists only after
        // setContentView; it is kept for onStart.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        return dialog;
    }

    private BottomSheetBehavior behavior;

    @Override
    public void onStart() {
        super.onStart();
        // Expanding on start shows all rows at once instead of the collapsed peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Filled in onCreateDialog and handed to the adapter there.
     */
    private List<ResBean> shareItems;
}

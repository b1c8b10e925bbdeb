/*
 * Builds a bottom-sheet dialog for sharing the item on screen and acting on it. A newInstance
 * overload packs the share text, URL, icon, bitmap, type code, id, toggle states, report ids and
 * an optional Permissions object under numbered argument keys, and onCreate reads them back into
 * fields. onCreateDialog inflates the layout and fills up to three horizontal RecyclerViews: share
 * targets, per-type actions and an admin panel. A click either calls ShareUtil and logs the share,
 * starts an activity, or posts a string tag through EventPoster for the host screen to handle, and
 * most clicks then dismiss the sheet. The close text first swaps a secondary panel back to the
 * action row, and only dismisses when no panel is open.
 */
package com.alex.e.fragment.misc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.common.X5WebViewActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.base.BaseActivity;
import com.alex.e.bean.bbs.Permissions;
import com.alex.e.bean.misc.ResBean;
import com.alex.e.bean.misc.Result;
import com.alex.app.misc.ValueSubscriber;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.AppHelper;
import com.alex.app.util.AppState;
import com.alex.app.util.BrightnessUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.EventPoster;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.PermissionUtil;
import com.alex.app.util.PreferenceHelper;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.ShareUtil;
import com.alex.app.util.ToastUtil;
import com.alex.e.view.CustomSeekbar;
import com.alex.e.view.CustomSeekbarText;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * shareType drives almost every branch below: 1 gets the fullest action row (collect, refresh,
 * display settings, to-top, filter and sort), 3 gets refresh, 6 is the only type without a report
 * item, and -1 is passed to ShareUtil.share as a boolean flag.
 */
public class ShareDialogFragment2 extends BottomSheetDialogFragment {
    private Bitmap bitmap;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareIcon;
    private String shareDesc;
    private boolean isPictureShare;
    /**
     * Type code read from argument key "7"; it selects both the visible actions and which id
     * parameter buildShareParams sends.
     */
    private int shareType;
    private String shareId;
    private boolean isCollected;
    private boolean isLandlordOnly;
    private boolean isReversed;
    private String reportId;
    private String reportTargetId;
    private String reportExtra;
    /**
     * Stays null when one of the first two newInstance overloads is used; the management and
     * permission-based items are only built when it is non-null.
     */
    private Permissions permissions;

    /**
     * Set in onAttach and, unlike getActivity(), never cleared in this class, so saveScreenshot
     * keeps a reference after the sheet is dismissed.
     */
    private Activity activity;

    private RecyclerView shareRecycler;
    private RecyclerView settingRecycler;
    private RecyclerView moreRecycler;
    private SeekBar brightnessBar;
    private CustomSeekbar fontSizeBar;

    private ShareItemAdapter shareAdapter;
    private ShareItemAdapter settingAdapter;
    private ShareItemAdapter moreAdapter;

    private LinearLayout progressLayout;
    private CustomSeekbarText fontSizeLabel;
    private TextView closeText;
    private FrameLayout dividerLayout;
    private FrameLayout bottomLayout;

    /**
     * shareItems order is fixed: indexes 0 to 4 must line up with toSharePlatform and
     * buildShareParams, and 5 to 7 exist only when hideExtras is false.
     */
    private List<ResBean> shareItems;
    private List<ResBean> moreItems;
    /**
     * Taken from the content view's parent after setContentView, and used by onStart to open the
     * sheet fully.
     */
    private BottomSheetBehavior sheetBehavior;
    /**
     * Read from argument key "16"; when true, the divider, the bottom area and the three extra
     * share items are dropped, and the setting and admin lists are never set up.
     */
    private boolean hideExtras = false;

    /**
     * Stores every argument under a string index key; onCreate must read the same keys with the
     * same types, so adding a parameter means adding a key on both sides.
     */
    public static ShareDialogFragment2 newInstance(Bitmap bitmap, String title, String content, String url,
                                                   String icon, String desc, boolean isPictureShare, int shareType,
                                                   String shareId, boolean isCollected, boolean isLandlordOnly,
                                                   boolean isReversed, String reportId, String reportTargetId,
                                                   String reportExtra) {
        Bundle data = new Bundle();
        data.putParcelable("0", bitmap);
        data.putString("1", title);
        data.putString("2", content);
        data.putString("3", url);
        data.putString("4", icon);
        data.putString("5", desc);
        data.putBoolean("6", isPictureShare);
        data.putInt("7", shareType);
        data.putString("8", shareId);
        data.putBoolean("9", isCollected);
        data.putBoolean("10", isLandlordOnly);
        data.putBoolean("11", isReversed);
        data.putString("12", reportId);
        data.putString("13", reportTargetId);
        data.putString("14", reportExtra);

        ShareDialogFragment2 fragment = new ShareDialogFragment2();
        fragment.setArguments(data);

        return fragment;
    }

    /**
     * Calls the base overload and then adds the Permissions under key "15". When the base overload
     * is used instead, key "15" is absent and getParcelable in onCreate yields null.
     */
    public static ShareDialogFragment2 newInstance(Bitmap bitmap, String title, String content, String url,
                                                   String icon, String desc, boolean isPictureShare, int shareType,
                                                   String shareId, boolean isCollected, boolean isLandlordOnly,
                                                   boolean isReversed, String reportId, String reportTargetId,
                                                   String reportExtra, Permissions permissions) {
        ShareDialogFragment2 fragment = newInstance(bitmap, title, content, url, icon, desc, isPictureShare,
                shareType, shareId, isCollected, isLandlordOnly, isReversed, reportId, reportTargetId, reportExtra);
        // getArguments() is non-null here because the base overload has just called setArguments.
        fragment.getArguments().putParcelable("15", permissions);
        return fragment;
    }

    /**
     * Adds hideExtras under key "16" on top of the Permissions overload. The other overloads leave
     * the key absent, so Bundle.getBoolean falls back to false.
     */
    public static ShareDialogFragment2 newInstance(Bitmap bitmap, String title, String content, String url,
                                                   String icon, String desc, boolean isPictureShare, int shareType,
                                                   String shareId, boolean isCollected, boolean isLandlordOnly,
                                                   boolean isReversed, String reportId, String reportTargetId,
                                                   String reportExtra, Permissions permissions, boolean hideExtras) {
        ShareDialogFragment2 fragment = newInstance(bitmap, title, content, url, icon, desc, isPictureShare,
                shareType, shareId, isCollected, isLandlordOnly, isReversed, reportId, reportTargetId, reportExtra,
                permissions);
        fragment.getArguments().putBoolean("16", hideExtras);
        return fragment;
    }

    /**
     * Maps a share-row position to a channel; positions outside 0 to 4 return null, which the
     * click handler uses to skip sharing and logging.
     */
    private ShareUtil.ShareChannel toSharePlatform(int index) {
        ShareUtil.ShareChannel channel = null;
        switch (index) {
            case 0:
                channel = ShareUtil.ShareChannel.WECHAT_MOMENTS;
                break;
            case 1:
                channel = ShareUtil.ShareChannel.WECHAT;
                break;
            case 2:
                channel = ShareUtil.ShareChannel.WEIBO;
                break;
            case 3:
                channel = ShareUtil.ShareChannel.QQ;
                break;
            case 4:
                channel = ShareUtil.ShareChannel.QZONE;
                break;
        }
        return channel;
    }

    /**
     * Fire-and-forget request to the "other"/"shareLogAdd" endpoint: the result is only logged,
     * and NoOpSubscriber is the final subscriber. It is called only after a successful channel
     * lookup, so index is always 0 to 4 here.
     */
    private void logShare(int index) {
        ApiClient.getApi().request("other", "shareLogAdd", buildShareParams(index))
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        LogUtil.logMessage("result " + result.toString());
                    }
                })
                .subscribe(new NoOpSubscriber());
    }

    /**
     * Builds the log parameters from the same 0-to-4 index as toSharePlatform, so both switches
     * must stay in step. For example, index 3 with shareType 2 gives platform "qq" plus
     * mid=shareId.
     */
    private HashMap<String, String> buildShareParams(int index) {
        String platform = null;
        switch (index) {
            case 0:
                platform = "wechatmoments";
                break;
            case 1:
                platform = "wechat";
                break;
            case 2:
                platform = "sinaweibo";
                break;
            case 3:
                platform = "qq";
                break;
            case 4:
                platform = "qzone";
                break;
        }
        // An index outside 0 to 4 would leave platform null, but logShare is only reached for 0 to
        // 4.
        HashMap<String, String> params = RequestParams.buildParams("platform", platform);
        // Picks the key for shareId by type: 1 and 5 send tid, 2 sends mid, and 3, 4 and 6 send
        // url. Any other type sends the platform alone.
        switch (shareType) {
            case 1:
                params.put("tid", shareId);
                break;
            case 2:
                params.put("mid", shareId);
                break;
            case 3:
                params.put("url", shareId);
                break;
            case 4:
                params.put("url", shareId);
                break;
            case 5:
                params.put("tid", shareId);
                break;
            case 6:
                params.put("url", shareId);
                break;
        }
        return params;
    }

    private void openManagePanel() {
    }

    /**
     * Called when the display-settings panel opens. It syncs both sliders with the current
     * brightness and stored text size, then installs listeners that write every change straight
     * back.
     */
    private void setupDisplaySettings() {
        // On API 23 and later, changing system brightness needs the write-settings grant. Without
        // it the brightness bar is disabled and a confirm dialog offers to open the settings
        // screen; onActivityResult enables the bar again once the grant exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getActivity())) {
                setControlsEnabled(false);
                DialogUtils.showConfirmDialog(getActivity(), "请先开启\"允许修改系统设置\"",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openWriteSettings();
                            }
                        });
            }
        }
        // Scales the 0-255 brightness to a 0-100 bar with integer division; a brightness of 128
        // gives 12800 / 255 = 50.
        brightnessBar.setProgress(BrightnessUtil.getBrightness(getActivity()) * 100 / 255);

        // Stored text size is a level from 1 to 4, mapped to bar stops 0, 33, 66 and 100. Any
        // other stored value shows the level-2 stop of 33.
        int level = PreferenceHelper.getTextSize(getContext());
        int progress = 0;
        switch (level) {
            case 1:
                progress = 0;
                break;
            case 2:
                progress = 33;
                break;
            case 3:
                progress = 66;
                break;
            case 4:
                progress = 100;
                break;
            default:
                progress = 33;
        }
        fontSizeBar.setProgress(progress);
        // The label index is zero-based, so level 3 passes 2.
        fontSizeLabel.setI(level - 1);

        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts back from 0-100 to 0-255. A round trip can lose a step: 50 gives 12750
                // / 255 = 50 on the way in, and 128 gives 50 then 127.
                BrightnessUtil.setBrightness(getActivity(), progress * 255 / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The callback reports a chosen level; it is stored as the new text size, and the
        // "SharerThreadT" tag tells listeners to re-render.
        fontSizeBar.setCallback(new CustomSeekbar.TouchReleaseListener() {
            @Override
            public void onLevelSelected(int level) {
                fontSizeLabel.setI(level - 1);
                PreferenceHelper.setTextSize(getContext(), level);
                EventPoster.postTag("SharerThreadT");
            }
        });
    }

    /**
     * Opens the system screen for this package's write-settings grant. Request code 12121 must
     * match the check in onActivityResult.
     */
    public void openWriteSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivityForResult(intent, 12121);
    }

    /**
     * Only the brightness bar is toggled; the font-size bar stays usable because text size is kept
     * in app preferences, not system settings.
     */
    public void setControlsEnabled(boolean enabled) {
        brightnessBar.setClickable(enabled);
        brightnessBar.setEnabled(enabled);
        brightnessBar.setSelected(enabled);
        brightnessBar.setFocusable(enabled);
    }

    /**
     * Asks for storage write permission, then captures the activity window and saves it to the
     * gallery. A non-null result posts its path under "SharerThreadScreenshots", and a failure
     * only shows a toast.
     */
    public void saveScreenshot() {
        PermissionUtil.requestWriteStoragePermission(activity, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted) {
                if (granted) {
                    // The Observable starts from a dummy value just so the capture and save run
                    // through RxSchedulers.applySchedulers.
                    Observable.just("")
                            .map(new Function<String, Uri>() {
                                @Override
                                public Uri apply(String param) throws Exception {
                                    // Uses the activity field rather than getActivity(), because
                                    // the share click dismisses the sheet before this method runs.
                                    return ImageUtils.saveBitmapToGallery(activity, ImageUtils.captureWindow(activity));
                                }
                            })
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new ValueSubscriber<Uri>() {
                                @Override
                                public void next(Uri uri) {
                                    // A null Uri from the save is ignored silently, with no toast.
                                    if (uri != null) {
                                        EventPoster.postTagValue("SharerThreadScreenshots", uri.getPath());
                                    }
                                }

                                @Override
                                public void onError(Throwable t) {
                                    super.onError(t);
                                    ToastUtil.show("保存图片出错");
                                }
                            });
                } else {
                    ToastUtil.show("没有权限，无法保存");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks the grant again instead of trusting resultCode, since the write-settings screen's
        // result is read here from Settings.System.canWrite.
        if (requestCode == 12121 && Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if(Settings.System.canWrite(getActivity())){
                setControlsEnabled(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity, which is the normal case for a
        // fragment attached through an activity.
        activity = (Activity) context;
    }

    /**
     * Copies the arguments into fields. getArguments() is expected to be non-null, so instances
     * should come from newInstance; the arguments are restored when the fragment is recreated.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        bitmap = data.getParcelable("0");
        shareTitle = data.getString("1");
        shareContent = data.getString("2");
        shareUrl = data.getString("3");
        shareIcon = data.getString("4");
        shareDesc = data.getString("5");
        isPictureShare = data.getBoolean("6");
        shareType = data.getInt("7");
        shareId = data.getString("8");
        isCollected = data.getBoolean("9");
        isLandlordOnly = data.getBoolean("10");
        isReversed = data.getBoolean("11");
        reportId = data.getString("12");
        reportTargetId = data.getString("13");
        reportExtra = data.getString("14");
        // Keys "15" and "16" may be absent, giving null and false.
        permissions = data.getParcelable("15");
        hideExtras = data.getBoolean("16");
    }

    /**
     * Builds the entire sheet here rather than in onCreateView. Every view field and adapter is
     * assigned in this method, so the helpers and listeners depend on it having run.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getActivity(), R.layout.dialog_bottom_share_thread, null);
        shareRecycler = (RecyclerView) view.findViewById(R.id.shareRecyclerView);
        settingRecycler = (RecyclerView) view.findViewById(R.id.settingRecyclerView);
        moreRecycler = (RecyclerView) view.findViewById(R.id.rv);
        brightnessBar = (SeekBar) view.findViewById(R.id.sb_light);
        fontSizeBar = (CustomSeekbar) view.findViewById(R.id.sb_a);
        fontSizeLabel = (CustomSeekbarText) view.findViewById(R.id.cst);
        progressLayout = (LinearLayout) view.findViewById(R.id.ll_progress);
        closeText = (TextView) view.findViewById(R.id.tv_close);
        dividerLayout = (FrameLayout) view.findViewById(R.id.fl_divider);
        bottomLayout = (FrameLayout) view.findViewById(R.id.fl_bottom);
        // Hiding these containers goes with skipping the extra share items and the setting and
        // admin lists further down.
        if (hideExtras) {
            dividerLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        shareRecycler.setLayoutManager(linearLayoutManager);
        shareAdapter = new ShareItemAdapter();
        shareAdapter.bindToRecyclerView(shareRecycler);
        shareItems = new ArrayList<>();
        // With Permissions present, hotStatus 1 adds the share_wechat_hot badge to the first item;
        // otherwise the badge resource is 0, which the adapter treats as no badge.
        if (permissions != null) {
            shareItems.add(new ResBean(permissions.hotStatus == 1 ? R.drawable.share_wechat_hot : 0, "朋友圈", R.drawable.round_share_thread_friends));
        } else {
            shareItems.add(new ResBean("朋友圈", R.drawable.round_share_thread_friends));
        }
        shareItems.add(new ResBean("微信", R.drawable.round_share_thread_wechat));
        shareItems.add(new ResBean("微博", R.drawable.round_share_thread_sina));
        shareItems.add(new ResBean("QQ", R.drawable.round_share_thread_qq));
        shareItems.add(new ResBean("QQ空间", R.drawable.round_share_thread_qzone));
        // These are positions 5, 6 and 7, which the click switch handles explicitly, so their
        // order must not change.
        if (!hideExtras) {
            shareItems.add(new ResBean("截图分享", R.drawable.round_share_thread_screenshots));
            shareItems.add(new ResBean("浏览器", R.drawable.round_share_thread_browser));
            shareItems.add(new ResBean("复制链接", R.drawable.round_share_thread_copy));
        }
        shareAdapter.setList(shareItems);
        shareAdapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                // Position, not label, decides the action, so this switch depends on the insertion
                // order above. With hideExtras set, only positions 0 to 4 exist.
                switch (position) {
                    // Dismisses first; saveScreenshot then works through the stored activity
                    // reference.
                    case 5:
                        dismiss();
                        saveScreenshot();
                        break;
                    // Opens shareUrl in a browser; the application-id extra tags the intent with
                    // this package's name.
                    case 6:
                        Uri uri = Uri.parse(shareUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.putExtra(Browser.EXTRA_APPLICATION_ID, getContext().getPackageName());
                        startActivity(intent);
                        break;
                    // Copies shareUrl with a null second argument.
                    case 7:
                        AppHelper.copyToClipboard(shareUrl, null);
                        break;
                    // Positions 0 to 4 share through the mapped channel; any other position falls
                    // through toSharePlatform as null and does nothing.
                    default:
                        ShareUtil.ShareChannel platform = toSharePlatform(position);
                        if (platform != null) {
                            // Position 2 is WEIBO, whose content is rebuilt from title, content
                            // and URL. The result overwrites the shareContent field, so a second
                            // Weibo share on the same instance would rebuild from already-merged
                            // text.
                            if (position == 2) {
                                shareContent = ShareUtil.buildWeiboContent(shareTitle, shareContent, shareUrl);
                            }
                            ShareUtil.share(getContext(),
                                    bitmap,
                                    shareTitle,
                                    shareContent,
                                    shareUrl,
                                    shareIcon,
                                    platform,
                                    shareDesc,
                                    shareType == -1);
                            // The share is logged only when a channel was found.
                            logShare(position);
                        }
                }
                // Runs for every position, so the sheet closes after any share item, including the
                // screenshot case that already dismissed.
                dismiss();
            }
        });

        // The setting and admin rows are only wired when extras are shown. With hideExtras their
        // adapters stay null, and closeText still toggles their visibility.
        if (!hideExtras) {
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
            linearLayoutManager1.setOrientation(OrientationHelper.HORIZONTAL);
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
            linearLayoutManager2.setOrientation(OrientationHelper.HORIZONTAL);
            settingRecycler.setLayoutManager(linearLayoutManager1);
            moreRecycler.setLayoutManager(linearLayoutManager2);
            settingAdapter = new ShareItemAdapter();
            settingAdapter.bindToRecyclerView(settingRecycler);
            moreAdapter = new ShareItemAdapter();
            moreAdapter.bindToRecyclerView(moreRecycler);

            // The action list is built conditionally, so positions vary by type and permission.
            // That is why its click handler switches on item.name rather than on position.
            moreItems = new ArrayList<>();
            // "管理" appears for shareType 1 only when one of five admin flags is set; push and down
            // permissions alone do not add it. Without those flags, a user delete permission adds
            // "删帖" directly instead.
            if (shareType == 1 && permissions != null) {
                if (permissions.adminThreadDeletePermission == 1 ||
                        permissions.adminShieldPermission == 1 ||
                        permissions.adminMovePermission == 1 ||
                        permissions.adminCopyPermission == 1 ||
                        permissions.adminLockPermission == 1) {
                    moreItems.add(new ResBean("管理", R.drawable.thread_detail_share_guanli));
                } else if (permissions.userThreadDeletePermission == 1) {
                    moreItems.add(new ResBean("删帖", R.drawable.thread_detail_share_detel));
                }
            }
            // The account item appears only for an identified user, whatever the share type.
            if (AppState.isUserIdentified()) {
                moreItems.add(new ResBean("账号切换", R.drawable.thread_share_account));
            }
            if (shareType == 1) {
                moreItems.add(new ResBean(isCollected ? "已收藏" : "收藏", isCollected ? R.drawable.round_share_thread_select_yes : R.drawable.round_share_thread_select_no));
            }
            if (shareType == 1 || shareType == 3) {
                moreItems.add(new ResBean("刷新", R.drawable.round_share_thread_refresh));
            }
            // Every type except 6 gets the report item; what it does depends on the type (see the
            // click handler).
            if (shareType != 6) {
                moreItems.add(new ResBean("举报", R.drawable.round_share_thread_report_problem));
            }
            if (shareType == 1) {
                moreItems.add(new ResBean("显示设置", R.drawable.round_share_thread_t));
            }
            // The flag holds the night-mode preference despite its name. When night mode is on,
            // the item reads "日间模式" with the white icon, so the label names the mode a click
            // switches to.
            boolean isDayMode = PreferenceHelper.isNightMode(getContext());
            moreItems.add(new ResBean(isDayMode ? "日间模式" : "夜间模式", isDayMode ? R.drawable.round_share_thread_white : R.drawable.round_share_thread_black));
            if (shareType == 1) {
                moreItems.add(new ResBean("回顶部", R.drawable.round_share_thread_to_top));
            }
            if (shareType == 1) {
                moreItems.add(new ResBean(isLandlordOnly ? "只看楼主" : "看全部", R.drawable.round_share_thread_only_lozhu));
                moreItems.add(new ResBean(isReversed ? "倒序浏览" : "正序浏览", R.drawable.round_share_thread_sort));
            }
            // moreItems feeds settingAdapter, the main action row; moreAdapter gets the separate
            // admin list below.
            settingAdapter.setList(moreItems);

            // The admin list is built whenever Permissions exists, but it is reachable only
            // through the "管理" item. Lock and shield labels follow lockstatus and ifshield, where
            // 0 means not yet locked or shielded.
            if (permissions != null) {
                List<ResBean> adminItems = new ArrayList<>();
                if (permissions.adminThreadDeletePermission == 1) {
                    adminItems.add(new ResBean("删帖", R.drawable.thread_detail_share_detel));
                }
                if (permissions.adminMovePermission == 1) {
                    adminItems.add(new ResBean("移动", R.drawable.thread_detail_share_yidong));
                }
                if (permissions.adminCopyPermission == 1) {
                    adminItems.add(new ResBean("复制", R.drawable.thread_detail_share_copy));
                }
                if (permissions.adminLockPermission == 1) {
                    adminItems.add(new ResBean(permissions.lockstatus == 0 ? "锁定" : "解锁", permissions.lockstatus == 0 ? R.drawable.thread_detail_share_suo : R.drawable.thread_detail_share_no_suo));
                }
                if (permissions.adminShieldPermission == 1) {
                    adminItems.add(new ResBean(permissions.ifshield == 0 ? "屏蔽" : "取消屏蔽", R.drawable.thread_detail_share_pingbi));
                }
                if (permissions.adminPushPermission == 1) {
                    adminItems.add(new ResBean("提前", R.drawable.thread_share_tiqian));
                }
                if (permissions.adminDownPermission == 1) {
                    adminItems.add(new ResBean("压帖", R.drawable.thread_share_yatie));
                }
                // The last two admin items are added without any permission check.
                adminItems.add(new ResBean("合并", R.drawable.thread_share_hebing));
                adminItems.add(new ResBean("电脑版", R.drawable.round_share_thread_complate));
                moreAdapter.setList(adminItems);
            }

            // Dispatches on the label, so every case string must match the text used when the list
            // was built; renaming a label silently breaks its action.
            settingAdapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
                @Override
                public void onItemClick(View v, int position) {
                    super.onItemClick(v, position);
                    ResBean item = settingAdapter.getData().get(position);
                    switch (item.name) {
                        case "账号切换":
                            EventPoster.postTag("SharerThreadAccout");
                            break;
                        case "收藏":
                        case "已收藏":
                            EventPoster.postTag("SharerThreadSelect");
                            break;
                        case "刷新":
                            if (shareType == 1) {
                                EventPoster.postTag("SharerThreadRefresh");
                            } else if (shareType == 3) {
                                if (getActivity() instanceof WebViewActivity) {
                                    ((WebViewActivity) getActivity()).refresh();
                                }
                                if (getActivity() instanceof X5WebViewActivity) {
                                    ((X5WebViewActivity) getActivity()).refresh();
                                }
                            }
                            break;
                        case "删帖":
                            EventPoster.postTag("SharerThreadDetele");
                            break;
                        case "举报":
                            // Report needs a logged-in user. checkLogin is called with true here,
                            // and type 2 checks again with false before opening the report screen
                            // with reportId and reportTargetId.
                            if (LoginChecker.checkLogin(getActivity(), true)) {
                                if (shareType == 1) {
                                    EventPoster.postTag("SharerThreadReport");
                                } else if (shareType == 2) {
                                    if (LoginChecker.checkLogin(getContext(), false)) {
                                        startActivity(SimpleActivity.newIntentWithStrings(getActivity(), 4, reportId, reportTargetId));
                                    }
                                } else if (shareType == 3) {
                                    startActivity(SimpleActivity.newIntentWithStrings(getContext(), 5, shareTitle, shareUrl));
                                } else if (shareType == 4) {
                                    startActivity(SimpleActivity.newIntentWithListAndInt(getContext(), 46, reportTargetId, null, null, 0));
                                } else if (shareType == 5) {
                                    startActivity(SimpleActivity.newIntentWithStrings(getContext(), 6, shareDesc, reportExtra));
                                }
                            }
                            break;
                        case "显示设置":
                            // Swaps the action row for the slider panel in place, relabels the
                            // close text, and loads current values; nothing happens if the panel
                            // is already visible.
                            if (progressLayout.getVisibility() == View.GONE) {
                                progressLayout.setVisibility(View.VISIBLE);
                                settingRecycler.setVisibility(View.GONE);
                                closeText.setText("返 回");
                                setupDisplaySettings();
                            }
                            break;
                        case "夜间模式":
                        case "日间模式":
                            // Flips the stored mode and asks the host to repaint. The cast assumes
                            // the host extends BaseActivity.
                            PreferenceHelper.setNightMode(getContext(), !PreferenceHelper.isNightMode(getContext()));
                            ((BaseActivity) getActivity()).setBlackBg();
                            break;
                        case "回顶部":
                            EventPoster.postTag("SharerThreadToTop");
                            break;
                        // Opens the admin row in place of the action row, just as display settings
                        // opens its panel.
                        case "管理":
                            if (moreRecycler.getVisibility() == View.GONE) {
                                moreRecycler.setVisibility(View.VISIBLE);
                                settingRecycler.setVisibility(View.GONE);
                                closeText.setText("返 回");
                                openManagePanel();
                            }
                            break;
                        case "只看楼主":
                        case "看全部":
                            EventPoster.postTag("SharerThreadOnlyLouzhu");
                            break;
                        case "倒序浏览":
                        case "正序浏览":
                            EventPoster.postTag("SharerThreadSort");
                            break;
                    }
                    // The two panel-opening items keep the sheet open so the user can work in the
                    // panel; every other item closes it.
                    if (!TextUtils.equals(item.name, "显示设置") && !TextUtils.equals(item.name, "管理")) {
                        dismiss();
                    }
                }
            });

            // Only reached when Permissions is non-null, because moreAdapter receives items only
            // in that case, so permissions is safe to dereference here.
            moreAdapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
                @Override
                public void onItemClick(View v, int position) {
                    super.onItemClick(v, position);
                    ResBean item = moreAdapter.getData().get(position);
                    switch (item.name) {
                        // Lock and unlock ask for confirmation first; the confirm callback posts
                        // the tag and dismisses, so the sheet stays open if the dialog is
                        // declined.
                        case "锁定":
                        case "解锁":
                            DialogUtils.showConfirmDialog(getContext(), permissions.lockstatus == 0 ? "锁定后不可回复，是否锁定此帖？" : "是否解除帖子锁定？",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            EventPoster.postTag("ShareThreadSuo");
                                            dismiss();
                                        }
                                    });
                            break;
                        case "删帖":
                            EventPoster.postTag("SharerThreadDetele");
                            break;
                        case "移动":
                            EventPoster.postTag("ShareThreadYidong");
                            break;
                        case "屏蔽":
                        case "取消屏蔽":
                            EventPoster.postTag("SharerThreadShield");
                            break;
                        case "复制":
                            EventPoster.postTag("ShareThreadCapy");
                            break;
                        case "提前":
                            EventPoster.postTag("ShareThreadTiQian");
                            break;
                        case "压帖":
                            EventPoster.postTag("ShareThreadYatie");
                            break;
                        case "合并":
                            EventPoster.postTag("ShareThreadHeBing");
                            break;
                        // Opens the URL from Permissions in a browser, tagged with this package's
                        // name like the browser share item.
                        case "电脑版":
                            Uri uri = Uri.parse(permissions.pcUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.putExtra(Browser.EXTRA_APPLICATION_ID, getContext().getPackageName());
                            startActivity(intent);
                            break;
                    }
                    // Mirrors the lock confirmation: all other admin items close the sheet at
                    // once.
                    if (!TextUtils.equals(item.name, "锁定") && !TextUtils.equals(item.name, "解锁")) {
                        dismiss();
                    }
                }
            });
        }
        // Acts as back or close: with the slider panel or admin row open, it restores the action
        // row and resets the label; otherwise it dismisses.
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressLayout.getVisibility() == View.VISIBLE || moreRecycler.getVisibility() == View.VISIBLE) {
                    progressLayout.setVisibility(View.GONE);
                    moreRecycler.setVisibility(View.GONE);
                    settingRecycler.setVisibility(View.VISIBLE);
                    closeText.setText("关 闭");
                } else {
                    dismiss();
                }
            }
        });
        dialog.setContentView(view);
        // The parent exists only after setContentView has attached the view to the dialog's
        // bottom-sheet container, so this line must stay after it.
        sheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        // In night mode an extra overlay view in the layout is made visible.
        if (PreferenceHelper.isNightMode(getContext())) {
            View containerView = view.findViewById(R.id.v_trans);
            containerView.setVisibility(View.VISIBLE);
        }
        return dialog;
    }

    /**
     * The dialog has been created by now, so sheetBehavior is set.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Expands fully so the sheet does not open at its default collapsed height.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * One adapter type serves all three rows; it only lays out and binds items, and click routing
     * comes from each row's item listener.
     */
    private static class ShareItemAdapter extends BaseRecyclerAdapter<ResBean> {

        public ShareItemAdapter() {
            super(R.layout.item_grid_share_thread1, null);
        }

        /**
         * Margins are set on every bind because recycled item views keep their previous layout
         * params. A view reused from the first slot would otherwise keep its 11.5dp left margin in
         * the middle of the row.
         */
        @Override
        protected void convert(BaseViewHolder holder, ResBean item) {
            // A single-item list matches the first branch only, so its item gets the left inset
            // but no right inset.
            if (holder.getPosition() == 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setMargins(ScreenUtils.dpToPx(11.5f), 0, 0, 0);
                holder.itemView.setLayoutParams(layoutParams);
            } else if (holder.getPosition() == getItemCount() - 1) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setMargins(0, 0, ScreenUtils.dpToPx(11.5f), 0);
                holder.itemView.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                holder.itemView.setLayoutParams(layoutParams);
            }
            holder
                    .setTextValue(R.id.name, item.name)
                    .setImageResource(R.id.icon, item.res);
            // right_icon of 0 means no badge; only the first share item can carry one.
            if (item.right_icon != 0) {
                holder.setVisible(R.id.iv_right, true).setImageResource(R.id.iv_right, item.right_icon);
            } else {
                holder.setVisible(R.id.iv_right, false);
            }
            // Called on every bind, after the views are filled.
            bindClickListeners(holder);
        }
    }
}

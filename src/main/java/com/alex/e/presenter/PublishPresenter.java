/*
 * Drives the publish screen: it lets the user pick how to start a new post, tracks which entry is
 * selected, and reloads subscribed category tags through a SubscribeTagsLoader. The static
 * showPublishMenu builds a list dialog from the cached WeiboConfig, checks permissions for each
 * choice and launches WeiboPublishActivity with request code 200. addImage records an entry before
 * routing a dialog, routeCode then picks the selected entry by index, and finishRouter empties the
 * list. The category button starts an activity with request code 312, and routeActivityResult
 * feeds its result back to the tag loader.
 */
package com.alex.e.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.weibo.WeiboPublishActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.app.misc.ActivityHost;
import com.alex.e.g.feature.SubscribeTagsLoader;
import com.alex.e.j.base.BasePresenter;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.e.ui.view.PublishView2;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.EventTracker;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.PermissionUtil;
import com.alex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishPresenter extends BasePresenter<PublishView2> implements ActivityHost {


    /**
     * Filled by addImage and emptied by finishRouter; routeCode indexes into it, so its order must
     * match the codes that are routed.
     */
    private List<String> imagePaths = new ArrayList<>();
    private String selectedPath;
    private SubscribeTagsLoader categoryPresenter;

    public PublishPresenter(PublishView2 view2) {
        super(view2);
        categoryPresenter = new SubscribeTagsLoader(this);
    }

    public static void showPublishMenu(final ActivityHost host, final String tag, final String relationId) {
        showPublishMenu(host, tag, relationId, false);
    }

    /**
     * The menu index becomes the mode passed to WeiboPublishActivity.newIntent: 0 after camera
     * permission, 1 directly, and any other index after camera, phone-state and audio permissions.
     * When finishAfter is true, the host activity is closed once the publish screen has been
     * launched.
     */
    public static void showPublishMenu(final ActivityHost host, final String tag, final String relationId, final boolean finishAfter) {
        //获取发帖各项配置
        WeiboConfig weiboConfig = CacheStore.get("configInfos", WeiboConfig.class);
        String[] pubItem;
        // Three menu shapes: isSupportVideoAdd 0 gives two items; 1 with a non-empty
        // videoAddMenuName uses that name as the third item; anything else, including a missing
        // cached config, falls back to the default third label.
        if (weiboConfig != null && weiboConfig.isSupportVideoAdd == 0) {
            pubItem = new String[]{"拍照", "从相册选择"};
        } else if (weiboConfig != null && weiboConfig.isSupportVideoAdd == 1 && !TextUtils.isEmpty(weiboConfig.videoAddMenuName)) {
            pubItem = new String[]{"拍照", "从相册选择", weiboConfig.videoAddMenuName};
        } else {
            pubItem = new String[]{"拍照", "从相册选择", "小视频"};
        }

        DialogUtils.showListDialog(host.getActivity(), pubItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Index 1 needs no permission, so it launches at once; index 0 and the third item
                // wait for the asynchronous permission callback.
                if (i == 1) {
                    host.startActivityForResult(WeiboPublishActivity.newIntent(host.getActivity(), 1, tag, relationId), 200);
                    if (finishAfter) {
                        host.getActivity().finish();
                    }
                } else if (i == 0) {

                    PermissionUtil.requestCameraPermission(host.getActivity(), new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onPermissionResult(boolean success) {
                            if (success) {
                                host.startActivityForResult(WeiboPublishActivity.newIntent(host.getActivity(), 0, tag, relationId), 200);
                                if (finishAfter) {
                                    host.getActivity().finish();
                                }
                            } else {
                                ToastUtil.show("请开启权限");
                            }
                        }
                    });

                } else {

                    PermissionUtil.hasPermission(host.getActivity(), Manifest.permission.WRITE_SETTINGS);
                    PermissionUtil.requestPermissions(host.getActivity(), new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onPermissionResult(boolean success) {
                            if (!success) {
                                ToastUtil.show("请开启权限");
                                // On denial, API 23 and above also open the system write-settings
                                // screen for this package when Settings.System.canWrite is false;
                                // older versions only show the toast.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    boolean settingsCanWrite = Settings.System.canWrite(host.getActivity());//判断是否有写的权限
                                    if (!settingsCanWrite) {
                                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                                Uri.parse("package:" + host.getActivity().getPackageName()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        host.getActivity().startActivityForResult(intent, 111);
                                    }
                                }
                            } else {
                                host.startActivityForResult(WeiboPublishActivity.newIntent(host.getActivity(), 2, tag, relationId), 200);
                                if (finishAfter) {
                                    host.getActivity().finish();
                                }
                            }
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
                }
            }
        });
    }

    private String getSelectedPath() {
        return selectedPath;
    }

    /**
     * When the list is non-empty, the routed code selects the path, so the code must be a valid
     * index or get throws. When the list is empty, selectedPath keeps its previous value.
     */
    @Override
    public void routeCode(int code) {
        super.routeCode(code);
        if (imagePaths.size() != 0) {
            selectedPath = imagePaths.get(code);
        }
    }

    @Override
    public void routeActivityResult(int requestCode, int resultCode, Intent data) {
        // 312 is the request code used for the category screen in onClick; the returned
        // RESULT_DATA string is handed to the loader as tag JSON. Every other result goes to the
        // base class.
        if (resultCode == Activity.RESULT_OK && requestCode == 312) {
            String v = data.getStringExtra("RESULT_DATA");
            categoryPresenter.applyTagsJson(v);
        } else {
            super.routeActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * The className argument is what gets stored for later selection by routeCode; path is only
     * forwarded to routeDialog.
     */
    public void addImage(BaseFragment fragment, String path, String className) {
        imagePaths.add(className);
        routeDialog(fragment, path, false);
    }

    @Override
    public void finishRouter() {
        super.finishRouter();
        if (imagePaths != null) {
            imagePaths.clear();
        }
    }

    @Override
    public void init() {
        // init and getRouter both reload tags and differ only in the argument, 1 here and 0 in
        // getRouter.
        categoryPresenter.reloadTags(1);
    }

    public void getRouter() {
        categoryPresenter.reloadTags(0);

    }

    public void dismissView() {
        view.resetToFirstPage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title://取消
                routeStop();
                break;
            case R.id.right://发布
                // Unidentified users only get hideLoading. Identified users must also pass the
                // login check before the menu opens, with the selected path as the tag and an
                // empty relation id.
                if (!AppState.isUserIdentified()) {
                    hideLoading();
                } else {
                    if (LoginChecker.checkLogin(getActivity())) {
                        EventTracker.trackEvent(getActivity(), "suipai_main_add_button", "随拍_发主题_按钮");
                        showPublishMenu(this, getSelectedPath(), "");
                    }
                }
                break;
            case R.id.subscribe://分类设置
                if (LoginChecker.checkLogin(getActivity(), true)) {
                    EventTracker.trackEvent(getActivity(), "suipai_category_manage_button", "随拍_分类管理_按钮");
                    // Request code 312 pairs with the branch in routeActivityResult that applies
                    // the returned tags.
                    startActivityForResult(SimpleActivity.newIntent(getActivity(), 3), 312);
                }
                break;
        }
    }

}

/*
 * Builds a settings list covering location sharing, the blacklist and three privacy choices, and
 * keeps those rows in step with user data. Row positions matter: indexOfItem picks the action, and
 * the code writes directly to rows 0, 4, 5 and 6. Privacy labels come from describePrivacy, which
 * sets needsReload when a stored value has no label. refreshPrivacyFromServer then fetches
 * loginInfo, stores it as user data and relabels rows 4 to 6. A privacy choice is passed to
 * UpdatePrivacyPresenter, and onPrivacyChanged writes a value into its row and the user data.
 * Turning sharing on leads the user through system location settings and app settings, and
 * onActivityResult sets the switch from the resulting state.
 */
package com.alex.app.fragment.menu.notice;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.base.BaseSetFragment;
import com.alex.e.bean.community.EditPersonalInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;
import com.alex.e.bean.user.UserData;
import com.alex.e.presenter.UpdatePrivacyPresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.ui.view.PrivacyChangeListener;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LocationHelper;
import com.alex.app.util.LogUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.PermissionUtil;
import com.alex.app.util.PreferenceHelper;
import com.alex.app.util.RxSchedulers;

/**
 * (隐私设置)
 */
public class PrivacySettingsFragment extends BaseSetFragment implements PrivacyChangeListener {

    /**
     * Set by describePrivacy on a missing or unknown value, and cleared after a successful
     * loginInfo fetch. refreshPrivacyFromServer does nothing while it is false.
     */
    private boolean needsReload = false;
    /**
     * Created in onCreate with this fragment passed in; the dialog choices call updatePrivacy on
     * it.
     */
    private UpdatePrivacyPresenter presenter;

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        UserData ud = AppState.getUserData();
        // Row order: 0 location switch, 1 and 3 section notes, 2 blacklist, 4 home page, 5
        // profile, 6 friend-request check. indexOfItem and the direct get(0) and get(4..6) writes
        // depend on this order.
        settings.add(createSwitchItem("共享位置信息", PreferenceHelper.isShareLocation(getContext()), false));
        settings.add(createSectionItem("禁用后您不会在\"附近的人\"中出现"));
        settings.add(createSimpleItem(1, "黑名单", null, false));
        settings.add(createSectionItem("黑名单用户无法与您聊天，也不能评论您的动态、访问您的主页"));
        settings.add(createSimpleItem(0, "我的主页查看权限", describePrivacy(0, ud.userHomeIndexPrivacy), true));
        settings.add(createSimpleItem(0, "个人资料查看权限", describePrivacy(1, ud.userHomeInfoPrivacy), true));
        settings.add(createSimpleItem(0, "加我为好友验证", describePrivacy(2, ud.friendAddCheckPrivacy), false));
        recyclerHelper.notifyDataSetChanged();
        // Must run after the rows are built, because the describePrivacy calls above are what set
        // needsReload. Calling it earlier would skip the fetch.
        refreshPrivacyFromServer();
        recyclerHelper.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {

            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                SystemSet ss = (SystemSet) recyclerHelper.getItem(position);
                // Positions 2, 4, 5 and 6 react to clicks, and only for a logged-in user; other
                // positions do nothing.
                switch (indexOfItem(ss)) {
                    case 2: {
                        if (LoginChecker.checkLogin(getActivity(), true)) {
                            startActivity(SimpleActivity.newIntent(getActivity(), 61));
                        }
                        break;
                    }
                    case 4: {
                        if (LoginChecker.checkLogin(getActivity(), true)) {
                            // The chosen index becomes the value: which 0, 1 or 2 sends "0", "1"
                            // or "2" for privacy type 0, the home page. Types 1 and 2 below use
                            // the same mapping.
                            DialogUtils.showListDialog(getContext(), new String[]{"任何人", "仅好友", "仅自己"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0: {
                                            presenter.updatePrivacy(0, "0");
                                            break;
                                        }
                                        case 1: {
                                            presenter.updatePrivacy(0, "1");
                                            break;
                                        }
                                        case 2: {
                                            presenter.updatePrivacy(0, "2");
                                            break;
                                        }
                                    }
                                }
                            });
                        }
                        break;
                    }
                    case 5: {
                        if (LoginChecker.checkLogin(getActivity(), true)) {
                            DialogUtils.showListDialog(getContext(), new String[]{"任何人", "仅好友", "仅自己"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0: {
                                            presenter.updatePrivacy(1, "0");
                                            break;
                                        }
                                        case 1: {
                                            presenter.updatePrivacy(1, "1");
                                            break;
                                        }
                                        case 2: {
                                            presenter.updatePrivacy(1, "2");
                                            break;
                                        }
                                    }
                                }
                            });
                        }
                        break;
                    }
                    case 6: {
                        if (LoginChecker.checkLogin(getActivity(), true)) {
                            DialogUtils.showListDialog(getContext(), new String[]{"允许任何人", "需要验证", "不允许任何人"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0: {
                                            presenter.updatePrivacy(2, "0");
                                            break;
                                        }
                                        case 1: {
                                            presenter.updatePrivacy(2, "1");
                                            break;
                                        }
                                        case 2: {
                                            presenter.updatePrivacy(2, "2");
                                            break;
                                        }
                                    }
                                }
                            });
                        }
                        break;
                    }
                }
            }
        });
        recyclerHelper.setCheckedListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tag holds the row's SystemSet; only row 0 has handling here.
                SystemSet systemSet = (SystemSet) buttonView.getTag();
                switch (indexOfItem(systemSet)) {
                    case 0: {
                        if (LoginChecker.checkLogin(getActivity(), true)) {
                            LogUtil.logMessage("setPreferenceShareLoc");
                            PreferenceHelper.setShareLocation(getContext(), isChecked);
                            // Turning sharing off also deletes the current location on the server
                            // when the user is identified. Turning it on checks that location can
                            // be used.
                            if (!isChecked) {
                                // 关闭共享位置信息
                                if (AppState.isUserIdentified()) {
                                    RxSchedulers.execute(ApiClient.getApi()
                                            .request("user", "currentLocationDelete"));
                                }
                            } else {
                                ensureLocationEnabled();
                            }
                        }
                        break;
                    }
                }
            }
        });
        // The result is only logged; ensureLocationEnabled and onActivityResult check the
        // permission again themselves.
        PermissionUtil.requestLocationPermission(getActivity(), new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted) {
                LogUtil.logBoolean(granted);
            }
        });
    }

    // 判断隐私权限的值应该显示什么文字
    public String describePrivacy(int type, String s) {
        // Types 0 and 1 share the 任何人/仅好友/仅自己 labels, and type 2 uses the friend-request labels;
        // for example, (2, "1") gives 需要验证. Null, empty, numbers other than 0 to 2, or a type
        // outside 0 to 2 fall through. A non-numeric string throws NumberFormatException from
        // Integer.valueOf.
        if (!TextUtils.isEmpty(s)) {
            if (type == 0 || type == 1) {
                switch (Integer.valueOf(s)) {
                    case 0:
                        return "任何人";
                    case 1:
                        return "仅好友";
                    case 2:
                        return "仅自己";
                }
            } else if (type == 2) {
                switch (Integer.valueOf(s)) {
                    case 0:
                        return "允许任何人";
                    case 1:
                        return "需要验证";
                    case 2:
                        return "不允许任何人";
                }
            }
        }
        // Reached for any value without a label. The row shows an empty label, and the next
        // refreshPrivacyFromServer call will fetch.
        needsReload = true;
        return "";
    }

    // 确保定位是开启的
    public void ensureLocationEnabled() {
        boolean isLocationEnabled = LocationHelper.isLocationEnabled(getContext());
        boolean permission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // With location services off, opens the system location screen with 333. With services on
        // but fine-location permission missing, opens this app's details with 334. If both are in
        // place, nothing happens.
        if (!isLocationEnabled) {
            Intent intent = new Intent();
            intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
            startActivityForResult(intent, 333);
        } else if (!permission) {
            openAppSettings(getContext());
        }
    }

    // 打开应用详细设置
    public void openAppSettings(Context context) {
        Intent intent = new Intent();
        // SDK 19 uses a package: URI plus the default category. SDK 9 and up use Uri.fromParts.
        // SDK 8 and below open InstalledAppDetails by class name with the package as an extra.
        // Every branch is started with 334.
        if (Build.VERSION.SDK_INT == 19) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        } else if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        startActivityForResult(intent, 334);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both states are read fresh, since the user may have changed them in settings.
        boolean b1 = LocationHelper.isLocationEnabled(getContext());
        boolean b2 = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Coming back from location settings with location now on but permission still missing
        // chains straight to app settings.
        if (requestCode == 333 && !b2 && b1) {
            openAppSettings(getContext());
        }
        // Example: returning with location on and permission granted checks the switch and saves
        // sharing as on. Any other state unchecks the switch but leaves the stored preference as
        // it was.
        if (requestCode == 334 || requestCode == 333) {
            if (b1 && b2) {
                PreferenceHelper.setShareLocation(getContext(), true);
                ((SystemSet) recyclerHelper.getData().get(0)).switchChecked = true;
            } else {
                ((SystemSet) recyclerHelper.getData().get(0)).switchChecked = false;
            }
            recyclerHelper.notifyItemChanged(0);
        }
        LogUtil.logMessage("requestCode " + requestCode + "  resultCode " + resultCode);
    }

    /**
     * Arguments are an empty Bundle.
     */
    public static PrivacySettingsFragment newInstance() {
        Bundle bundle = new Bundle();
        PrivacySettingsFragment fragment = new PrivacySettingsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // 更新隐私设置的显示并保存到用户数据
    @Override
    public void onPrivacyChanged(int type, String value) {
        // type picks the row: 0 goes to row 4, 1 to row 5 and 2 to row 6. The label and the
        // matching UserData field are updated, and the user data is saved through LoginChecker
        // whatever the type.
        UserData ud = AppState.getUserData();
        switch (type) {
            case 0: {
                ((SystemSet) recyclerHelper.getData().get(4)).rightMsg = describePrivacy(type, value);
                recyclerHelper.notifyItemChanged(4);
                ud.userHomeIndexPrivacy = value;
                break;
            }
            case 1: {
                ((SystemSet) recyclerHelper.getData().get(5)).rightMsg = describePrivacy(type, value);
                recyclerHelper.notifyItemChanged(5);
                ud.userHomeInfoPrivacy = value;
                break;
            }
            case 2: {
                ((SystemSet) recyclerHelper.getData().get(6)).rightMsg = describePrivacy(type, value);
                recyclerHelper.notifyItemChanged(6);
                ud.friendAddCheckPrivacy = value;
                break;
            }
        }
        LoginChecker.saveUserData(ud, 2);
    }

    // 服务器上网取隐私最新数据，并刷新列表
    public void refreshPrivacyFromServer() {
        // Skips the network call when every label was found.
        if (!needsReload) {
            return;
        }
        ApiClient.postAsync(this, new ResultConsumer() {

            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                // On display_success the fetched profile replaces the stored user data, and rows
                // 4, 5 and 6 are relabelled from it. notifyItemRangeChanged(4, 3) covers exactly
                // those three rows.
                if (TextUtils.equals(result.action, "display_success")) {
                    // Cleared before relabelling, so a fetched value that still has no label makes
                    // describePrivacy set it again.
                    needsReload = false;
                    EditPersonalInfo ss = JsonUtil.parseObject(result.value, EditPersonalInfo.class);
                    LoginChecker.onLogin(LoginChecker.toUserData(ss), 2);
                    UserData ud = AppState.getUserData();
                    ((SystemSet) recyclerHelper.getData().get(4)).rightMsg = describePrivacy(0, ud.userHomeIndexPrivacy);
                    ((SystemSet) recyclerHelper.getData().get(5)).rightMsg = describePrivacy(1, ud.userHomeInfoPrivacy);
                    ((SystemSet) recyclerHelper.getData().get(6)).rightMsg = describePrivacy(2, ud.friendAddCheckPrivacy);
                    recyclerHelper.notifyItemRangeChanged(4, 3);
                }
            }

            @Override
            public void next(Object result) throws Exception {
                onResult((Result) result);
            }
        }, "c", "user", "a", "loginInfo");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new UpdatePrivacyPresenter(this);
    }
}

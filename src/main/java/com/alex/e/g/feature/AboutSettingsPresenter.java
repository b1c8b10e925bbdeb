/*
 * Builds the row list for an about-style settings screen and handles its cache-clearing and
 * update-check actions. buildItems turns a caller-supplied title array into section headers and
 * entry rows. It fills them from the disk cache size, the update info stored in GlobalConfig and a
 * check of this device's id against LabConfig.appIds. clearCache runs AppHelper.clearAppData
 * through the shared Rx scheduler transformer and the presenter's bindLifecycle, then updates the
 * given label. checkUpdate reads the same stored UpdateInfo that buildItems shows, so the row text
 * and the toast or dialog agree.
 */
package com.alex.e.g.feature;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.global.UpdateInfo;
import com.alex.e.bean.other.SystemSet;
import com.alex.e.lab.LabConfig;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.e.g.base.ContextPresenter;
import com.alex.e.j.contract.AvatarView;
import com.alex.app.util.AppHelper;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.FileUtils;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.alex.e.view.UpdateDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AboutSettingsPresenter
        extends ContextPresenter<AvatarView> {

    /**
     * Result of the last device-id check; stays false until buildItems has run at least once.
     */
    private boolean isLabUser = false;

    public AboutSettingsPresenter(AvatarView view) {
        super(view);
    }

    /**
     * The first argument is stored in layoutType and the second in type, so createItem(1, 3, null)
     * yields layoutType 1 and type 3.
     */
    private SystemSet createItem(int type, int layout, String title) {
        SystemSet item = new SystemSet();
        item.layoutType = type;
        item.type = layout;
        item.leftTitle = title;
        return item;
    }

    /**
     * Compares every id in LabConfig.appIds with the current device id without stopping early, so
     * the result is true if any entry matches and false for an empty array.
     */
    private boolean checkLabDevice() {
        String[] ids = LabConfig.appIds;
        boolean isLab = false;
        for (String id : ids) {
            if (TextUtils.equals(id, LoginChecker.getDeviceId())) {
                isLab = true;
            }
        }
        return isLab;
    }

    /**
     * Header rows carry no title, draw the main divider and suppress the bottom divider.
     */
    private SystemSet createSectionHeader() {
        SystemSet header = createItem(1, 3, null);
        header.dividerMain = true;
        header.dividerBottom = false;
        return header;
    }

    @NonNull
    public List<SystemSet> buildItems(String[] names) {
        List<SystemSet> items = new ArrayList<>();

        items.add(createSectionHeader());
        SystemSet item;
        for (int i = 0; i < 5; i++) {
            item = createItem(0, 1, names[i]);
            // Only the fifth row of the first section drops its bottom divider, closing that
            // section before the next header.
            if (i == 4) {
                item.dividerBottom = false;
            } else {
                item.dividerBottom = true;
            }
            items.add(item);
        }

        items.add(createSectionHeader());
        for (int i = 0; i < 3; i++) {
            item = createItem(0, 1, names[i + 5]);
            item.dividerBottom = true;
            items.add(item);
        }

        // cache
        item = createItem(0, 0, names[8]);
        // The right-hand text is the formatted size of the image disk cache directory, read when
        // the list is built.
        item.rightMsg = FileUtils.formatSize(ImageUtils.getDiskCacheDir());
        item.dividerBottom = true;
        items.add(item);

        // checking for update
        item = createItem(0, 0, names[9]);
        // With no stored UpdateInfo the update row keeps an empty right message and color 0.
        String updateTile = "";
        int textColor = 0;
        UpdateInfo updateInfo = GlobalConfig.getVersionUpdate();
        if (updateInfo != null) {
            // Only updateStatus -1 counts as up to date; every other value is shown as an
            // available update in red.
            if (updateInfo.updateStatus == -1) { // no update available
                updateTile = "当前版本 v" + DeviceUtils.getAppChannel();
                textColor = ContextCompat.getColor(getContext(), R.color.text_gray_new_99);
            } else { // new version available
                updateTile = "当前版本 v" + DeviceUtils.getAppChannel() + "，可更新";
                textColor = ContextCompat.getColor(getContext(), R.color.badge_text_red);
            }
        }
        item.rightMsg = updateTile;
        item.rightMsgColor = textColor;
        item.dividerBottom = false;
        items.add(item);

        // The lab check runs on every build, and its result is also kept in isLabUser.
        isLabUser = checkLabDevice();
        if (isLabUser) { // 内测设备
            items.add(createSectionHeader());
            item = createItem(0, 1, names[10]);
            item.dividerBottom = false;
            items.add(item);
        }

        return items;
    }

    /**
     * tvCache may be null; then only the toast is shown. The toast and the "0 MB" text follow any
     * emitted value, since the Boolean itself is not inspected.
     */
    public void clearCache(final TextView tvCache) {
        Callable<Boolean> task = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return AppHelper.clearAppData(getContext(), false);
            }
        };

        // The clear work is wrapped in fromCallable, so it runs only on subscription and on the
        // scheduler chosen by applySchedulers.
        Observable.fromCallable(task).compose(RxSchedulers.applySchedulers())
                .compose(bindLifecycle())
                .doOnNext(new ResultConsumer<Boolean>() {
                    @Override
                    public void next(Boolean value) throws Exception {
                        ToastUtil.show("缓存清理成功");
                        if (tvCache != null) {
                            tvCache.setText("0 MB");
                        }
                    }
                }).subscribe(new NoOpSubscriber<Boolean>());
    }

    /**
     * Nothing happens when no UpdateInfo is stored; status -1 gives a toast, and any other status
     * opens an UpdateDialog with that info.
     */
    public void checkUpdate() {
        UpdateInfo updateInfo = GlobalConfig.getVersionUpdate();
        if (updateInfo != null) {
            if (updateInfo.updateStatus == -1) { // no update available
                ToastUtil.show("当前已是最新版本 v" + DeviceUtils.getAppChannel());
            } else { // new version available
                new UpdateDialog(getContext()).initView()
                        .setUpdateInfo(updateInfo).show();
            }
        }
    }

}

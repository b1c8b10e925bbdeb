/*
 * Collects picker options in one shared instance and launches MultiImageSelectorActivity with them
 * once read-storage permission is granted. Setters chain by returning that instance, and since
 * nothing resets the fields, options set for one launch carry over to the next. createIntent turns
 * the options into intent extras. start runs the permission check and then either starts the
 * activity for a result or shows a toast.
 */
package com.alex.media.thirdparty.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alex.e.R;
import com.alex.e.thirdparty.multi_image_selector.bean.CropInfo;
import com.alex.app.util.PermissionUtil;

import java.util.ArrayList;

public class MultiImageSelectorBuilder {
    /**
     * Created on the first getInstance call; every setter returns it, so chained calls all act on
     * this one object.
     */
    private static MultiImageSelectorBuilder instance;
    private boolean showCamera = true;
    private int maxSelectCount = 9;

    // 1: single, 2: multi, 3: crop
    private int selectMode = 1;
    private ArrayList<String> defaultList;

    /**
     * 裁剪信息
     */
    private CropInfo cropInfo;


    private MultiImageSelectorBuilder() {

    }

    private Intent createIntent(Context context) {

        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", showCamera);
        intent.putExtra("max_select_count", maxSelectCount);
        // default_list and crop_info are added only when set, so the receiving activity must treat
        // them as optional.
        if (defaultList != null) {
            intent.putStringArrayListExtra("default_list", defaultList);
        }
        intent.putExtra("select_count_mode", selectMode);
        if (cropInfo != null) {
            intent.putExtra("crop_info", cropInfo);
        }
        return intent;
    }

    public static MultiImageSelectorBuilder getInstance() {
        if (instance == null) {
            instance = new MultiImageSelectorBuilder();
        }
        return instance;
    }

    public MultiImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
        return instance;
    }

    public MultiImageSelectorBuilder setCropInfo(CropInfo cropInfo) {
        // Choosing crop also switches the mode to 3. A later setSingleMode or setMultiMode
        // overrides the mode but keeps cropInfo in the intent.
        this.selectMode = 3;
        this.cropInfo = cropInfo;
        return instance;
    }

    public MultiImageSelectorBuilder setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return instance;
    }

    public void start(final Activity activity, final int requestCode) {
        PermissionUtil.requestReadStoragePermission(activity, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean pass) {
                if (pass) {
                    // The intent is built only when the permission result arrives, so it reflects
                    // the settings at that moment.
                    activity.startActivityForResult(createIntent(activity), requestCode);
                } else {
                    Toast.makeText(activity, R.string.mis_error_no_permission, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public MultiImageSelectorBuilder setSingleMode() {
        this.selectMode = 1;
        return instance;
    }

    public MultiImageSelectorBuilder setMultiMode() {
        this.selectMode = 2;
        return instance;
    }


}

/*
 * Clears locally recorded videos, and opens the video recording screen once camera, phone-state
 * and audio permissions are granted. The screen receives the configured minimum and maximum
 * lengths when settings exist.
 */
package com.alex.e.g.feature;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import com.alex.e.activity.weibo.TCVideoRecordActivity;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.g.base.ContextPresenter;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.PermissionUtil;
import com.alex.app.util.ToastUtil;
import com.alex.e.j.contract.FavoriteView;

import java.io.File;

public class VideoRecordPresenter extends ContextPresenter<FavoriteView> {

  public VideoRecordPresenter(FavoriteView view) {
    super(view);
  }

  //清除录制的缓存
  public void clearRecordCache() {
    // Points at the Movies folder under the app's external files path. Deletion runs on a new
    // thread so the caller is not blocked, and only the folder's direct entries are deleted,
    // without traversing subfolders.
    final String path = Environment.getExternalStorageDirectory() + "/Android/data/" + getActivity().getPackageName() + "/files/Movies";
    new Thread(new Runnable() {
      @Override
      public void run() {
        File dir = new File(path);
        if (dir.isDirectory()) {
          File[] listFiles = dir.listFiles();
          for (File file : listFiles) {
            file.delete();
          }
        }
      }
    }).start();
  }

  public void startVideoRecord() {
    PermissionUtil.requestPermissions(getActivity(), new PermissionUtil.PermissionCallback() {
      @Override
      public void onPermissionResult(boolean success) {
        // A denied request only shows a toast; no screen is opened.
        if (!success) {
          ToastUtil.show("请开启权限");
        } else {
          AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
          Intent intent = new Intent(getActivity(), TCVideoRecordActivity.class);
          // The length extras are added only when the global settings and their thread section
          // exist; otherwise the recording screen gets none.
          if (setting != null && setting.thread != null) {
            intent.putExtra("video_time_min_length", setting.thread.add_video_min_time_length);
            intent.putExtra("video_time_max_length", setting.thread.add_video_max_time_length);
          }
          // The recording result comes back under request code 6.
          startActivityForResult2(intent, 6);
        }
      }
    }, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
  }
}

/*
 * Builder-style update prompt. initView inflates the layout into a transparent AlertDialog
 * builder, setUpdateInfo fills in the version title and release notes, and show wires both
 * buttons, creates the dialog and displays it. The calls must come in that order: setUpdateInfo
 * writes to views that initView looks up, and show reads updateInfo. Confirm installs an APK
 * already on disk for that internal version, starts a background download, or opens the link in a
 * viewer, then dismisses the dialog.
 */
package com.alex.e.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.Browser;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.ApiUrls;
import com.alex.e.bean.global.UpdateInfo;
import com.alex.e.component.DownloadIntentService;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.FileUtils;
import com.alex.app.util.ScreenUtils;

import java.io.File;

public class UpdateDialog {
    private Context context;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private TextView contentView, titleView;
    private TextView cancelView, confirmView;
    private UpdateInfo updateInfo;

    public UpdateDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run first; the local contentView hides the field, so the field is reached as
     * this.contentView.
     */
    public UpdateDialog initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dlg_update, null);

        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        this.contentView = (TextView) contentView.findViewById(R.id.tv_content);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        confirmView = (TextView) contentView.findViewById(R.id.tv_ok);
        dialogBuilder = DialogUtils.newTransparentBuilder(context);
        dialogBuilder.setView(contentView);
        return this;
    }

    /**
     * A null argument changes nothing; show needs updateInfo set, because the confirm setup reads
     * its internal version.
     */
    public UpdateDialog setUpdateInfo(UpdateInfo updateInfo) {
        if (null != updateInfo) {
            this.updateInfo = updateInfo;
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(ScreenUtils.dpToPx(8));
            titleView.setText(this.updateInfo.publicVersionNumber + "版本更新啦！");
            this.contentView.setText(this.updateInfo.updateContent);
            //强制更新不显示取消按钮
            if (this.updateInfo.updateStatus == 1) {
                cancelView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public void show() {
        // The buttons are wired before create; their handlers read the dialog field, which the
        // next line assigns before any click can arrive.
        setupConfirmButton().setupCancelButton();
        dialog = dialogBuilder.create();
        dialog.show();
    }

    private UpdateDialog setupConfirmButton() {
        // The label changes only when the APK for this internal version is already in the download
        // directory; downloadUpdate checks again at click time.
        if (FileUtils.isApkDownloaded(updateInfo.internalVersionNumber)) {
            confirmView.setText("免流量立即安装");
        }
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadUpdate();
                dialog.dismiss();
            }
        });
        return this;
    }

    private UpdateDialog setupCancelButton() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    private void downloadUpdate() {
        if (FileUtils.isApkDownloaded(updateInfo.internalVersionNumber)) {
            File file = new File(FileUtils.getDownloadDir(), FileUtils.apkFileName(updateInfo.internalVersionNumber));
            context.startActivity(FileUtils.createInstallIntent(context, true, file));
        } else {
            String downLoadUrl = updateInfo.appDownloadUrl;
            // A missing or empty URL falls back to the app's fixed download URL.
            if (downLoadUrl == null || "".equals(downLoadUrl)) {
                downLoadUrl = ApiUrls.APK_DOWNLOAD_URL;
            }
            // Any URL containing "apk" anywhere counts as a direct file and is downloaded to the
            // download directory under the versioned APK name. Other URLs go to ACTION_VIEW,
            // carrying this app's id so a browser can reuse its window for this app.
            if (downLoadUrl.contains("apk")) {
                DownloadIntentService.start(context, FileUtils.getDownloadDir(), downLoadUrl,
                        FileUtils.apkFileName(updateInfo.internalVersionNumber), true);
            } else {
                Uri uri = Uri.parse(downLoadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Null until show has run.
     */
    public AlertDialog getDialog() {
        return dialog;
    }
}

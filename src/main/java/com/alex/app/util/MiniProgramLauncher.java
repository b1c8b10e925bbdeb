/*
 * Single shared launcher for mini programs through the IWXAPI WXLaunchMiniProgram request, plus a
 * one-shot slot for the data they return. launchMiniProgram clears any pending data and records
 * resultFlag; setPendingData is later called with the returned data, and deliverResult hands flag
 * and data to the callback once, then clears the data.
 */
package com.alex.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.alex.app.ApiUrls;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MiniProgramLauncher {
    public static MiniProgramLauncher instance;
    public boolean resultFlag;
    private String pendingData;

    private MiniProgramLauncher() {
    }

    public static MiniProgramLauncher getInstance() {
        if (instance == null) {
            instance = new MiniProgramLauncher();
        }
        return instance;
    }

    public void launchMiniProgram(Context context, String userName, String path, int miniprogramType, boolean resultFlag) {
        clearPendingData();

        this.resultFlag = resultFlag;

        // A new API object is built for each launch, with ApiUrls.BASE_URL_F as its app id
        // argument.
        IWXAPI api = WXAPIFactory.createWXAPI(context, ApiUrls.BASE_URL_F);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // Without a userName nothing is sent and a message dialog appears, but the pending data is
        // already cleared and resultFlag already overwritten.
        if (!TextUtils.isEmpty(userName)) {
            req.userName = userName;
            if(!TextUtils.isEmpty(path)) {
                req.path = path;
            }
            req.miniprogramType = miniprogramType;
            api.sendReq(req);
        } else {
            DialogUtils.showMessage(context, "参数userName，没有设置");
        }
    }

    public void deliverResult(ResultCallback callback) {
        // Null or empty data means no callback is made.
        if (pendingData != null && !TextUtils.isEmpty(pendingData)) {
            callback.onResult(resultFlag, pendingData);
            pendingData = null;
        }
    }

    public void setPendingData(String pendingData) {
        this.pendingData = pendingData;
    }

    public void clearPendingData() {
        this.pendingData = null;
    }

    public interface ResultCallback {
        public void onResult(boolean resultFlag, String pendingData);
    }
}

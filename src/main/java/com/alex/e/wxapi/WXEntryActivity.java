/*
 * Entry activity that WeChat calls back into. It builds an IWXAPI in onCreate and passes each
 * incoming intent, including ones that arrive later through onNewIntent, to handleIntent, which
 * calls back onReq or onResp. Only mini-program launch responses are acted on. They become a JSON
 * WXResponse, which is stored on MiniProgramLauncher before WebViewActivity is brought forward and
 * this activity finishes. Messages shown from WeChat are displayed as a toast when they carry a
 * WXAppExtendObject.
 */
package com.alex.e.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.alex.e.activity.common.WebViewActivity;
import com.alex.app.ApiUrls;
import com.alex.e.bean.web.DataBean;
import com.alex.e.bean.web.WXResponse;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.MiniProgramLauncher;
import com.alex.app.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ApiUrls.BASE_URL_F is passed as the app id that WeChat uses to match this app.
        api = WXAPIFactory.createWXAPI(this, ApiUrls.BASE_URL_F);
        api.handleIntent(getIntent(), this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        LogUtil.logMessage("onReq " + req.getType());
        // No request type is handled; requests are only logged.
        switch (req.getType()) {
            default:
                break;
        }
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        LogUtil.logMessage("onResp " + resp.errCode);
        LogUtil.logMessage("onResp resp.errStr " + resp.errStr);
        // Other response types are only logged and leave this activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            String  extData = ((WXLaunchMiniProgram.Resp) resp).extMsg;

            String data = "";
            // errCode 0 gives status 1 with the opened-successfully text and extMsg as data. Any
            // other code gives status 0, empty data and the code inside the message; for example
            // -2 produces a message ending in (出错代码:-2).
            if (resp.errCode == 0) {
                DataBean dataBean = new DataBean(extData);
                data = JsonUtil.toJson(new WXResponse(1, "打开成功", dataBean));
            } else {
                DataBean dataBean = new DataBean("");
                data = JsonUtil.toJson(new WXResponse(0, "打开出错(出错代码:" + resp.errCode + ")", dataBean));
            }
            // Stored before WebViewActivity starts, so the data is in place when that screen
            // appears.
            MiniProgramLauncher.getInstance().setPendingData(data);
            Intent i = new Intent(this, WebViewActivity.class);
            // If WebViewActivity is already on top it receives the intent instead of a second
            // instance being created.
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        //接收微信消息。微信向App发送消息分为好几种分享形式。此处是指 点击微信里面的消息显示的结果就是onshowmessageforwxreq接收的
        LogUtil.logMessage("onShowMessageFromWXReq1");
        if (msg != null) {
            // Only app-extend objects are shown, as their extInfo text; any other media or a null
            // message is ignored.
            if (msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
                WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
                ToastUtil.show(obj.extInfo);
            }
        }
    }
}

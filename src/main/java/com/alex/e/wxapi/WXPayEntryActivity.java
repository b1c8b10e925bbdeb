/*
 * Receives WeChat payment callbacks through an IWXAPI created in onCreate, and handles intents
 * again in onNewIntent. Pay responses are mapped to a result string for PayManager before the
 * activity finishes; other responses are only logged.
 */
package com.alex.e.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alex.app.ApiUrls;
import com.alex.app.util.LogUtil;
import com.alex.app.util.PayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ApiUrls.BASE_URL_F);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.logMessage("WXPayEntryActivity onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.logMessage("WXPayEntryActivity onResp");
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String message = null;
            // Codes 0, -1 and -2 map to success, error and cancelled messages; any other code
            // leaves message null.
            if (resp.errCode == 0) {
                message = "支付成功";
            } else if (resp.errCode == -1) {
                message = "支付出错";
            } else if (resp.errCode == -2) {
                message = "支付取消";
            }
            // The JSON is built by hand with single quotes. For example, errCode -2 gives
            // {'wxpay_result':'-2','message':'支付取消'}, and an unmapped code puts null as the
            // message.
            PayManager.getInstance().setPayResult("{'wxpay_result':'" + resp.errCode + "','message':'" + message + "'}");
            finish();
        }
    }
}

/* Stand-in for ShareSDK's WechatHandlerActivity (closed SDK, not served): the base of the WeChat callback activity;
 * WeChat's app-message requests reach these hooks, which do nothing by default. */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}

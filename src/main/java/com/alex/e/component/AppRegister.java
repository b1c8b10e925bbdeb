/*
 * On each broadcast it receives, creates a WeChat API object for the context and registers the
 * app, passing ApiUrls.BASE_URL_F as the app id.
 */
package com.alex.e.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alex.app.ApiUrls;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
  
	@Override
	public void onReceive(Context context, Intent intent) {

		// 将该app注册到微信
		IWXAPI api=WXAPIFactory.createWXAPI(context, null);

		// The intent is never inspected, so every delivered broadcast repeats the registration.
		api.registerApp(ApiUrls.BASE_URL_F);
	}
}

/*
 * Routes script results from a WebView back to Java callbacks registered by function name. Each
 * callback fires at most once because onResultForScript removes it before calling it, and
 * registering the same name again replaces the earlier callback.
 */
package com.alex.e.bean.misc;

import android.webkit.JavascriptInterface;

import com.alex.app.misc.Misc;

import java.util.HashMap;
import java.util.Map;

public class MyJavascriptInterface {
    Map<String, Misc.ResultCallback> map = new HashMap<>();

    public void addCallback(String func, Misc.ResultCallback resultCallback) {
        map.put(func, resultCallback);
    }

    @JavascriptInterface
    public void onResultForScript(String func, String result) {
        Misc.ResultCallback resultCallback = map.remove(func);
        if (resultCallback != null)
            resultCallback.onResult(result);
    }

}

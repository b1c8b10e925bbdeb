/*
 * Hosts one web page and connects it to native features. onCreate binds the views, configures the
 * WebView in initWebView and loads the intent's "0" extra through loadUrl, which sets cookies
 * before loading. Each time a page finishes, the bridge script is injected. A page call arrives in
 * shouldOverrideUrlLoading; fetchQueue then pulls the queued JSON through jsInterface,
 * handleMessages passes each call to handle, and a Responder sends the answer back through
 * sendToPage. Answers that arrive later wait in pending, keyed by handler name. onResume delivers
 * the WeChat pay result and onNewIntent delivers the mini program result.
 */
package com.alex.e.activity.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alex.app.misc.Misc;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.MediaUploader;
import com.alex.app.util.MiniProgramLauncher;
import com.alex.app.util.PayManager;
import com.alex.app.util.PendingParams;
import com.alex.app.util.ShareUtil;
import com.alex.e.R;
import com.alex.e.base.BaseActivity;
import com.alex.e.bean.misc.MyJavascriptInterface;
import com.alex.e.bean.misc.UrlJumpData;
import com.alex.e.bean.misc.WVJBMessage;
import com.alex.e.component.ApkDownloadListener;
import com.alex.e.view.OrangeSwipeRefreshLayout;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A web page of the site (or any link) in the app's WebView, with a title bar (back, close, title,
 * share), a progress bar and pull-to-refresh. The page talks to the app through the
 * WebViewJavascriptBridge protocol: the script below is put into every page; a page call queues a
 * WVJBMessage and rings wvjbscheme://, the app fetches the queue through MyJavascriptInterface,
 * runs the named handler and answers with the message's callbackId as responseId. Only the site's
 * own pages are fetched from, and only they get the login cookie.
 */
public class WebViewActivity extends BaseActivity {
    ImageView mIvBack;
    ImageView iv_left_back;
    TextView mTvTitle;
    ImageView mIvShare;
    WebView mWvMain;
    ProgressBar mPbLoading;
    /**
     * Pull-to-refresh wrapper around the page. It is hidden together with the title bar while a
     * full-screen video is shown.
     */
    OrangeSwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout ll_top_bar;
    /**
     * Container for a full-screen video's view. It stays GONE at all other times.
     */
    FrameLayout mContent;

    /**
     * Any navigation starting with this prefix is a bridge signal, not a page load. The script's
     * hidden iframe sets its src to this prefix to ring the app.
     */
    private static final String BRIDGE_SCHEME = "wvjbscheme://";
    /** The name the page script reaches MyJavascriptInterface under. */
    private static final String JS_INTERFACE = "android";
    /**
     * The script returns at once if window.WebViewJavascriptBridge already exists, so injecting it
     * again into the same document keeps its handler and callback tables. send stores a callback
     * under an id built from "cb_", a counter and the time. _handleMessageFromObjC sends a message
     * with responseId to the stored callback and deletes that callback. Any other message runs the
     * registered handler, which gets a reply function only when the message carried a callbackId.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var q=[],h={},cb={},uid=0,f=document.createElement('iframe');f.style.display='none';"
            + "document.documentElement.appendChild(f);"
            + "function send(m,c){if(c){var id='cb_'+(uid++)+'_'+new Date().getTime();cb[id]=c;m.callbackId=id;}"
            + "q.push(m);f.src='" + BRIDGE_SCHEME + "__WVJB_QUEUE_MESSAGE__';}"
            + "window.WebViewJavascriptBridge={registerHandler:function(n,fn){h[n]=fn;},"
            + "callHandler:function(n,d,c){send({handlerName:n,data:d},c);},"
            + "_fetchQueue:function(){var s=JSON.stringify(q);q=[];return s;},"
            + "_handleMessageFromObjC:function(j){var m=JSON.parse(j);"
            + "if(m.responseId){var c=cb[m.responseId];if(c){c(m.responseData);delete cb[m.responseId];}}"
            + "else{var fn=h[m.handlerName];var r=m.callbackId?function(d){send({responseId:m.callbackId,responseData:d});}:null;"
            + "if(fn)fn(m.data,r);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

    private Unbinder unbinder;
    /**
     * One instance serves every fetch. fetchQueue registers the "_fetchQueue" callback on it
     * before asking the page to call back.
     */
    private final MyJavascriptInterface jsInterface = new MyJavascriptInterface();
    /** Answers still owed to the page for calls whose result comes back later (pay, mini program). */
    private final Map<String, Responder> pending = new HashMap<>();
    /**
     * Non-null only while a full-screen video is shown. onBackPressed and hideCustomView test it.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * The URL travels under the extra key "0", which onCreate and onNewIntent both read.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("0", url);
        return intent;
    }

    /**
     * Answers one bridge call; a call made without a callback gets no answer.
     */
    private class Responder {
        /**
         * Null when the page passed no callback; respond then returns without sending anything.
         */
        final String callbackId;

        Responder(String callbackId) {
            this.callbackId = callbackId;
        }

        void respond(Object data) {
            if (callbackId == null) return;
            WVJBMessage message = new WVJBMessage();
            // The page's own callbackId comes back as responseId, so the script can find the
            // stored callback and delete it.
            message.responseId = callbackId;
            message.responseData = data;
            sendToPage(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        unbinder = ButterKnife.bind(this);
        // The video container and the close button start hidden. onPageFinished shows the close
        // button once the page has history.
        mContent.setVisibility(View.GONE);
        iv_left_back.setVisibility(View.GONE);
        initWebView();
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the page history before leaving (see onBackPressed). The
                // close button finishes the activity at once.
                onBackPressed();
            }
        });
        iv_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares whichever page is showing now, not the URL first loaded, with an empty
                // description and no image.
                ShareUtil.shareWeb(WebViewActivity.this, mWvMain.getTitle(), "", mWvMain.getUrl(), null);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // A missing or empty extra leaves the view blank, because loadUrl returns early.
        loadUrl(getIntent().getStringExtra("0"));
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings settings = mWvMain.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Keeps the WebView's default agent and appends the app's part after a space.
        settings.setUserAgentString(settings.getUserAgentString() + " " + DeviceUtils.getUserAgent());
        // Exposes jsInterface to page script as window.android. fetchQueue's injected script calls
        // it by this name.
        mWvMain.addJavascriptInterface(jsInterface, JS_INTERFACE);
        // Downloads started by the page are handed to ApkDownloadListener.
        mWvMain.setDownloadListener(new ApkDownloadListener(this));
        mWvMain.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(BRIDGE_SCHEME)) {
                    // Only the site's own pages reach the app through the bridge.
                    if (isSitePage(view.getUrl())) {
                        fetchQueue();
                    }
                    // A bridge ping is consumed here whether or not it came from a site page, so
                    // the iframe never navigates.
                    return true;
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning false lets the WebView load http and https links itself, in this
                    // same view.
                    return false;
                }
                // tel:, mailto:, app schemes: left to whichever app handles them.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // When no app handles the scheme, the failure is only logged and the page
                    // stays as it was.
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mPbLoading.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                iv_left_back.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
                // Runs after every finish, reloads included. The script's own guard skips setup if
                // the bridge already exists in that document.
                view.loadUrl("javascript:" + BRIDGE_JS);
            }
        });
        mWvMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mPbLoading.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTvTitle.setText(title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A video going full screen: shown over the page in mContent.
                customView = view;
                customViewCallback = callback;
                // The page is hidden by hiding its refresh wrapper and the title bar, so only the
                // video stays visible.
                mContent.addView(view);
                mContent.setVisibility(View.VISIBLE);
                ll_top_bar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    private void hideCustomView() {
        // customView is cleared before onCustomViewHidden is called. If that call leads back to
        // onHideCustomView, this guard returns.
        if (customView == null) return;
        mContent.removeView(customView);
        mContent.setVisibility(View.GONE);
        ll_top_bar.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        customView = null;
        if (customViewCallback != null) customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    /**
     * The login cookies go with the site's pages, so the site knows the signed-in user; another
     * host's page never gets the login key.
     */
    private void loadUrl(String url) {
        // Nothing is loaded and no cookie is set for an empty or null URL.
        if (TextUtils.isEmpty(url)) return;
        CookieManager cookieManager = CookieManager.getInstance();
        String loginKey = LoginChecker.getLoginKey();
        if (!TextUtils.isEmpty(loginKey) && isSitePage(url)) {
            cookieManager.setCookie(url, AppConfig2.fileNamePrefix + "userLoginKey=" + loginKey);
        }
        // Unlike the login key, the login type cookie is set for any URL, whether or not it is a
        // site page.
        cookieManager.setCookie(url, AppConfig2.fileNamePrefix + "userLoginType=client");
        mWvMain.loadUrl(url);
    }

    /** A page on the app's own server (same scheme, host and port). */
    private static boolean isSitePage(String url) {
        // Authority holds host and port together. A page on the same host over another scheme, or
        // on another port, is therefore not a site page.
        Uri site = Uri.parse(AppConfig2.siteUrl);
        // String.valueOf turns a null URL into the text "null", so Uri.parse is never given null.
        Uri page = Uri.parse(String.valueOf(url));
        return TextUtils.equals(site.getScheme(), page.getScheme()) && TextUtils.equals(site.getAuthority(), page.getAuthority());
    }

    public void refresh() {
        mWvMain.reload();
    }

    /**
     * Hands a push meant for the page (its function_parameters) to the page's
     * "receivePushMessage" handler.
     */
    public void dispatchPushMessage(String parameters) {
        // No callbackId is set, so the page's handler gets no reply function.
        WVJBMessage message = new WVJBMessage();
        message.handlerName = "receivePushMessage";
        message.data = parameters;
        sendToPage(message);
    }

    private void sendToPage(WVJBMessage message) {
        // The message's JSON, itself quoted as a script string.
        String json = JsonUtil.toJson(JsonUtil.toJson(message));
        // The javascript: URL runs in the current page. The doubly encoded JSON arrives there as a
        // string, which _handleMessageFromObjC parses.
        mWvMain.loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromObjC(" + json + ");");
    }

    private void fetchQueue() {
        // The callback is registered under the same key the script passes to onResultForScript, so
        // the queue string comes back to it.
        jsInterface.addCallback("_fetchQueue", new Misc.ResultCallback() {
            @Override
            public void onResult(final String result) {
                // Called on the WebView's script thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleMessages(result);
                    }
                });
            }
        });
        // Asks the page to empty its queue and hand the JSON array string back through
        // window.android.
        mWvMain.loadUrl("javascript:window." + JS_INTERFACE
                + ".onResultForScript('_fetchQueue', WebViewJavascriptBridge._fetchQueue());");
    }

    void handleMessages(String queue) {
        List<WVJBMessage> messages = JsonUtil.parseArray(queue, WVJBMessage.class);
        // A null parse result drops the whole batch.
        if (messages == null) return;
        for (WVJBMessage message : messages) {
            // The app never sends the page a callbackId, so a responseId from the page has nothing
            // to match and is skipped. Entries without a handler name are skipped too.
            if (message.responseId == null && message.handlerName != null) {
                handle(message.handlerName, message.data, new Responder(message.callbackId));
            }
        }
    }

    /**
     * The page's calls. data is the JSON object the page passed.
     */
    private void handle(String handlerName, Object data, final Responder responder) {
        // Null data becomes an empty JSON object, so each parser below receives valid text.
        String json = data == null ? "{}" : data.toString();
        // One upload callback is shared by the three media cases; the upload result goes back to
        // the page as the answer.
        MediaUploader.UploadCallback uploadCallback = new MediaUploader.UploadCallback() {
            @Override
            public void onSuccess(String result) {
                responder.respond(result);
            }
        };
        // handlerName is never null here because handleMessages filters out null names. A switch
        // on a null String would throw.
        switch (handlerName) {
            case "openWebView":
                UrlJumpData jump = JsonUtil.parseObject(json, UrlJumpData.class);
                if (jump != null && !TextUtils.isEmpty(jump.url)) {
                    // Opens a new WebViewActivity, leaving this page on the back stack.
                    startActivity(createIntent(this, jump.url));
                }
                break;
            case "share":
                JSONObject share = JsonUtil.parseObject(json);
                // Any field missing from the page's object is passed on as null.
                ShareUtil.shareWeb(this, share.getString("title"), share.getString("desc"),
                        share.getString("url"), share.getString("image_url"));
                break;
            case "takePhotos":
                MediaUploader.getInstance().setListener(uploadCallback).uploadPhotos(this, json);
                break;
            case "chooseImages":
                MediaUploader.getInstance().setListener(uploadCallback).pickAndUploadImages(this, json);
                break;
            case "recordVideo":
                MediaUploader.getInstance().setListener(uploadCallback).recordVideo(this, json);
                break;
            case "launchMiniProgram":
                JSONObject program = JsonUtil.parseObject(json);
                // Stored before the launch so onNewIntent can answer. A second launch before the
                // first result arrives replaces the earlier responder under the same key.
                pending.put(handlerName, responder);
                MiniProgramLauncher.getInstance().launchMiniProgram(this, program.getString("userName"),
                        program.getString("path"), program.getIntValue("miniprogramType"), true);
                break;
            case "alipay":
                // The Alipay result comes back through this callback, so no pending entry is kept
                // for it.
                PayManager.getInstance().payAlipay(this, 0, json, new PayManager.PayCallback() {
                    @Override
                    public void onPayResult(int resultCode, String result) {
                        responder.respond(result);
                    }
                });
                break;
            case "wxpay":
                // The answer arrives later through onResume, which looks up this "wxpay" entry.
                pending.put(handlerName, responder);
                PayManager.getInstance().payWechat(this, json);
                break;
            case "close":
                finish();
                break;
            default:
                // The page's callback, if there is one, receives this text as its data.
                responder.respond("unknown handler " + handlerName);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A WeChat payment answers through WXPayEntryActivity, picked up when the page is back.
        PayManager.getInstance().deliverResult(new PayManager.PayCallback() {
            @Override
            public void onPayResult(int resultCode, String result) {
                // The entry is removed as it is answered, so each payment result reaches the page
                // once.
                Responder responder = pending.remove("wxpay");
                if (responder != null) responder.respond(result);
            }
        });
        // A push for a web page that came while none was open.
        if (PendingParams.pushMessage != null) {
            String parameters = PendingParams.pushMessage.function_parameters;
            // Cleared before dispatch, so the push is handed to the page once.
            PendingParams.pushMessage = null;
            dispatchPushMessage(parameters);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // WXEntryActivity comes back here (single top) with the mini program's answer.
        MiniProgramLauncher.getInstance().deliverResult(new MiniProgramLauncher.ResultCallback() {
            @Override
            public void onResult(boolean resultFlag, String pendingData) {
                Responder responder = pending.remove("launchMiniProgram");
                // The responder is removed even when resultFlag is false; in that case the page
                // gets no answer.
                if (responder != null && resultFlag) responder.respond(pendingData);
            }
        });
        String url = intent.getStringExtra("0");
        // A new URL in the intent replaces the current page; an intent without one keeps the page.
        if (!TextUtils.isEmpty(url)) loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6: the video recorder opened by the page's recordVideo call.
        if (requestCode == 6 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {
                // Cover path and duration are read as optional extras and may be null.
                MediaUploader.getInstance().uploadVideoByType(path, data.getStringExtra("coverPath"),
                        data.getStringExtra("mDuration"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: a full-screen video closes first, then the page history
        // steps back, then the activity leaves.
        if (customView != null) {
            hideCustomView();
        } else if (mWvMain.canGoBack()) {
            mWvMain.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before unbind, while mWvMain still refers to it.
        mWvMain.destroy();
        unbinder.unbind();
        super.onDestroy();
    }
}

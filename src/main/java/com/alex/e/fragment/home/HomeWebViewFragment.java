/*
 * Hosts one WebView whose URL travels through the fragment arguments into initViews, where
 * JavaScript and DOM storage are turned on and the clients are wired. The progress bar appears
 * when a page starts, follows the chrome client's progress and hides when the page finishes.
 * refresh reloads whatever page is current, and the WebView is destroyed with the fragment's view.
 */
package com.alex.e.fragment.home;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alex.e.R;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.base.BaseFragment;

/**
 * A home tab showing a web page (a subscribed "webview" entry). The page loads when the tab is
 * first shown; links it opens go to a WebViewActivity, so the tab stays on its own page.
 */
public class HomeWebViewFragment extends BaseFragment {
    WebView mWvMain;
    ProgressBar mPbLoading;
    FrameLayout mContent;

    private String url;

    public static BaseFragment newInstance(String url) {
        Bundle args = new Bundle();
        // The key "0" must match the one read in initViews; with another key url stays null and
        // nothing loads.
        args.putString("0", url);
        HomeWebViewFragment fragment = new HomeWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        url = getArguments().getString("0");
        // mContent is hidden here and nothing in this class shows it again.
        mContent.setVisibility(View.GONE);
        mWvMain.getSettings().setJavaScriptEnabled(true);
        mWvMain.getSettings().setDomStorageEnabled(true);
        mWvMain.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                startActivity(WebViewActivity.createIntent(getContext(), link));
                // Returning true keeps the WebView from navigating itself, so each navigation the
                // page starts opens a new WebViewActivity instead.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                mPbLoading.setVisibility(View.GONE);
            }
        });
        mWvMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mPbLoading.setProgress(newProgress);
            }
        });
    }

    @Override
    protected void loadData() {
        // A null or empty URL skips the load and leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) mWvMain.loadUrl(url);
    }

    @Override
    public void refresh() {
        mWvMain.reload();
    }

    @Override
    public void onDestroyView() {
        // After destroy the WebView must not be used, so refresh cannot be called once the view is
        // gone.
        mWvMain.destroy();
        super.onDestroyView();
    }
}

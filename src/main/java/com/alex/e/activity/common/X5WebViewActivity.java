/*
 * Shows one web page in the X5 WebView under a title bar with a progress bar. It has no script
 * bridge, no login cookies and no full-screen video handling. onCreate binds the views, sets up
 * the clients and loads the "0" extra. Back steps through the page history before leaving, while
 * the close button finishes the activity at once.
 */
package com.alex.e.activity.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alex.app.util.ShareUtil;
import com.alex.e.R;
import com.alex.e.base.BaseActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web page in the Tencent X5 browser core: title bar (back, close, title, share) and progress
 * bar over the page. Links of the page open in the same view.
 */
public class X5WebViewActivity extends BaseActivity {
    ImageView mIvBack;
    ImageView iv_left_back;
    TextView mTvTitle;
    ImageView mIvShare;
    WebView mWvMain;
    ProgressBar mPbLoading;
    LinearLayout ll_top_bar;
    FrameLayout mContent;

    private Unbinder unbinder;

    /**
     * The URL goes under the extra key "0", which onCreate reads once.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("0", url);
        return intent;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_web_view);
        unbinder = ButterKnife.bind(this);
        // mContent is never shown on this screen. iv_left_back stays hidden until onPageFinished
        // finds history.
        mContent.setVisibility(View.GONE);
        iv_left_back.setVisibility(View.GONE);
        mWvMain.getSettings().setJavaScriptEnabled(true);
        mWvMain.getSettings().setDomStorageEnabled(true);
        mWvMain.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link, whatever its scheme, is left to the WebView to load in this same
                // view.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mPbLoading.setVisibility(View.GONE);
                // Re-checked after each load, so the close button appears once there is a page to
                // go back to.
                iv_left_back.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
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
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Shares the page showing now, with an empty description and no image.
                ShareUtil.shareWeb(X5WebViewActivity.this, mWvMain.getTitle(), "", mWvMain.getUrl(), null);
            }
        });
        String url = getIntent().getStringExtra("0");
        // A missing or empty URL leaves the view blank.
        if (!TextUtils.isEmpty(url)) mWvMain.loadUrl(url);
    }

    public void refresh() {
        mWvMain.reload();
    }

    @Override
    public void onBackPressed() {
        // Going back inside the page comes before leaving the activity.
        if (mWvMain.canGoBack()) {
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

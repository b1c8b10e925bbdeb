/*
 * Shows the start-up advertisement and then hands over to the main screen. initViews calls
 * checkAdvert, which goes straight on when there is no ad section, no open-app entries or the
 * LAB_SKIP_AD preference is set; otherwise showAd picks the first entry scheduled for today whose
 * image is cached and runs a countdown that shows the remaining seconds and progress. The timer's
 * onFinish calls skipToMain, and a tap on the skip area or on an ad with a target calls
 * cancelAndFinish on it. skipToMain acts only once thanks to the finished flag, and the timer is
 * paused in onPause and resumed in onResume.
 */
package com.alex.e.fragment.misc;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.main.MainActivity;
import com.alex.e.activity.main.StartActivity;
import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.global.ADInfo;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.bean.weibo.WeiboTag;
import com.alex.app.misc.CancellableCountDownTimer;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.ChatTimeFormatter;
import com.alex.app.util.EventTracker;
import com.alex.app.util.FileUtils;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.PrefUtil;

/**
 * 开机广告
 */
public class StartAdvFragment extends BaseFragment {

    /**
     * Becomes true on the first skipToMain and never resets, so later calls from the timer or taps
     * do nothing.
     */
    private boolean finished;
    @BindView(R.id.iv_ad)
    ImageView mIvAd;
    @BindView(R.id.tv_step)
    TextView mTvStep;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.layout_step)
    FrameLayout mLayoutStep;
    @BindView(R.id.iv_start_logo_new)
    ImageView iv_start_logo_new;

    /**
     * The entry chosen by showAd; null until then, which makes ad taps do nothing.
     */
    private TopLine adLine;

    /**
     * Null when no ad is shown; every use checks for that.
     */
    private CancellableCountDownTimer countDownTimer;

    @OnClick({R.id.iv_ad, R.id.layout_step})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_ad:
                if (adLine != null) {
                    String viewtype = adLine.viewtype;
                    if ("url".equals(viewtype)) {
                        if (!TextUtils.isEmpty(adLine.url)) {
                            intent = WebViewActivity.createIntent(getActivity(), adLine.url);
                        }

                        // For url entries the click is recorded on every tap, even when url is
                        // empty and nothing opens.
                        EventTracker.trackAdClick(getActivity(), adLine.id);
                    }
                    if (TextUtils.equals("zhibo_info", viewtype)) {
                        String liveId = adLine.getLiveId();
                        if (!TextUtils.isEmpty(liveId)) {
                            intent = LiveActivity.newIntent(getActivity(), liveId);
                            // For live entries the click is recorded only when a live id exists.
                            EventTracker.trackAdClick(getActivity(), adLine.id);
                        }
                    }
                    // Since viewtype holds a single value, at most one branch across these checks
                    // sets intent.
                    if ("forum".equals(viewtype)) {
                        intent = SimpleActivity.newIntentWithStrings(getActivity(), 56, adLine.fid, "");
                    } else if ("thread".equals(viewtype)) {
                        intent = ThreadActivity.createIntent(getActivity(), adLine.tid, null, 0);
                    } else if ("suipai_list".equals(viewtype)) {
                        WeiboTag topic = null;
                        // A tag is passed only when mtagid is non-empty; otherwise topic stays
                        // null and only mtopic identifies the list.
                        if (!TextUtils.isEmpty(adLine.mtagid)) {
                            topic = new WeiboTag(adLine.mtagid, adLine.tagname);
                        }
                        intent = WeiboListActivity.createIntent(getActivity(), adLine.mtopic, topic);
                    }
                    if (intent != null) {
                        startCountDown();
                        startActivity(intent);
                    }
                }
                break;
            case R.id.layout_step:
                startCountDown();
                break;
        }
    }

    /**
     * 展示广告
     */
    private void showAd(ADInfo global) {
        // No entry for today with a cached image means no ad at all.
        TopLine adLine = findDisplayLine(global);
        if (adLine == null) {
            skipToMain();
            return;
        }
        this.adLine = adLine;
        final String imageurl = this.adLine.imageurl;
        // Shown for show_time seconds when that is positive; zero or a negative value falls back
        // to 5.
        int time = 5;
        if (global.show_time > 0) {
            time = global.show_time;
        }
        // With show_time 3 both the duration and the progress bar's max are 3000 ms.
        final int durationMillis = time * 1000;
        mProgressBar.setMax(durationMillis);
        countDownTimer = new CancellableCountDownTimer(durationMillis, 80) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips the update once the view binding has been cleared.
                if (mTvStep != null) {
                    // Rounds the remaining time up to whole seconds: 4999 ms shows 5s, 1000 ms
                    // shows 2s, 999 ms shows 1s.
                    mTvStep.setText((millisUntilFinished / 1000 + 1) + "s");
                    // Progress is elapsed time: with 5000 ms in total and 3200 ms left it is 1800.
                    mProgressBar.setProgress(durationMillis - (int) millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                skipToMain();
            }
        };
        countDownTimer.start();
        // The picture is read from the splashCache folder in the app's files directory, under the
        // name FileUtils.getFileName gives for imageurl, not from imageurl itself.
        ImageUtils.loadImage("file://" + getActivity().getFilesDir() + "/splashCache/" + FileUtils.getFileName(imageurl, true),
                mIvAd);
        // Without an image URL the skip area is hidden and the countdown is handed to
        // cancelAndFinish at once.
        if (TextUtils.isEmpty(this.adLine.imageurl)) {
            mLayoutStep.setVisibility(View.GONE);
            startCountDown();
        } else {
            mLayoutStep.setVisibility(View.VISIBLE);
        }
        // isfullscreenshow 1 hides the logo and zeroes the ad image's margins; any other value
        // keeps the logo and the layout's margins. The cast requires the image's parent to be a
        // FrameLayout.
        iv_start_logo_new.setVisibility(this.adLine.isfullscreenshow == 1 ? View.GONE : View.VISIBLE);
        if (this.adLine.isfullscreenshow == 1) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvAd.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            mIvAd.setLayoutParams(layoutParams);
        }
    }

    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * 根据条件检查是否获取广告图
     */
    private void checkAdvert() {
        // A null ad section, a null or empty open-app list, or the LAB_SKIP_AD preference all go
        // straight to the main screen.
        ADInfo global = GlobalConfig.getGlobalSetting().adv;
        if (global != null) {
            List<TopLine> mobile_app_opens = global.mobile_app_open;
            if (mobile_app_opens == null || mobile_app_opens.size() == 0 || PrefUtil.getBoolean(getActivity(), "LAB_SKIP_AD", false)) {
                skipToMain();
            } else {
                showAd(global);
            }
        } else {
            skipToMain();
        }
    }

    /**
     * 进入主界面
     */
    private void skipToMain() {
        // The guard keeps the timer's finish and a tap from both navigating.
        if (!finished) {
            finished = true;
            cancelCountDown();
            // Falls back to getActivity() when hostActivity is unset.
            if (hostActivity == null) {
                hostActivity = getActivity();
            }
            // A StartActivity host switches by itself through goToMain; any other host gets
            // MainActivity started with FLAG_ACTIVITY_CLEAR_TOP and is then finished.
            if (hostActivity != null && hostActivity instanceof StartActivity) {
                ((StartActivity) hostActivity).goToMain();
            } else {
                Intent intent = new Intent();
                intent.setClass(hostActivity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (hostActivity != null) {
                    hostActivity.finish();
                }
            }
        }
    }

    /**
     * Hands the timer to cancelAndFinish; does nothing when no ad was shown.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancelAndFinish();
        }
    }

    /**
     * Returns the first non-null entry, in list order, whose showdate contains a string equal to
     * ChatTimeFormatter.getToday() and whose imageurl GlobalConfig.isCached reports under adv_pic;
     * returns null when none qualifies or the list is null. adInfo itself must not be null.
     */
    public TopLine findDisplayLine(ADInfo adInfo) {
        if (adInfo.mobile_app_open != null) {
            for (int i = 0; i < adInfo.mobile_app_open.size(); i++) {
                TopLine topLine = adInfo.mobile_app_open.get(i);
                if (topLine != null) {
                    boolean b = false;
                    if (topLine.showdate != null) {
                        for (int k = 0; k < topLine.showdate.size(); k++) {
                            if (TextUtils.equals(topLine.showdate.get(k), ChatTimeFormatter.getToday())) {
                                b = true;
                                break;
                            }
                        }
                    }
                    if (b) {
                        if (GlobalConfig.isCached("adv_pic", topLine.imageurl)) {
                            return topLine;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void initViews() {
        // checkAdvert may already navigate away here; the logo is set either way.
        checkAdvert();
        iv_start_logo_new.setImageResource(AppConfig2.startLogoResId);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here and resuming in onResume tie the countdown to the time the fragment is in
        // the foreground.
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }


}

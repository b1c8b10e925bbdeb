/*
 * One handler on the main looper carries every timed post, and shown lists the packet views
 * currently attached. setActivity must come before start2, which clears any earlier run and then
 * posts one show per packet with growing delays. Each show adds a view to the activity's content
 * frame and, with a positive stay time, posts its removal. A packet leaves by tap, by timeout or
 * through dismissAll, which also drops every post still waiting.
 */
package com.alex.app.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alex.e.bean.user.HongBaoActData;
import com.alex.e.bean.user.HongBaoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the recharge red packets of an activity prompt over the main screen: one packet after
 * another, pack_appear_interval_time seconds apart, each staying pack_show_left_time seconds
 * (0 = until tapped). Tapping a packet opens it and shows its message. One manager app-wide.
 */
public class HongBaoManager {

    private static HongBaoManager instance;

    /**
     * Main looper, so the posted shows and timed removals run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> shown = new ArrayList<>();
    private Activity activity;

    public static synchronized HongBaoManager getInstance() {
        if (instance == null) {
            instance = new HongBaoManager();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces any packets still showing or waiting.
     */
    public void start2(View root, HongBaoActData actData) {
        // Clearing first also cancels the timed removals of the earlier run's packets.
        dismissAll();
        if (actData == null || ListUtil.isEmpty(actData.pack_infos) || activity == null) {
            return;
        }
        final int showSeconds = actData.pack_show_left_time;
        long delay = 0;
        for (final HongBaoBean bean : actData.pack_infos) {
            if (bean == null) {
                continue;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show(bean, showSeconds);
                }
            }, delay);
            // Null packets are skipped before this step, so they take no interval. E.g. interval 3
            // with three packets shows them at 0, 3000 and 6000 ms; a negative interval counts as
            // 0, so all appear at once.
            delay += Math.max(actData.pack_appear_interval_time, 0) * 1000L;
        }
    }

    private void show(final HongBaoBean bean, int showSeconds) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        final TextView packet = new TextView(activity);
        packet.setText("红包");
        packet.setTextColor(Color.parseColor("#ffe08a"));
        packet.setBackgroundColor(Color.parseColor("#e8453c"));
        packet.setGravity(Gravity.CENTER);
        packet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removed before the message shows, so a second tap cannot open the same packet
                // again.
                remove(packet);
                DialogUtils.showMessage(activity, bean.message);
            }
        });
        int width = ScreenUtils.dpToPx(60);
        // 60 dp wide and 4/3 of that tall by integer division (180 px wide gives 240), pinned to
        // the right edge and centred vertically.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width * 4 / 3,
                Gravity.END | Gravity.CENTER_VERTICAL);
        content.addView(packet, params);
        shown.add(packet);
        if (showSeconds > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    remove(packet);
                }
            }, showSeconds * 1000L);
        }
    }

    private void remove(View packet) {
        // The parent check makes a second removal, e.g. a tap followed by the timeout, a no-op on
        // the view side.
        if (packet.getParent() instanceof ViewGroup) {
            ((ViewGroup) packet.getParent()).removeView(packet);
        }
        shown.remove(packet);
    }

    /**
     * Removes the packets on screen and cancels those not yet shown.
     */
    public void dismissAll() {
        // A null token removes every pending show and timed removal posted on this handler.
        handler.removeCallbacksAndMessages(null);
        // Iterates over a copy because remove edits shown.
        for (View packet : new ArrayList<>(shown)) {
            remove(packet);
        }
        shown.clear();
    }
}

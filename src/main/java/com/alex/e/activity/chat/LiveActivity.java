/*
 * Shows one live stream. onCreate reads the stream id from the "0" extra into the binding's title,
 * registers a connectivity listener and fetches the stream info. bindLiveInfo then fills the
 * player, the top bar and the comment fragment. After that, an RxJava chain re-fetches the join
 * count, waiting online_num_interval_time seconds before each request. Pause and resume pause and
 * resume the player, and resume also restarts polling. A network loss shows a no-network state,
 * and the top bar's right button opens a menu that reloads or shares the stream.
 */
package com.alex.e.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.alex.e.R;
import com.alex.e.bean.live.LiveInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.binding.ActivityLiveBinding;
import com.alex.e.fragment.live.LiveCommentMainFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.ui.base.BaseActivityV3;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.NetworkUtil;
import com.alex.app.util.PopupHelper;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ShareUtil;
import com.alex.app.util.ToastUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

public class LiveActivity extends BaseActivityV3<ActivityLiveBinding> implements View.OnClickListener {

    private LiveCommentMainFragment commentFragment;

    /**
     * The id ends up in the binding's title field, which every later info and join-count request
     * sends as the stream id.
     */
    public static Intent newIntent(Context context, String liveId) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("0", liveId);
        return intent;
    }

    /**
     * Cleared while a timer-and-request round is pending and set again when the round succeeds, so
     * only one chain keeps re-arming itself.
     */
    private boolean canPollJoinNum = true;

    /**
     * Changes on each resume that restarts polling; a round started under an older value does not
     * continue.
     */
    private int joinNumPollRound;

    /**
     * The mode comes from online_num_interval_time and must be set before updateNetworkState,
     * because startJoinNumPolling reads it. setEnabled(true) is what lets a finished polling round
     * schedule the next one.
     */
    private void bindLiveInfo(LiveInfo liveInfo, boolean initMessage) {
        binding.setLiveInfo(liveInfo);
        binding.setMode(liveInfo.online_num_interval_time);
        binding.livePlayer.setStatus(liveInfo.play_status, liveInfo.play_start_time);
        binding.livePlayer.setLiveTitle(liveInfo.title);
        binding.topBar.title.setText(liveInfo.getStatusString());
        binding.livePlayer.setUp(liveInfo.video_url, liveInfo.video_image_url);
        binding.livePlayer.setClickNum(liveInfo.join_num);

        commentFragment.loadLiveInfo(liveInfo, binding.getTitle(), initMessage);

        binding.setEnabled(true);
        updateNetworkState();
    }

    /**
     * Every result goes through ResultHandler first; only a "display_success" action is parsed and
     * bound, so any other action leaves the screen unchanged.
     */
    private void loadLiveInfo(String id, boolean initMessage) {
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if (TextUtils.equals(result.action, "display_success")) {
                    LiveInfo liveInfo = JsonUtil.parseObject(result.value, LiveInfo.class);
                    bindLiveInfo(liveInfo, initMessage);
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "zhibo", "a", "info", "id", id);
    }

    /**
     * Resets the player before refetching, and passes initMessage true, unlike the first load in
     * onCreate; without a stream id nothing is fetched.
     */
    public void reload() {
        releasePlayer();
        if (!TextUtils.isEmpty(binding.getTitle())) {
            loadLiveInfo(binding.getTitle(), true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * Only the disconnected case is handled; reconnecting does not restart the player.
     */
    private void onNetworkChanged() {
        if (!NetworkUtil.isConnected()) {
            showNetworkError();
        }
    }

    /**
     * Moves NetworkCallback events onto the thread this handler was created on, the main thread
     * during activity construction, before onNetworkChanged touches the player.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                onNetworkChanged();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Below API 24 a CONNECTIVITY_CHANGE receiver is used. From API 24 a callback on a default
     * network request posts message 1 when a network becomes available or is lost. Either listener
     * is stored in the binding so onDestroy can unregister it.
     */
    private void registerNetworkListener() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            binding.setReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onNetworkChanged();
                }
            });
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(binding.getReceiver(), filter);
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            binding.setNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    handler.sendEmptyMessage(1);
                }
            });
            connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), binding.getNetworkCallback());
        }
    }

    private void releasePlayer() {
        if (binding.livePlayer != null) {
            binding.livePlayer.resetToStart();
        }
    }

    private boolean skipFirstResume = true;

    /**
     * A mode of 0 or less disables polling. The captured round lets an older chain see that it is
     * stale: with mode 5, a reply from round 2 that arrives after onResume moved the counter to 3
     * still updates the count, but does not schedule again.
     */
    private void startJoinNumPolling() {
        int mode = binding.getMode();
        if (mode <= 0 || !canPollJoinNum) return;
        canPollJoinNum = false;
        final int round = joinNumPollRound;
        Observable.timer(mode, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<Result>>() {
                    @Override
                    public ObservableSource<Result> apply(Long aLong) throws Exception {
                        return ApiClient.getApi().request("zhibo", "num", RequestParams.buildParams("id", binding.getTitle()));
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilDestroy())
                .doOnNext(new ResultConsumer() {
                    public void onResult(Result result) throws Exception {
                        ResultHandler.handleResult(getContext(), result);
                        // Any other action leaves canPollJoinNum false, so polling stays stopped
                        // until a later resume sets it again.
                        if (TextUtils.equals(result.action, "display_success")) {
                            String joinNum = JsonUtil.getString(result.value, "join_num");
                            if (binding.livePlayer != null) {
                                binding.livePlayer.setClickNum(joinNum);
                            }
                            // Only the current round clears the flag and schedules the next timer,
                            // and only while the binding is still enabled.
                            if (round != joinNumPollRound) return;
                            canPollJoinNum = true;
                            if (binding.isEnabled()) {
                                startJoinNumPolling();
                            }
                        }
                    }

                    @Override
                    public void next(Object o) throws Exception {
                        onResult((Result) o);
                    }
                }).subscribe(new NoOpSubscriber());
    }

    private void updateNetworkState() {
        if (binding.livePlayer != null) {
            binding.livePlayer.setPlaying(NetworkUtil.isConnected());
            startJoinNumPolling();
        }
    }

    private void showNetworkError() {
        if (binding.livePlayer != null) {
            binding.livePlayer.showNoNetwork();
        }
    }

    public void showMenu() {
        // The menu is built once and reused. Items are matched by their title text, so the labels
        // here and the case strings below must stay identical.
        if (binding.getPopupMenu() == null) {
            binding.setPopupMenu(PopupHelper.createPopupMenu(binding.topBar.right, new String[]{"刷新", "分享"}));
            binding.getPopupMenu().setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getTitle().toString()) {
                        case "刷新":
                            reload();
                            break;
                        case "分享":
                            if (binding.getLiveInfo() != null) {
                                ShareUtil.share(LiveActivity.this, binding.getLiveInfo().share_url,
                                        binding.getLiveInfo().share_image_url,
                                        binding.getLiveInfo().share_title, false);
                            }
                            break;
                    }
                    return true;
                }
            });
        }
        binding.getPopupMenu().show();
    }

    @Override
    public void finish() {
        super.finish();
        finishToMainActivity();
    }

    @Override
    public void onBackPressed() {
        // The comment fragment gets the first chance to consume back; while the player reports
        // playing, back is also consumed and the screen stays open.
        if (commentFragment != null && commentFragment.onBackPressed2()) {
            return;
        }
        if (binding.livePlayer.isPlayerPlaying()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                showMenu();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disInitialSwipeBack();
        super.onCreate(savedInstanceState);
        binding.topBar.title.setText("直播");
        binding.topBar.right.setImageResource(R.drawable.ic_top_more);
        binding.topBar.right.setColorFilter(Color.BLACK);
        binding.topBar.left.setOnClickListener(this);
        binding.topBar.right.setOnClickListener(this);

        registerNetworkListener();
        // The comment fragment comes from the layout and is found by id, and bindLiveInfo depends
        // on it being present.
        commentFragment = (LiveCommentMainFragment) getSelfFragmentManager().findFragmentById(R.id.liveMainFragment);


        binding.setTitle(getIntent().getStringExtra("0"));
        // Without an id only a toast is shown, so neither the player nor polling ever starts.
        if (TextUtils.isEmpty(binding.getTitle())) {
            ToastUtil.show("暂无直播");
        } else {
            loadLiveInfo(binding.getTitle(), false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disabling the binding stops any polling round that completes later from scheduling
        // another.
        binding.setEnabled(false);
        if (binding.livePlayer != null) {
            binding.livePlayer.release();
        }
        if (binding.getReceiver() != null) {
            unregisterReceiver(binding.getReceiver());
        }
        if (binding.getNetworkCallback() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            // The callback is only registered from API 24 upward, matching
            // registerNetworkListener.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                connectivityManager.unregisterNetworkCallback(binding.getNetworkCallback());
            }
        }
        removeActivityFromTransitionManager(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (binding.livePlayer != null) {
            binding.livePlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (binding.livePlayer != null) {
            binding.livePlayer.resume();
            // The first resume follows onCreate, where polling starts from bindLiveInfo once the
            // info arrives. Later resumes bump the round so any older chain stops re-arming, then
            // start a new round.
            if (!skipFirstResume) {
                joinNumPollRound++;
                canPollJoinNum = true;
                startJoinNumPolling();
            } else {
                skipFirstResume = false;
            }
        }
    }

}

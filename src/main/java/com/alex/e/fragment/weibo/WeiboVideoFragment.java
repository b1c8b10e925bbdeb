/*
 * Plays one video whose url and title come from the arguments. initViews sets up the player with a
 * thumbnail, loadData starts playback and onStop stops it. The player's back action and a tap on
 * the background both leave through the activity's back handling.
 */
package com.alex.e.fragment.weibo;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.base.BaseFragment;
import com.alex.e.view.video.JcWeiboPlayer;

public class WeiboVideoFragment extends BaseFragment {

    @BindView(R.id.weiboPlayer)
    JcWeiboPlayer mWeiboPlayer;
    @BindView(R.id.videoBackground)
    View videoBackground;
    private String url;
    private String title;

    public static WeiboVideoFragment newInstance(String videoUrl, String videoTitle) {
        Bundle args = new Bundle();
        args.putString("0", videoUrl);
        args.putString("1", videoTitle);
        WeiboVideoFragment fragment = new WeiboVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onBackPressed2() {
        // Returns true only while the player is playing.
        return mWeiboPlayer.isPlaying();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibo_video;
    }

    @Override
    protected void initViews() {
        // The arguments are read here because setUpWithThumb below needs them before loadData
        // starts playback.
        url = getArguments().getString("0");
        title = getArguments().getString("1");
        mWeiboPlayer.setFullscreenEnable(false);
        mWeiboPlayer.setOnBackAction(new JcWeiboPlayer.BackActionListener() {
            @Override
            public void onBackAction() {
                exitFragment();
            }
        });
        videoBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitFragment();
            }
        });
        mWeiboPlayer.setUpWithThumb(url, title);
    }

    protected void exitFragment() {
        // A detached fragment has no activity, so the exit does nothing.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    protected void loadData() {
        mWeiboPlayer.clickStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers the case where the player field has already been cleared by
        // unbind.
        if (mWeiboPlayer != null) {
            mWeiboPlayer.stopMedia();
        }
    }
}

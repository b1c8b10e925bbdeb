/*
 * Binds VideoPreviewFragment's TextureView field and routes clicks on the play-view container to
 * onClick, then undoes both on unbind. The container is kept in a field so unbind can remove its
 * listener.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class VideoPreviewFragment_ViewBinding implements Unbinder {
    private VideoPreviewFragment target;

    private View playView;

    @UiThread
    public VideoPreviewFragment_ViewBinding(final VideoPreviewFragment target, View source) {
        this.target = target;

        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.tx_video, "field 'mSurfaceView'", TextureView.class);
        playView = Utils.findRequiredView(source, R.id.rl_video_play_view, "method 'onClick'");
        // The debouncing listener drops rapid repeated clicks, so the finish request in onClick
        // fires once per burst of taps.
        playView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPreviewFragment target = this.target;
        // A second unbind throws because target is nulled on the first. Removing the click
        // listener stops taps from reaching a fragment whose views are gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSurfaceView = null;

        playView.setOnClickListener(null);
        playView = null;
    }
}

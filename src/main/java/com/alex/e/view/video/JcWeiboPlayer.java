/*
 * Player variant that shows no image on t except the error image, skips the thumbnail fade in
 * a(...), and has a click mode that can hand taps to a back-action listener. Its own private
 * initDefaults runs after the parent's, so its e = false replaces the parent's e = true. When
 * fullscreenEnabled is false, only the view with id start reaches the parent's click handling.
 */
package com.alex.e.view.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alex.e.R;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ImageUtils;

import fm.jiecao.jcvideoplayer_lib.c_2;

public class JcWeiboPlayer extends JcCommonPlayer {


    private boolean fullscreenEnabled =true;


    public JcWeiboPlayer(Context context) {
        super(context);
        initDefaults();
    }

    public JcWeiboPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    private void initDefaults() {
        c_2.g = 1;
        e = false;
        B = 0;
        C = 0;
        o =true;

        c=4;
    }

    @Override
    public void a(int extra, int extraVisibility, int startVisibility, int loadingVisibility, int thumbVisibility,int extra_2,int extra_3) {

        // Does not call the parent, so aa never fades here and z, A and U are always hidden.
        z.setVisibility(GONE);
        A.setVisibility(GONE);
        t.setVisibility(startVisibility);
        V.setVisibility(loadingVisibility);
        U.setVisibility(GONE);

    }


    @Override
    public void setUpWithThumb(String thumbUrl,String url){
        LogUtil.logMessage("jc thumb "+thumbUrl);
        if(!TextUtils.isEmpty(thumbUrl) && !TextUtils.isEmpty(url)){
            setVisibility(View.VISIBLE);

            setUp(url);

            // Loads with loadImageDirect where the parent uses loadImage; empty URLs hide the view
            // as in the parent.
            ImageUtils.loadImageDirect(thumbUrl, aa);
        }else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void e() {
        if (m == 2) {
            // Only an m of 7 shows an image; every other value clears t's image.
            t.setImageResource(0);
        } else if (m == 7) {
            t.setImageResource(R.drawable.jc_click_error_selector);
        } else {
            t.setImageResource(0);
        }
    }




    @Override
    public void f() {
        super.f();

        // After the parent's handling, aa fades out over 200ms and ends INVISIBLE.
        aa.startAnimation(createFadeAnimation(INVISIBLE));

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if(fullscreenEnabled) {
            // With fullscreen enabled, n of 0 with m of 2 calls A(), and cases with n other than 2
            // go to the parent.
            if (n == 0 && m == 2) {
                A();
            } else if (n == 2) {
                isPlaying();
            } else {
                super.onClick(v);
            }
        }else {
            if(i == R.id.start){
                super.onClick(v);
            }else {
                // Without a listener, taps on views other than start do nothing.
                if(backActionListener!=null) {
                    backActionListener.onBackAction();
                }
            }


        }


    }


    public void setFullscreenEnable(boolean fullscreenEnable){
        this.fullscreenEnabled =fullscreenEnable;

    }

    private BackActionListener backActionListener;

    public void setOnBackAction(BackActionListener listener){
        backActionListener=listener;
    }

    public interface BackActionListener{
        void onBackAction();
    }
}

/*
 * Video player view built on the library's JCVideoPlayerStandard that restyles its controls and
 * thumbnail. Construction sets two library fields. The hooks a(Context) and a(int, ...) keep
 * several child views hidden, and e() picks the image of t from the value of m. Changes in aa's
 * visibility play as 200ms alpha fades. setUpWithThumb shows the view only when both URLs are
 * present, and media queries go to the object from PlayerManager.getInstance().
 */
package com.alex.e.view.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.alex.e.R;
import com.alex.app.util.ImageUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.g;

public class JcCommonPlayer extends JCVideoPlayerStandard {

    public JcCommonPlayer(Context context) {
        super(context);
        initDefaults();
    }

    public JcCommonPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    private void initDefaults() {
        f_3 = true;
        e = true;

    }

    /**
     * Passes 0 as the second argument of the inherited a(String, int, Object...) along with the
     * given objects; setUp supplies a single empty string.
     */
    public void setUpWithArgs(String url, final Object... objects) {
        a(url, 0, objects);

    }

    @Override
    public void d() {

        X();

    }

    @Override
    public void e() {
        // An m of 2 gives the pause selector, 7 gives the error selector, and any other value
        // gives the plain play image.
        if (m == 2) {
            t.setImageResource(R.drawable.jc_click_pause_selector);
        } else if (m == 7) {
            t.setImageResource(R.drawable.jc_click_error_selector);
        } else {
            t.setImageResource(R.drawable.jc_play_new);
        }
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    /**
     * VISIBLE fades from 0 to 1 and any other value fades from 1 to 0. aa's visibility is only set
     * to the target when the animation ends, so a fading-out view stays drawn for the whole 200ms.
     */
    public Animation createFadeAnimation(final int visibility){
        float from=1.0f;
        float to=0f;
        if(visibility==View.VISIBLE){
            to=1f;
            from=0f;
        }

        AlphaAnimation alphaAnimation=new AlphaAnimation(from,to);
        alphaAnimation.setDuration(200);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                aa.setVisibility(visibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return  alphaAnimation;
    }

    public void setUp(String url) {
        setUpWithArgs(url,"");
    }

    @Override
    public void a(Context context) {
        super.a(context);

        z.setVisibility(GONE);

        A.setVisibility(GONE);

        U.setVisibility(GONE);

        t.setImageResource(R.drawable.jc_play_new);

        ab.setVisibility(GONE);

    }

    @Override
    public void a(int i, int extraVisibility, int startVisibility, int loadingVisibility, int thumbVisibility,int extra_2,int extra_3) {
        // The first two arguments and the last two are ignored. z, A and U stay hidden whatever
        // the state, and only t, V and aa follow the passed values.
        z.setVisibility(GONE);
        A.setVisibility(GONE);
        t.setVisibility(startVisibility);
        V.setVisibility(loadingVisibility);
        // fade the thumb only when its visibility actually changes
        if(aa.getVisibility()!=thumbVisibility){
            aa.startAnimation(createFadeAnimation(thumbVisibility));
        }

        U.setVisibility(GONE);
    }


    public void setUpWithThumb(String thumbUrl,String url){
        // Both URLs must be non-empty; otherwise the whole view is hidden and neither setup nor
        // thumbnail loading happens.
        if(!TextUtils.isEmpty(thumbUrl) && !TextUtils.isEmpty(url)){
            setVisibility(View.VISIBLE);

            setUp(url);

            ImageUtils.loadImage(thumbUrl, aa);
        }else {
            setVisibility(View.GONE);
        }
    }



    @Override
    public g getMediaManagerInstance() {
        // Overriding this sends isPlaying and stopMedia to the object from
        // PlayerManager.getInstance().
        return PlayerManager.getInstance();
    }

    public boolean isPlaying(){
        return  getMediaManagerInstance().e();

    }

    public void stopMedia(){
        getMediaManagerInstance().f();

    }

    public void clickStart(){
        // Runs t's click handler as if it had been tapped.
        t.performClick();
    }



}

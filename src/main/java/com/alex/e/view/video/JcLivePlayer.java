/*
 * Player variant for live streams whose controls depend on a live status and a live-playing flag.
 * Both are static, so every instance reads and writes the same values, while toggleOn belongs to
 * each instance. isLiveActive (status 2 and playing) decides whether t shows the parent's state
 * image and whether A follows the passed visibility. The toggle methods click t and record the
 * result in toggleOn, which state updates also keep in step.
 */
package com.alex.e.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alex.e.R;

import fm.jiecao.jcvideoplayer_lib.c_2;

public class JcLivePlayer extends JcCommonPlayer {

    private static int liveStatus;
    private static boolean livePlaying;
    private boolean toggleOn;

    public JcLivePlayer(Context context) {
        super(context);
        initLive();
    }

    public JcLivePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLive();
    }

    private void initLive() {
        // c_2.g is a static field of another class, so this setting reaches beyond this instance;
        // e() then runs against static flags that may still hold values set by an earlier
        // instance.
        c_2.g = 1;
        c = 0;

        e();
    }

    @Override
    public void a(int i, int extraVisibility, int startVisibility, int loadingVisibility, int thumbVisibility, int extra_2, int extra_3) {
        super.a(i, extraVisibility, startVisibility, loadingVisibility, thumbVisibility, extra_2, extra_3);

        if(isLiveActive()){
            // The parent forces A hidden; only while live is active is A set to the passed extra
            // visibility.
            A.setVisibility(extraVisibility);
        }


    }

    @Override
    public void e() {
        if(isLiveActive()){
            super.e();
        }else {
            // Outside an active live session, t shows no image at all.
            t.setImageResource(0);
        }
    }

    public void stopLiveIfPlaying() {
        if(livePlaying){
            stopLive();
        }
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    protected boolean isLiveActive() {
        return getLiveStatus()== 2 && livePlaying;
    }

    public boolean stopLive() {
        // Leaves live full screen; returns whether it was on, so Back leaves it before the screen.
        boolean wasLive = livePlaying;
        livePlaying = false;
        return wasLive;
    }

    public void toggleLive() {


        if (!livePlaying) {
            // A() runs only on the off-to-on change; turning off just clears the flag through
            // stopLive.
            A();
            livePlaying = true;
        }else {
            stopLive();
        }
    }

    public boolean getToggleOn(){
        return toggleOn;
    }

    public void setLiveStatus(int status) {
        liveStatus = status;
    }

    public void startToggle(){
        // Status 1 sets e to false before the click. Status 0 makes start, and likewise stop, do
        // nothing, leaving toggleOn unchanged.
        if(getLiveStatus()== 1){
            e = false;
        }

        if(getLiveStatus()!= 0){
            toggleOn = true;
            t.performClick();
        }


    }

    public void stopToggle(){
        if(getLiveStatus()!= 0){
            toggleOn =false;
            t.performClick();
        }

    }

    public void switchToggle() {
        if(toggleOn){
            stopToggle();
        }else {
            startToggle();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.fullscreen) {
            // With n equal to 2, the fullscreen button only clears the live flag and never reaches
            // the parent's handler; every other view goes to the parent.
            if (n == 2) {
                stopLive();
            }else {
                super.onClick(v);
            }
        }else{
            super.onClick(v);
        }
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // State 5 clears toggleOn and state 2 sets it, so the flag follows state changes that did
        // not come through startToggle or stopToggle.
        if(state==5){
            toggleOn=false;
        }else if(state==2){
            toggleOn=true;

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For status 1, a finger lift on the surface container sets M to false before the parent
        // sees the event; the parent's return value is passed on unchanged.
        if(getLiveStatus()== 1) {
            int i = v.getId();
            if (i == R.id.surface_container) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        M = false;
                        break;
                }
            }
        }
        return  super.onTouch(v, event);
    }
}

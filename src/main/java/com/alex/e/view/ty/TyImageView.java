/*
 * AppCompatImageView that reads three optional XML settings: a square flag, a darken-on-touch flag
 * and a width:height ratio. When built from XML the settings are read once and the view listens to
 * its own touches. onMeasure then derives the height from the measured width, and touches dim the
 * image while pressed.
 */
package com.alex.e.view.ty;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alex.e.R;

/**
 * 统一封装自定义属性.
 */
public class TyImageView extends AppCompatImageView implements View.OnTouchListener {
    private boolean tintOnTouch;
    private boolean square;
    private int ratioWidth;
    private int ratioHeight;

    /**
     * Built in code, no attributes are read and no touch listener is set, so ratio sizing and
     * touch tint stay off unless setSquare(true) is called.
     */
    public TyImageView(Context context) {
        super(context);
    }

    public TyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs,0);
    }

    public TyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs,defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // The indices below must follow the entry order of R.styleable.TyImageView: 0 square, 1
        // tint on touch, 2 ratio height, 3 ratio width.
        TypedArray attrArray=context.obtainStyledAttributes(attrs,R.styleable.TyImageView,defStyleAttr,0);
        square=attrArray.getBoolean(0,false);
        tintOnTouch=attrArray.getBoolean(1,false);
        ratioWidth=attrArray.getInteger(3,0);
        ratioHeight=attrArray.getInteger(2,0);

        // Square also writes a 1:1 ratio into the ratio fields, so a later setSquare(false) still
        // leaves the view square.
        if(getSquare()){
            ratioHeight=1;
            ratioWidth=1;
        }

        attrArray.recycle();

        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        applyTouchTint(event);

        // Returning false leaves the event unconsumed, so normal click handling still runs after
        // the tint.
        return false;
    }

    private void applyTouchTint(MotionEvent event) {
        if(!tintOnTouch){
            return;
        }

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Multiplying by 0xCC (204 of 255) in each channel dims the image to about 80%
                // while pressed. The transparent filter set on release or cancel restores its
                // look.
                setColorFilter(0xFFCCCCCC, PorterDuff.Mode.MULTIPLY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setColorFilter(0);
                break;
        }
    }


    public boolean getSquare() {
        return square;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(getSquare() || (ratioWidth > 0 && ratioHeight > 0)){
            int w = getMeasuredWidth();
            // Height comes from width: with ratio 16:9 and a measured width of 320, h = 9 * 320 /
            // 16 = 180. The height measure spec is ignored.
            int h = getSquare() ? w : (int) (ratioHeight * w * 1f / ratioWidth);

            setMeasuredDimension(w, h);
        }
    }

    /**
     * Only the flag changes and no layout is requested, so the new shape appears on the next
     * measure pass.
     */
    public void setSquare(boolean square) {
        this.square = square;
    }
}

/*
 * Small round badge pinned to the top corner of another view, either a 6dp orange dot by default
 * or a 14dp circle holding a count. Given a target, the constructor moves that target into a new
 * FrameLayout placed at the target's old index with its old layout params, then adds the badge
 * hidden on top. Later calls to show and hide toggle it. Without a target the badge is shown at
 * once. Corner and margins reach the layout only inside show.
 */
package com.alex.e.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alex.app.util.ScreenUtils;

public class BadgeView extends TextView {
    private static final int DEFAULT_COLOR =  Color.parseColor("#ff8000");
    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    /**
     * Set to POSITION_TOP_RIGHT in init; nothing shown here changes it afterwards.
     */
    private int position;
    private int margin;
    private int verticalMargin;
    private boolean shown;
    private ShapeDrawable mBg;
    private int color;

    public BadgeView(Context context, View v) {
        super(context, null, 0);
        init(v);
    }

    private void init(View target) {
        position = POSITION_TOP_RIGHT;
        margin = ScreenUtils.dpToPx(5.0F);
        verticalMargin = margin;
        color = DEFAULT_COLOR;
        int width = ScreenUtils.dpToPx(6.0F);
        setHeight(width);
        setWidth(width);
        shown = false;
        if (target != null) {
            wrapTarget(target);
        } else {
            show();
        }

    }

    /**
     * The target must already sit in a ViewGroup, because its parent is cast to one. The container
     * takes the target's index and params, so siblings keep their order and sizing.
     */
    private void wrapTarget(View target) {
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(target);
        group.removeView(target);
        group.addView(container, index, lp);
        container.addView(target);
        setVisibility(View.GONE);
        container.addView(this);
        group.invalidate();
    }

    /**
     * Places the badge in a corner of its FrameLayout container
     */
    private void updateLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins push the badge in from the chosen corner; e.g. top-right with 5dp gets a 5dp top
        // margin and a 5dp right margin.
        switch (position) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(margin, verticalMargin, 0, 0);
                break;
            case POSITION_TOP_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, verticalMargin, margin, 0);
                break;
        }
        setLayoutParams(lp);
    }

    private ShapeDrawable getDefaultBackground() {
        OvalShape r = new OvalShape();
        ShapeDrawable drawable = new ShapeDrawable(r);
        drawable.getPaint().setColor(color);
        return drawable;
    }

    public void show() {
        // A background the caller already set is kept. The orange oval is built once and reused on
        // later shows.
        if (getBackground() == null) {
            if (mBg == null) {
                mBg = getDefaultBackground();
            }
            setBackgroundDrawable(mBg);
        }
        // This is recomputed on each show, so a setBadgeMargin call takes effect only on the next
        // show.
        updateLayoutParams();
        setVisibility(View.VISIBLE);
        shown = true;
    }

    public void hide() {
        setVisibility(View.GONE);
        shown = false;
    }

    /**
     * Reports the show/hide flag instead of View's check that this view and its ancestors are
     * visible.
     */
    @Override
    public boolean isShown() {
        return shown;
    }

    public void setBadgeLength(int length){
        setWidth(length);
        setHeight(length);
    }

    public void setBadgeMargin(int margin){
        this.margin=margin;
        this.verticalMargin=margin;
    }

    public void setCountText(int count){
        setCountText(count+"");
    }

    public void setCountText(String count){
        setText(count);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBadgeLength(ScreenUtils.dpToPx(14.0F));
    }
}

/*
 * Shows a whole-number rating as a horizontal row of small star images, each loaded from a
 * settable URL.
 */
package com.alex.e.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alex.e.R;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ScreenUtils;

public class MyRatingBar extends LinearLayout {

    private String starImageUrl = "";

    public MyRatingBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public MyRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private View createStarView() {
        ImageView star = new ImageView(getContext());
        // Each star is 10dp square with a 2dp left margin, so five stars take 60dp of width.
        LayoutParams params = new LayoutParams(ScreenUtils.dpToPx(10.0F), ScreenUtils.dpToPx(10.0F));
        params.leftMargin = ScreenUtils.dpToPx(2.0F);
        star.setLayoutParams(params);
        star.setScaleType(ImageView.ScaleType.FIT_XY);
        // loadCachedImage gets the current starImageUrl and the ic_update_rank_star drawable id.
        ImageUtils.loadCachedImage(starImageUrl, star, R.drawable.ic_update_rank_star);

        return star;
    }

    /**
     * Rebuilds the row from scratch: a value of 3 gives three star views, and 0 or a negative
     * value leaves the row empty.
     */
    public void setRating(int star) {
        this.removeAllViews();
        for (int i = 0; i < star; i++) {
            this.addView(createStarView());
        }
    }

    /**
     * Only stars created afterwards use the new URL, so call this before setRating.
     */
    public void setStarImageUrl(String starImageUrl) {
        this.starImageUrl = starImageUrl;
    }
}

/*
 * Builds an image banner in code from a ViewPager and a translucent bottom strip holding a title
 * and one dot per image. With two or more images the adapter reports LOOP_COUNT virtual pages and
 * maps each page to an image by position modulo the image count. init must run before setData,
 * because setData uses the pager, title view and dots layout that init creates. Page changes go
 * through onPageSelected into showPage, which updates the title and dots. Auto play is a Handler
 * runnable on the main looper; it is rescheduled after each turn and removed on detach.
 */
package com.alex.e.thirdparty.flashview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: a pager of images that wraps round, with the current image's title and a row of
 * dots along the bottom. With auto play it turns to the next image every few seconds while it is
 * on screen.
 */
public class FlashView extends FrameLayout {

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long AUTO_PLAY_DELAY = 4000;
    /**
     * Pages the pager pretends to have, so it can be turned on and on; the start is near the
     * middle.
     */
    private static final int LOOP_COUNT = 10000;

    private final List<String> imageUrls = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ViewPager viewPager;
    private TextView titleView;
    private LinearLayout dotsLayout;
    private boolean autoPlay;
    private OnPageClickListener onPageClickListener;
    /**
     * Bound to the main looper so page turns run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With one image there is only one page, so no turn is made; scheduleNext then just
            // removes the callback.
            if (viewPager != null && imageUrls.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            // Rescheduling after each turn keeps the loop going; scheduleNext stops it when auto
            // play is off, there are fewer than two images or the view is detached.
            scheduleNext();
        }
    };

    public FlashView(Context context) {
        super(context);
    }

    /**
     * Builds the pager, the title and the dots; must come before setData.
     */
    public void init() {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        viewPager = new ViewPager(context);
        // The adapter reads imageUrls directly, so it sees whatever setData last stored.
        viewPager.setAdapter(new LoopAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x66000000);
        int padding = (int) (8 * density);
        bottom.setPadding(padding, padding / 2, padding, padding / 2);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        bottom.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        dotsLayout = new LinearLayout(context);
        bottom.addView(dotsLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    /**
     * Shows the images with their titles (matched by index) from the first one on.
     */
    public void setData(List<String> urls, List<String> titleList, boolean autoPlay) {
        imageUrls.clear();
        imageUrls.addAll(urls);
        titles.clear();
        if (titleList != null) {
            titles.addAll(titleList);
        }
        this.autoPlay = autoPlay;
        buildDots();
        viewPager.getAdapter().notifyDataSetChanged();
        // Picks the largest multiple of the image count not above LOOP_COUNT / 2, so the start
        // maps to image 0 and leaves room to swipe both ways; e.g. with 3 images, 5000 - 5000 % 3
        // = 4998, and 4998 % 3 = 0.
        int start = imageUrls.isEmpty() ? 0 : LOOP_COUNT / 2 - (LOOP_COUNT / 2) % imageUrls.size();
        viewPager.setCurrentItem(start, false);
        // Called directly so the title and dots are right even if the pager reports no page
        // change.
        showPage(start);
        scheduleNext();
    }

    private void buildDots() {
        // One dot per image is rebuilt here; showPage sets their colours, so they start with no
        // fill colour.
        dotsLayout.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (6 * density);
        for (int i = 0; i < imageUrls.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // A left margin equal to the dot size spaces the dots one dot width apart.
            lp.leftMargin = size;
            dotsLayout.addView(dot, lp);
        }
    }

    private void showPage(int position) {
        if (imageUrls.isEmpty()) {
            titleView.setText("");
            return;
        }
        // Maps the virtual page to an image; e.g. page 4999 with 3 images gives index 1.
        int index = position % imageUrls.size();
        titleView.setText(index < titles.size() ? titles.get(index) : "");
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            GradientDrawable shape = (GradientDrawable) dotsLayout.getChildAt(i).getBackground();
            // The current dot is opaque white and the others are white at alpha 0x88.
            shape.setColor(i == index ? Color.WHITE : 0x88FFFFFF);
        }
    }

    private void scheduleNext() {
        // Removing first keeps at most one turn pending, so calls from setData, attach and the
        // runnable itself do not stack up.
        handler.removeCallbacks(nextPage);
        if (autoPlay && imageUrls.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(nextPage, AUTO_PLAY_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending turn so nothing runs while the view is detached; onAttachedToWindow
        // schedules again.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private class LoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // No images gives no pages, one image a single page with no looping, and more than one
            // LOOP_COUNT pages.
            return imageUrls.isEmpty() ? 0 : imageUrls.size() == 1 ? 1 : LOOP_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes notifyDataSetChanged in setData discard and rebuild every page, so new URLs
            // are shown.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPageClickListener != null) {
                        // Passes the virtual pager position, not the image index, so with looping
                        // it can exceed the image count; position modulo the count gives the
                        // image.
                        onPageClickListener.onClick(position);
                    }
                }
            });
            // Uses the same modulo mapping as showPage to pick the image URL.
            Glide.with(container.getContext()).load(imageUrls.get(position % imageUrls.size())).centerCrop().into(imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the ImageView added in instantiateItem, which isViewFromObject
            // matches by identity.
            container.removeView((View) object);
        }
    }
}

/*
 * Pager of ExtraThreadCategory entries, five per page, with a row of dots that marks the current
 * page. setData replaces the list, installs a new CategoryPagerAdapter, builds one dot per page
 * and registers a fresh page listener. Both the adapter and the dots get their page count from
 * getPageCount over the shared categories list. currentPage holds the last selected page, so
 * updateDots only has to recolor the old dot and the new one. A click on a category icon reports
 * that entry's overall index and the entry itself.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.bbs.ExtraThreadCategory;
import com.alex.e.thirdparty.rounded_image_view.SquareRoundImageView;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class IndicatorViewPager extends FrameLayout {
    private HackyViewPager viewPager;
    private LinearLayout dotsLayout;
    private List<ExtraThreadCategory> categories = new ArrayList<>();
    private List<ImageView> dotViews = new ArrayList<>();
    private int currentPage;
    private int selectedColor;
    private int unselectedColor;
    private OnCategoryClickListener listener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public IndicatorViewPager(Context context) {
        this(context, null, 0);
    }

    public IndicatorViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent and then added, so the root gets FrameLayout's default
        // match-parent params instead of those in the XML.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_indicator_viewpager, null);
        // The layout must declare this view as a HackyViewPager for the cast to hold.
        viewPager = (HackyViewPager) view.findViewById(R.id.viewPager);
        dotsLayout = (LinearLayout) view.findViewById(R.id.dotsLayout);
        addView(view);
        // Both colors are applied as color filters over the grey circle drawable of each dot.
        selectedColor = ContextCompat.getColor(getContext(), R.color.theme_orange);
        unselectedColor = ContextCompat.getColor(getContext(), R.color.text_gray_new_88);
    }

    /**
     * The early branch runs only for (0, 0), the initial call, and just selects dot 0. Every other
     * call clears lastPage and selects currentPage; going from 0 to 1 greys dot 0 and colors dot
     * 1.
     */
    private void updateDots(int lastPage, int currentPage) {
        if (lastPage != currentPage || lastPage != 0) {
            dotViews.get(lastPage).setColorFilter(unselectedColor);
        } else {
            dotViews.get(currentPage).setColorFilter(selectedColor);
            return;
        }
        dotViews.get(currentPage).setColorFilter(selectedColor);
    }

    int getPageCount() {
        // Rounds up to pages of five: 12 items give 11/5+1 = 3. An empty list gives -1/5+1 = 1, so
        // at least one dot always exists for updateDots.
        return (categories.size() - 1) / 5 + 1;
    }

    public void setData(List<ExtraThreadCategory> data) {
        // The earlier list, unless it is the same list, is emptied in place before being replaced, so
        // a caller still holding it sees it cleared. data must be non-null because getPageCount reads its size.
        if (categories != data) {
            categories.clear();
        }
        categories = data;
        // Drops the old pages before the new adapter builds its own.
        viewPager.removeAllViews();
        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        dotViews.clear();
        dotsLayout.removeAllViews();
        int pageCount = getPageCount();
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(R.drawable.circle_6dp_grey);
            int dotInset = ScreenUtils.dpToPx(2.0F);
            dot.setPadding(dotInset, dotInset, dotInset, dotInset);
            dotViews.add(dot);
            dotsLayout.addView(dot);
        }
        // Back to page 0 to match the new adapter and the call to updateDots(0, 0) below.
        currentPage = 0;
        // Removes the previous listener so only one updates the dots and currentPage.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Runs before currentPage is updated so the dot of the page being left can be
                // cleared.
                updateDots(currentPage, position);
                currentPage = position;
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        updateDots(0, 0);
    }

    public void setOnItemClickListener(OnCategoryClickListener l) {
        listener = l;
    }

    public interface OnCategoryClickListener {
        void onClick(int pos, ExtraThreadCategory category);
    }

    private class CategoryPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page has five fixed slots. The view is inflated against the container for its
            // params and attached by hand below.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_viewpager_forums, container, false);
            ImageView iv0 = (SquareRoundImageView) view.findViewById(R.id.imageView0);
            TextView textView0 = (TextView) view.findViewById(R.id.textView0);
            ImageView iv1 = (SquareRoundImageView) view.findViewById(R.id.imageView1);
            TextView textView1 = (TextView) view.findViewById(R.id.textView1);
            ImageView iv2 = (SquareRoundImageView) view.findViewById(R.id.imageView2);
            TextView textView2 = (TextView) view.findViewById(R.id.textView2);
            ImageView iv3 = (SquareRoundImageView) view.findViewById(R.id.imageView3);
            TextView textView3 = (TextView) view.findViewById(R.id.textView3);
            ImageView iv4 = (SquareRoundImageView) view.findViewById(R.id.imageView4);
            TextView textView4 = (TextView) view.findViewById(R.id.textView4);
            for (int i = 0; i < 5; i++) {
                // Overall index of the slot; slot 3 on page 2 is entry 13.
                final int index = position * 5 + i;
                if (index < categories.size()) {
                    ImageView iv = iv0;
                    TextView textView = textView0;
                    // Maps slot i to its image and text views; slot 0 keeps the defaults set
                    // above.
                    switch (i) {
                        case 0:
                            break;

                        case 1:
                            iv = iv1;
                            textView = textView1;
                            break;

                        case 2:
                            iv = iv2;
                            textView = textView2;
                            break;

                        case 3:
                            iv = iv3;
                            textView = textView3;
                            break;

                        default:
                            iv = iv4;
                            textView = textView4;
                            break;
                    }
                    ImageUtils.loadImage(categories.get(index).icon_url, iv);
                    textView.setText(categories.get(index).name);
                    // Only the icon takes clicks, not the label.
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // categories is read when the click happens, from the field's
                                // current list.
                                listener.onClick(index, categories.get(index));
                            }
                        }
                    });
                } else {
                    // Stops at the first slot past the end, so the remaining slots keep whatever
                    // the layout shows.
                    break;
                }
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

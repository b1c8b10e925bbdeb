/*
 * Shows NavigationExtraItem entries as pages of at most ten in a ViewPager, each page a
 * RecyclerView with a five-column grid, plus one bar-shaped dot per page. setData fills pageItems
 * and pageViews in parallel, index by page, and the inner PageAdapter reads both. The pager height
 * is set for one or two rows, and the dots appear only when the list needs more than one page.
 * Item clicks are forwarded to the listener set with setOnItemClickListener.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.BaseRecyclerHolder;
import com.alex.e.bean.home.NavigationExtraItem;
import com.alex.app.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeViewpager extends FrameLayout {
    private ViewPager viewPager;
    private List<RecyclerView> pageViews;
    private List<List<NavigationExtraItem>> pageItems;
    private List<View> dotViews;
    private LinearLayout dotContainer;
    OnItemClickListener itemClickListener;

    public HomeViewpager(@NonNull Context context) {
        super(context);
        initView();
    }

    public HomeViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * A 10dp by 1dp bar with 2dp margins on each side.
     */
    private View createDot() {
        View dot = new View(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(10.0F), ScreenUtils.dpToPx(1.0F));
        layoutParams.setMargins(ScreenUtils.dpToPx(2.0F), 0, ScreenUtils.dpToPx(2.0F), 0);
        dot.setLayoutParams(layoutParams);
        return dot;
    }


    /**
     * Highlights the dot at position modulo the dot count; with 3 dots, position 4 selects dot 1.
     * dotViews must not be empty, which setData guarantees because even an empty list yields one
     * page.
     */
    private void setViewBackground(int position) {
        for (int i = 0; i < dotViews.size(); i++) {
            if (i == position % dotViews.size()) {
                dotViews.get(i).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_orange));
            } else {
                dotViews.get(i).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_bb));
            }
        }
    }


    public void initView() {
        View view = View.inflate(getContext(), R.layout.home_head_viewpager, this);
        viewPager = (ViewPager) view.findViewById(R.id.vp);
        dotContainer = (LinearLayout) view.findViewById(R.id.linearlayout);
        pageItems = new ArrayList<>();
        pageViews = new ArrayList<>();
        dotViews = new ArrayList<>();
    }

    public void setData(List<NavigationExtraItem> items) {
        // A null list leaves the current pages, dots and adapter untouched.
        if (items != null) {
            pageItems.clear();
            pageViews.clear();
            dotViews.clear();
            dotContainer.removeAllViews();

            // Sizing uses the total item count, before nulls are dropped.
            setVp(items.size());

            // Up to ten items, the caller's own list becomes the single page, null entries
            // included. Longer lists are copied page by page, and null entries are skipped.
            if (items.size() <= 10) {
                pageItems.add(items);
            } else {
                // Rounds up to pages of ten: 23 items give 22/10+1 = 3 pages of 10, 10 and 3.
                for (int i = 0; i < (items.size() - 1) / 10 + 1; i++) {
                    List<NavigationExtraItem> temp = new ArrayList<>();
                    for (int j = 0; j < 10; j++) {
                        if (items.size() > i * 10 + j) {
                            NavigationExtraItem item = items.get(i * 10 + j);
                            if (item != null) {
                                temp.add(item);
                            }
                        } else {
                            break;
                        }
                    }
                    pageItems.add(temp);
                }
            }

            for (int i = 0; i < pageItems.size(); i++) {
                // Inflated with no parent, so the root of home_head_recyview must be a
                // RecyclerView. Its layout manager and adapter are attached later, in
                // instantiateItem.
                RecyclerView pageView = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.home_head_recyview, null);
                pageViews.add(pageView);
                View dot = createDot();
                dotContainer.addView(dot);
                dotViews.add(dot);
            }

            viewPager.setAdapter(new PageAdapter());
            // Clears every page listener on the pager, including any added outside this class, so
            // repeated setData calls do not stack listeners.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setViewBackground(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Marks the first dot once the dots are rebuilt.
            setViewBackground(0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setVp(int size) {
        // The cast requires the pager's parent in home_head_viewpager to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        // Up to five items fit on one grid row, so 95dp; anything more gets 169dp for two rows.
        if (size <= 5) {
            lp.height = ScreenUtils.dpToPx(95.0F);
            viewPager.setLayoutParams(lp);
        } else {
            lp.height = ScreenUtils.dpToPx(169.0F);
            viewPager.setLayoutParams(lp);
        }

        // Ten or fewer items make one page, so the dots stay hidden.
        if (size <= 10) {
            dotContainer.setVisibility(GONE);
        } else {
            dotContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Serves the page views made in setData rather than creating new ones, and sets up the grid
     * and adapter each time a page is instantiated.
     */
    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView pageView = pageViews.get(position);
            // Five columns, so a page of ten fills two rows.
            pageView.setLayoutManager(new GridLayoutManager(getContext(), 5));
            ItemAdapter adapter = new ItemAdapter();
            adapter.setList((List) pageItems.get(position));
            pageView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick((NavigationExtraItem) baseQuickAdapter.getData().get(position));
                    }
                }
            });

            // destroyItem leaves pages attached, so a page can still sit in the pager when it is
            // instantiated again. Detaching it first avoids adding a view that already has a
            // parent. The cast assumes that parent is the ViewPager.
            ViewParent parent = pageView.getParent();
            if (parent != null) {
                ViewPager vp = (ViewPager) parent;
                vp.removeView(pageView);
            }
            container.addView(pageView);
            return pageView;
        }

        /**
         * Empty, so pages stay attached to the pager once they have been shown.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    public class ItemAdapter extends BaseRecyclerAdapter<NavigationExtraItem> {
        public ItemAdapter() {
            // Starts with no data; instantiateItem supplies the page's items through setList.
            super(R.layout.home_head_recyview_item, null);
        }

        @Override
        protected void convert(BaseRecyclerHolder holder, NavigationExtraItem itemBean) {
            holder.setText(R.id.name, (CharSequence) itemBean.name);
            holder.loadImage(R.id.icon, itemBean.icon_url);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(NavigationExtraItem item);
    }
}

/*
 * Lab screen that fills a six-column grid with randomly chosen sample images and opens an image
 * pager with a shared-element transition when an item is tapped. initViews builds 70 items in ten
 * rounds of seven: one full-width item, a 2/4 or 4/2 pair, and two half-width pairs. A span lookup
 * maps each item's type to a column count so that every group fills exactly one row.
 * startPostponedTransition scrolls to the selected position and resumes the postponed enter
 * transition just before the list draws, and findSharedView gives the image view used as the
 * shared element.
 */
package com.alex.e.lab;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.base.BaseFragment;
import com.alex.e.view.OrangeSwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public class SomeImagesFragment extends BaseFragment {
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    OrangeSwipeRefreshLayout mSwipeRefreshLayout;
    private GridLayoutManager layoutManager;
    private ImageAdapter imageAdapter;
    /**
     * Backs both the adapter and the span lookup, and adapter positions index it directly.
     */
    private ArrayList<SomeImage> images;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    private SomeImage createRandomImage() {
        SomeImage image = new SomeImage();
        // Three roughly equal bands: above 0.66, above 0.33, and the rest. Each band picks one
        // fixed title, image and caption, with originalUrl set equal to imageUrl.
        double v = Math.random();
        if (v > 0.66) {
            image.title ="新闻中心";
            image.imageUrl = "http://i1.hoopchina.com.cn/u/1611/29/480/3064480/b1d75780jpg.jpg?x-oss-process=image/resize,w_664/format,webp";
            image.originalUrl =  image.imageUrl;
            image.content ="北望神州——元嘉年间宋魏战争小记";
        } else if (v > 0.33) {
            image.title ="资料库";
            image.imageUrl = "http://i1.hoopchina.com.cn/u/1611/29/480/3064480/3aa20666jpg.jpg?x-oss-process=image/resize,w_664/format,webp";
            image.content ="就在前两天凯文马丁宣布退役的时候";
            image.originalUrl =  image.imageUrl;
        } else {
            image.title ="图集标签";
            image.imageUrl = "http://i1.hoopchina.com.cn/u/1611/29/480/3064480/cb28c35fjpg.jpg?x-oss-process=image/resize,w_664/format,webp";
            image.content ="不动如山悄然无声，但多了一份安然恬静";
            image.originalUrl =  image.imageUrl;
        }
        return image;
    }

    private void addFullWidthImage() {
        SomeImage image = createRandomImage();
        // Type 0 maps to span 6, the full grid width.
        image.type = 0;
        images.add(image);
    }

    private void addQuarterWidthImages() {
        SomeImage image = createRandomImage();
        // Type 1 maps to span 3, so each pair added here fills one six-column row.
        image.type = 1;
        images.add(image);

        image = createRandomImage();
        image.type = 1;
        images.add(image);
    }

    private void addMixedWidthImages() {
        SomeImage image;
        // Types 2 and 3 map to spans 2 and 4. The coin flip decides whether the narrow or the wide
        // item comes first, and together they fill one row.
        int idx1 = 2, idx2 = 3;
        if (Math.random() <= 0.5) {
            idx1 = 3;
            idx2 = 2;
        }

        image = createRandomImage();
        image.type = idx1;
        images.add(image);

        image = createRandomImage();
        image.type = idx2;
        images.add(image);
    }


    @Override
    protected void startPostponedTransition(final Bundle savedInstanceState, final int selectedPosition) {
        // Scrolls first so that the view for selectedPosition is laid out before the transition
        // resumes.
        mRecyclerView.scrollToPosition(selectedPosition);
        mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself so it runs only once. The postponed enter transition then starts
                // on the first frame after the scroll, and returning true lets that frame draw.
                mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                mRecyclerView.requestLayout();
                getActivity().supportStartPostponedEnterTransition();
                return true;
            }
        });
    }

    @Override
    protected View findSharedView(int position) {
        return imageAdapter.getViewByPosition(position, R.id.imageView);
    }

    @Override
    protected void initViews() {
        // Pull-to-refresh is turned off, and loadData does nothing.
        mSwipeRefreshLayout.setEnabled(false);
        images = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            addFullWidthImage();
            addMixedWidthImages();
            addQuarterWidthImages();
            addQuarterWidthImages();
        }

        imageAdapter = new ImageAdapter();
        // Six columns, so every group fills a row exactly: 6, 3+3 and 2+4.
        layoutManager = new GridLayoutManager(getContext(), 6);
        mRecyclerView.setLayoutManager(layoutManager);

        imageAdapter.bindToRecyclerView(mRecyclerView);
        imageAdapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View v, int pos) {
                super.onItemClick(v, pos);
                // setup activity transition
                ActivityOptionsCompat activityOptions =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                v.findViewById(R.id.imageView),
                                "share");
                // Passes the tapped position and the whole list to the pager, with request code
                // 111. The transition name "share" must match the transitionName of the receiving
                // view.
                startActivityForResult(ImageViewPagerActivity.newIntentWithStrings(getContext(), pos, images, null, null, null), 111, activityOptions.toBundle());
            }
        });

        imageAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Stays 1 for any type outside 0 to 3.
                int spanSize = 1;
                switch (images.get(position).type) {
                    case 0:
                        spanSize = 6;
                        break;
                    case 1:
                        spanSize = 3;
                        break;
                    case 2:
                        spanSize = 2;
                        break;
                    case 3:
                        spanSize = 4;
                        break;
                }
                return spanSize;
            }
        });
        imageAdapter.setList(images);
        setupSharedElementCallback();
    }

    @Override
    protected void loadData() {
    }


    private static class ImageAdapter extends BaseRecyclerAdapter<SomeImage> {
        public ImageAdapter() {
            // Uses item_lab_some_image and starts with null data; setList fills it later.
            super(R.layout.item_lab_some_image, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, SomeImage item) {
            helper.loadImage(R.id.imageView, item.imageUrl).setText(R.id.title, (CharSequence) item.title).setText(R.id.content, item.content);
            bindItemListeners(helper, true);
        }
    }
}

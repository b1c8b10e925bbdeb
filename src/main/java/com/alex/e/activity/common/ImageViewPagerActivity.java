/*
 * Full-screen image pager. The static factories store a start position and an image list in Intent
 * extras under numeric string keys, and onCreate reads them back. It then builds a
 * FragmentStatePagerAdapter that makes one AlbumFragment per image, and refreshes an "n/total"
 * counter and a long-image button on each page change. A PullBackLayout dismisses the screen on
 * drag, hiding the bottom bar while dragging and showing it again on restore. Back presses and
 * drag dismissal both end in supportFinishAfterTransition, which returns the last shown index
 * under "0" so the caller can match it.
 */
package com.alex.e.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.bean.other.NoTopBarBean;
import com.alex.e.fragment.misc.AlbumFragment;
import com.alex.e.lab.SomeImage;
import com.alex.e.ui.base.BaseActivityV2;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.ImageUtils;
import com.alex.e.view.PullBackLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ImageViewPagerActivity extends BaseActivityV2 {
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_position)
    TextView mTvPosition;
    @BindView(R.id.iv_download)
    ImageView mIvDownload;
    @BindView(R.id.bottom)
    FrameLayout mBottom;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.longPic)
    View mLongPic;
    @BindView(R.id.pullBackLayout)
    PullBackLayout mPullBackLayout;
    /**
     * Per-position cache filled lazily by showPosition; a stored 0 is read as "not cached yet", so
     * an image whose ratio is 0 is asked again on every visit.
     */
    private SparseIntArray imageRatios;
    private ArrayList<SomeImage> images;

    private boolean useAnimation;

    /**
     * startIndex is the page shown first and the only one flagged as initial to its fragment;
     * imageCount is the denominator of the counter.
     */
    private int startIndex, imageCount;

    private ImagePagerAdapter pagerAdapter;

    private String firstArg, secondArg, extraText;

    private boolean extraFlag = false;

    /**
     * Shared base of all three factories: position goes under "0" and the list under "1". The GIF
     * flag under "6" is written only when the list is non-empty and position is below its size, so
     * a position past the end skips the get() that would throw.
     */
    @NonNull
    private static Intent buildIntent(Context context, int position, ArrayList<SomeImage> images) {
        Intent intent = new Intent(context, ImageViewPagerActivity.class);
        intent.putExtra("0", position);
        intent.putParcelableArrayListExtra("1", images);
        if (!ListUtil.isEmpty(images) && position < images.size())
            intent.putExtra("6", ImageUtils.isGifUrl(images.get(position).url));
        return intent;
    }

    /**
     * Adds three string extras to the base intent; onCreate reads them back from the same keys "2"
     * to "4".
     */
    public static Intent newIntentWithStrings(Context context, int position, ArrayList<SomeImage> images, String firstArg, String secondArg, String extraText) {
        Intent intent = buildIntent(context, position, images);
        intent.putExtra("2", firstArg);
        intent.putExtra("3", secondArg);
        intent.putExtra("4", extraText);
        return intent;
    }

    /**
     * Adds only the boolean under "5" to the base intent.
     */
    public static Intent newIntentWithFlag(Context context, int position, ArrayList<SomeImage> images, boolean flag) {
        Intent intent = buildIntent(context, position, images);
        intent.putExtra("5", flag);
        return intent;
    }

    /**
     * Wraps each plain URL in a SomeImage whose url and originalUrl are the same string. It then
     * sets "5", the download switch "7", and "8" forced to true, which onCreate reads into
     * extraFlag. An empty URL list gives an intent that makes onCreate show a toast and finish.
     */
    public static Intent newIntentFromUrls(Context context, int position, ArrayList<String> urls, boolean flag, boolean showDownload) {
        ArrayList<SomeImage> images = new ArrayList<>();
        for (String s : urls) {
            SomeImage image = new SomeImage();
            image.url = s;
            image.originalUrl = s;
            images.add(image);
        }
        Intent intent = buildIntent(context, position, images);
        intent.putExtra("5", flag);
        intent.putExtra("7", showDownload);
        intent.putExtra("8",true);
        return intent;
    }

    /**
     * Runs once for startIndex in onCreate and then on every page selection. Example: position 2
     * of 10 shows "3/10" with the "3" drawn 1.4 times larger, because the span covers only the
     * digits of position + 1 (two characters for "12/20").
     */
    private void showPosition(int position) {
        pagerAdapter.getItem(position).setUserVisibleHint(true);
        SpannableString string = new SpannableString(String.format(Locale.getDefault(), "%d/%d", position + 1, imageCount));
        string.setSpan(new RelativeSizeSpan(1.4f), 0, String.valueOf(position + 1).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvPosition.setText(string);
        // The ratio is fetched from the image only on the first visit to a position; later visits
        // read the cached value.
        if (imageRatios.get(position) == 0)
            imageRatios.put(position, images.get(position).getRatio());
        // the long-image button is only offered for images above the threshold
        mLongPic.setVisibility(imageRatios.get(position) > ImageUtils.LONG_IMAGE_THRESHOLD ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the shared-element mapping so the name "share" points at the view of the page now
     * shown, even after the user has swiped away from the launch page.
     */
    private void setupSharedElements() {
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                AlbumFragment fragment = currentFragment();
                // Clearing first drops whatever mapping was passed in, so only the current page's
                // view takes part in the transition.
                sharedElements.clear();
                sharedElements.put("share", fragment.getSharedView());
            }
        });
    }

    private String currentImageUrl() {
        return images.get(mViewPager.getCurrentItem()).url;
    }

    /**
     * instantiateItem returns the fragment the adapter already holds for the current index and
     * creates one only if none exists, whereas getItem always builds a new fragment.
     */
    public AlbumFragment currentFragment() {
        return (AlbumFragment) pagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
    }

    public void setDragOpen(boolean open){
        mPullBackLayout.setOpenDrag(open);
    }

    /**
     * Empty override, so no finish animation from the base class runs here.
     */
    @Override
    protected void finishAnimation() {
    }

    /**
     * Routes back through supportFinishAfterTransition so the result index is set and the
     * shared-element exit plays.
     */
    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    /**
     * Both actions use the URL of the page now shown. The long-picture view opens NoTopBarActivity
     * with page type 3, which that activity maps to LongImageFragment.
     */
    @OnClick({R.id.longPic, R.id.iv_download})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.longPic:
                startActivity(NoTopBarActivity.newIntent(3, this, new NoTopBarBean(currentImageUrl())));
                break;
            case R.id.iv_download:
                ImageUtils.saveImageToGallery(getContext(), currentImageUrl());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disInitialSwipeBack();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewpager);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // "animation" defaults to true when absent; when it is on, the enter transition is
        // postponed here and the shared-element callback is installed near the end of this method.
        useAnimation = intent.getBooleanExtra("animation", true);
        if (useAnimation)
            supportPostponeEnterTransition();
        images = intent.getParcelableArrayListExtra("1");
        // A null or empty list shows a toast and closes at once. Returning here skips the adapter
        // and counter setup, which index into the list.
        if (ListUtil.isEmpty(images)) {
            ToastUtil.show("未检测到图片");
            finish();
            return;
        }
        imageCount = images.size();
        startIndex = intent.getIntExtra("0", 0);
        firstArg = intent.getStringExtra("2");
        secondArg = intent.getStringExtra("3");
        extraText = intent.getStringExtra("4");

        // The download icon stays visible unless extra "7" is explicitly false.
        if (!intent.getBooleanExtra("7", true))
            mIvDownload.setVisibility(View.GONE);
        extraFlag = intent.getBooleanExtra("8", false);

        imageRatios = new SparseIntArray();
        mPullBackLayout.setCallback(new PullBackLayout.PullBackAdapter() {
            @Override
            public void onDismiss() {
                super.onDismiss();
                onBackPressed();
            }

            @Override
            public void onDrag(float progress) {
                super.onDrag(progress);
                mBottom.setVisibility(View.GONE);
            }

            @Override
            public void onRestore() {
                super.onRestore();
                mBottom.setVisibility(View.VISIBLE);
            }
        });
        pagerAdapter = new ImagePagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        // setCurrentItem runs before the listener is added, so onPageSelected does not fire for
        // the start page; the explicit showPosition(startIndex) below covers it.
        mViewPager.setCurrentItem(startIndex);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                showPosition(position);
            }
        });
        showPosition(startIndex);

        if (useAnimation)
            setupSharedElements();

        // The bottom bar starts transparent and fades in over 300 ms after a 300 ms delay, so it
        // is fully shown about 600 ms after creation.
        mBottom.setAlpha(0f);
        mBottom.animate().alpha(1f).setStartDelay(300).setDuration(300).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivityFromTransitionManager(this);
    }

    /**
     * Sends RESULT_OK with the index last shown under "0", and leaves full screen before the exit
     * transition starts.
     */
    @Override
    public void supportFinishAfterTransition() {
        Intent intent = new Intent();
        intent.putExtra("0", mViewPager.getCurrentItem());
        setResult(RESULT_OK, intent);
        exitFullScreen();
        super.supportFinishAfterTransition();
    }

    /**
     * After the base toggle, isFullScreen gives the new state. Entering full screen slides the bar
     * down by its own height (0 to 1) and hides it; leaving slides it back from 1 to 0 and shows
     * it. The null check covers calls made before the views are bound.
     */
    @Override
    public void toggleFullscreen() {
        super.toggleFullscreen();
        if (mBottom != null) {
            boolean hide = isFullScreen();
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, hide ? 0f : 1f,
                    Animation.RELATIVE_TO_SELF, hide ? 1f : 0f);
            animation.setDuration(300);
            mBottom.startAnimation(animation);
            mBottom.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen fragments and keep only their saved state,
     * so getItem rebuilds each page from the list and the launch flags.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Only the page at startIndex is flagged as initial. The last argument re-reads extra
            // "7" from the intent on each call, with the same true default as onCreate.
            return AlbumFragment.newInstance(images.get(position), position == startIndex, useAnimation, extraFlag,getIntent().getBooleanExtra("7",true));
        }
    }
}

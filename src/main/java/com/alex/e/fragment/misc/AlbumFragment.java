/*
 * Shows one image in a zoomable view, and can first load a thumbnail so a window enter transition
 * can run before the full-size image loads. onCreate unpacks the arguments from newInstance.
 * loadData then calls loadContent, which takes one of two paths. On the first path it loads the
 * thumbnail and waits for the window transition to end before loading the full image. On the
 * second it loads the full image at once. When the full image finishes, the ViewSwitcher flips and
 * getSharedView starts reporting the PhotoView. The transitionExecuted flag is saved with the
 * state, so a recreated fragment does not replay the thumbnail path.
 */
package com.alex.e.fragment.misc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.lab.SomeImage;
import com.alex.app.misc.GlideRequestListener;
import com.alex.e.thirdparty.photoview.OnPhotoTapListener;
import com.alex.e.thirdparty.photoview.PhotoView;
import com.alex.e.transition.TransitionListener;
import com.alex.e.transition.TransitionUtils;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.QrCodeHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

public class AlbumFragment extends BaseFragment {


    /**
     * Passed to the long-press image menu; set from argument key "4".
     */
    private boolean saveEnabled = true;

    @BindView(R.id.thumb)
    ImageView thumbnail;
    @BindView(R.id.thumbLayout)
    View mThumbLayout;
    @BindView(R.id.switcher)
    ViewSwitcher mSwitcher;
    @BindView(R.id.imageView)
    PhotoView imageView;
    private String imageUrl;
    private String thumbUrl;
    /**
     * The view getSharedView reports. It is the thumbnail after initViews and becomes the
     * PhotoView once the full image finishes loading.
     */
    private View sharedView;
    /**
     * True only when the API level is at least Lollipop and both the lazyInit and transition
     * arguments are true.
     */
    private boolean transitionEnabled = false;
    /**
     * Set as soon as the thumbnail path starts, saved in onSaveInstanceState and restored in
     * onViewCreated.
     */
    private boolean transitionExecuted = false;
    private boolean needTransition;
    private boolean useLayerType = false;

    /**
     * Arguments go under keys "0" to "4" in parameter order, and onCreate reads them back with the
     * same keys, so both places must change together.
     */
    public static AlbumFragment newInstance(Parcelable imgData, boolean lazyInit, boolean transition, boolean layerType,boolean saveEnabled) {
        Bundle args = new Bundle();
        args.putParcelable("0", imgData);
        args.putBoolean("1", lazyInit);
        args.putBoolean("2", transition);
        args.putBoolean("3", layerType);
        args.putBoolean("4", saveEnabled);
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Acts only when the transition path is enabled. Both thumbnail callbacks call it, so the
     * activity's postponed enter transition starts whether the thumbnail loads or fails.
     */
    @Override
    public void startPostponedEnterTransition() {
        if (transitionEnabled && getActivity() != null) {
            getActivity().supportStartPostponedEnterTransition();
        }
    }

    /**
     * The listener removes itself on the first onTransitionEnd. Each registration therefore loads
     * the full image once, after the window transition ends rather than during it.
     */
    private void addTransitionListener(final Window window) {
        TransitionUtils.addTransitionListener(window, new TransitionListener() {
            @Override
            public void onTransitionEnd(Transition transition) {
                TransitionUtils.removeTransitionListener(window, this);
                loadImage();
            }
        });
    }

    private void loadThumbnail() {
        // Flagged before loading, so any later loadContent call takes the full-image branch.
        transitionExecuted = true;
        addTransitionListener(getActivity().getWindow());
        ImageUtils.loadIntoTarget(thumbUrl, new GlideDrawableImageViewTarget(thumbnail) {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                startPostponedEnterTransition();
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                startPostponedEnterTransition();
            }
        });
    }

    /**
     * Returns early when the fragment has no context, since Glide.with needs one. The image is
     * requested at its original size with no fade animation.
     */
    private void loadImage() {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        Glide.with(context)
                .load(imageUrl)
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .listener(new GlideRequestListener<String, GlideDrawable>() {
                    @Override
                    protected void onLoadFinished() {
                        super.onLoadFinished();
                        // From here on the PhotoView, not the thumbnail, is the shared view.
                        sharedView = imageView;
                        showImageView();
                    }

                    @Override
                    protected void onResourceLoaded(GlideDrawable resource) {
                        super.onResourceLoaded(resource);
                        // The cast requires the host activity to be an ImageViewPagerActivity.
                        // Long images turn the pull-back drag off.
                        if (resource != null && getActivity() != null) {
                            ((ImageViewPagerActivity) getActivity()).setDragOpen(!ImageUtils.isLongImage(resource.getIntrinsicWidth(), resource.getIntrinsicHeight()));
                        }
                    }
                })
                .into(imageView);
    }

    /**
     * Flips to the switcher's second child. The null check covers a load that finishes after
     * unbind has cleared the bound views.
     */
    private void showImageView() {
        if (mSwitcher != null) {
            mSwitcher.setDisplayedChild(1);
        }
    }

    /**
     * The thumbnail path runs only while the transition is enabled and has not run yet. Otherwise
     * the full image loads directly, including after recreation with the restored flag.
     */
    private void loadContent() {
        if (transitionEnabled && !transitionExecuted) {
            loadThumbnail();
        } else {
            loadImage();
        }
    }

    @Override
    protected void initViews() {
        if (useLayerType) {
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Zoom is clamped between 1x and 6x, and a double tap jumps to 2x.
        imageView.setMaximumScale(6);
        imageView.setMinimumScale(1);
        imageView.setDoubleTapScaleLevel(2f);
        // A single tap on the photo finishes the hosting activity.
        imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                QrCodeHelper.showImageMenu(getActivity(), imageUrl,saveEnabled);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        sharedView = thumbnail;
    }

    @Override
    protected void loadData() {
        loadContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album;
    }

    public View getSharedView() {
        return sharedView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SomeImage img = getArguments().getParcelable("0");
        boolean lazyInit = getArguments().getBoolean("1");
        needTransition = getArguments().getBoolean("2");
        useLayerType = getArguments().getBoolean("3");
        saveEnabled=getArguments().getBoolean("4");
        // Lazy mode is the inverse of the lazyInit argument: lazyInit true gives setLazy(false).
        setLazy(!lazyInit);

        // Without image data both URLs stay null.
        if (img != null) {
            imageUrl = img.url;
            thumbUrl = img.thumbUrl;
        }
        // Example: API 21 or higher with lazyInit true and transition true gives true; any one of
        // the three false gives false.
        transitionEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && lazyInit;
        transitionEnabled &= needTransition;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("transition_executed", transitionExecuted);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restoring the flag makes a recreated fragment load the full image directly instead
            // of replaying the thumbnail transition.
            transitionExecuted = savedInstanceState.getBoolean("transition_executed", false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

}

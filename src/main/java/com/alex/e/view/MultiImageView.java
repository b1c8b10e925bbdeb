/*
 * Lays out a post's photos in an arrangement chosen by how many there are, and opens a viewer when
 * one is tapped. setMessageInfo stores the message identifiers and edit mode, then calls setData.
 * setData inflates the matching ViewStub on first use (for one, three, five, six, seven or eight
 * photos), hides the other arrangements and loads the thumbnails; other counts go to the
 * NineGridView. Cell sizes come from static widths that setLengths computes, first from the screen
 * width and later from the measured width in onMeasure, so every instance shares them.
 * Long-pressing a photo in edit mode asks to delete it, and the layout is rebuilt after the server
 * call.
 */
package com.alex.e.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alex.e.R;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboPhoto;
import com.alex.e.lab.LabConfig;
import com.alex.e.lab.SomeImage;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.ActivityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ListUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ScreenUtils;
import com.flyco.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class MultiImageView extends FrameLayout {

    /**
     * Static, so it holds the last width computed by any instance; a value below 1 means no width
     * has been computed yet.
     */
    private static int MAX_WIDTH = 0;
    private static int LARGE_IMAGE_WIDTH = 0;
    private static int SMALL_IMAGE_WIDTH = 0;
    /**
     * Gap between cells, converted from 5dp when the class is loaded.
     */
    private static int IMAGE_INTERVAL = ScreenUtils.dpToPx(5.0F);
    //自增的imageView的布局
    private View oneImageLayout;
    private View threeImageLayout;
    private View sixImageLayout;
    private View fiveImageLayout;
    private View sevenImageLayout;
    private View eightImageLayout;
    private NineGridView gridView;
    private Context context;
    private List<WeiboPhoto> photos;
    /**
     * Only read in setData: three photos use the three-photo arrangement when this is below 0.5,
     * and otherwise fall through to the grid.
     */
    private double aspectRatio;
    /**
     * confirmDelete opens its dialog only when this equals 1.
     */
    private int editMode;
    private boolean openScale;
    private String sourceId;
    private String sourceType;
    private String messageId;
    private boolean clickEnable = true;
    /**
     * Passed to the grid as is; loadImage hands its inverse to ImageUtils.loadImageAuto.
     */
    private boolean thumbnailOnly = true;
    private MultiImageClickListener clickListener;

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        photos = new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.layout_multi_image, this);
        gridView = (NineGridView) findViewById(R.id.gridView);
    }

    /**
     * Converts each photo to a SomeImage, using the original URL for both url and originalUrl,
     * plus the thumbnail URL and size, with type fixed at 1. It then starts the pager activity at
     * startPosition through ActivityUtil, passing the tapped view.
     */
    public static void openImageViewer(Activity activity, View view, int startPosition, List<WeiboPhoto> photos, String sourceId, String sourceType, String messageId) {
        ArrayList<SomeImage> someImages = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            WeiboPhoto photo = photos.get(i);
            SomeImage someImage = new SomeImage();
            someImage.url = someImage.originalUrl = photo.original_url;
            someImage.thumbUrl = photo.thumb_url;
            someImage.height = photo.height;
            someImage.width = photo.width;
            someImage.type = 1;
            someImages.add(someImage);
        }
        Intent intent = ImageViewPagerActivity.newIntentWithStrings(activity, startPosition, someImages, sourceId, sourceType, messageId);
        ActivityUtil.startActivity(activity, intent, view);
    }

    /**
     * A registered MultiImageClickListener takes over completely; without one, the context must be
     * an Activity for the cast to succeed.
     */
    private void onImageClick(View view, int index) {
        if (clickListener != null) {
            clickListener.onImageClick(view, index, photos);
        } else {
            openImageViewer((Activity) context, view, index, photos, sourceId, sourceType, messageId);
        }
    }

    /**
     * 加载图片
     */
    private void loadImage(String url, final ImageView imageView, final ImageView imageViewFlag) {
        // The GIF marker is shown whenever the URL contains ".gif" anywhere in it, not only as the
        // extension.
        imageViewFlag.setVisibility(url.contains(".gif") ? VISIBLE : GONE);
        ImageUtils.loadImageAuto(url, imageView, !thumbnailOnly, false);
    }

    /**
     * 设置imageView的参数
     */
    private void setLargeImageParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();//调整imageView的大小
        params.height = LARGE_IMAGE_WIDTH;
        params.width = LARGE_IMAGE_WIDTH;
        view.setLayoutParams(params);
    }

    /**
     * 设置imageView的参数
     */
    private void setSmallImageParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();//调整imageView的大小
        params.height = SMALL_IMAGE_WIDTH;
        params.width = SMALL_IMAGE_WIDTH;
        view.setLayoutParams(params);
    }

    private static int MEDIUM_IMAGE_WIDTH;

    private void setMediumImageParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();//调整imageView的大小
        params.height = MEDIUM_IMAGE_WIDTH;
        params.width = MEDIUM_IMAGE_WIDTH;
        view.setLayoutParams(params);
    }

    /**
     * The five- and seven-photo layouts keep their cell sizes from XML; only the images and click
     * handlers are set here.
     */
    private void loadFiveOrSevenImages(int count, View rootView) {
        for (int i = 0; i < count; ++i) {
            ImageView imageView = (ImageView) rootView.findViewById(getImageViewId(i));
            ImageView ivGIF = (ImageView) rootView.findViewById(getGifViewId(i));
            loadImage(photos.get(i).thumb_url, imageView, ivGIF);
            bindClickListeners(i, imageView);
        }
    }

    /**
     * The first cell gets MEDIUM_IMAGE_WIDTH and each other cell SMALL_IMAGE_WIDTH; with the
     * example widths under setLengths, that is 747 pixels square for the first and 238 for each of
     * the rest.
     */
    private void loadEightImages(int count, View rootView) {
        for (int i = 0; i < count; ++i) {
            ImageView imageView = (ImageView) rootView.findViewById(getImageViewId(i));
            ImageView ivGIF = (ImageView) rootView.findViewById(getGifViewId(i));
            if (i == 0) {
                setMediumImageParams(imageView);
                loadImage(photos.get(i).thumb_url, imageView, ivGIF);
            } else {
                setSmallImageParams(imageView);
                loadImage(photos.get(i).thumb_url, imageView, ivGIF);
            }
            bindClickListeners(i, imageView);
        }
    }

    private void loadSixOrThreeImages(int count, View rootView) {
        for (int i = 0; i < count; ++i) {
            ImageView imageView = (ImageView) rootView.findViewById(getImageViewId(i));
            ImageView ivGIF = (ImageView) rootView.findViewById(getGifViewId(i));
            if (i == 0) {
                // Sizes the first cell's container fl0, not its ImageView, to LARGE_IMAGE_WIDTH;
                // the remaining cells keep their XML sizes.
                setLargeImageParams(rootView.findViewById(R.id.fl0));
                loadImage(photos.get(i).thumb_url, imageView, ivGIF);
            } else {
                loadImage(photos.get(i).thumb_url, imageView, ivGIF);
            }
            bindClickListeners(i, imageView);
        }
    }

    /**
     * Looks up ids named imageView0, imageView1 and so on in the app package, so each stub layout
     * must declare its ids in that pattern; getIdentifier returns 0 when no such name exists.
     */
    private int getImageViewId(int i) {
        return getResources().getIdentifier("imageView" + i, "id", getContext().getPackageName());
    }

    private int getGifViewId(int i) {
        return getResources().getIdentifier("gif" + i, "id", getContext().getPackageName());
    }

    /**
     * Click handlers are attached only while clickEnable is true, and the long-press delete only
     * when LabConfig.debugEnabled is also set. A view bound earlier keeps its old handlers when
     * clickEnable is later false, because nothing clears them.
     */
    private void bindClickListeners(final int index, final View gifView) {
        if (clickEnable) {
            gifView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped ImageView itself is passed on, so the viewer launch or the custom
                    // listener receives the exact view that was shown.
                    onImageClick(gifView, index);
                }
            });
            if (LabConfig.debugEnabled) {
                gifView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        confirmDelete(index);
                        return true;
                    }
                });
            }
        }
    }

    private void confirmDelete(final int index) {
        // Outside edit mode 1 the long press is still consumed, since onLongClick returns true,
        // but nothing happens.
        if (1 == editMode) {
            DialogUtils.showConfirmDialog(context, "是否删除此图片?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deletePhoto(index);
                }
            });
        }
    }

    private void deletePhoto(final int index) {
        // index refers to the photos list as it was when the listener was bound; the photo's pid
        // and messageId identify it in the "weibo"/"messageImageDelete" request.
        WeiboPhoto photo = photos.get(index);
        ApiClient.getApi().request("weibo", "messageImageDelete", RequestParams.buildParams("mid", messageId, "pid", photo.pid))
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer() {
                    public void handleDeleteResult(Result result) throws Exception {
                        // Runs for each emitted result: it removes the photo from the local list
                        // and rebuilds the layout through setData before ResultHandler reports the
                        // result.
                        photos.remove(index);
                        setData(photos);
                        ResultHandler.handleResult(getContext(), result);
                    }

                    @Override
                    public void next(Object o) throws Exception {
                        handleDeleteResult((Result) o);
                    }
                })
                .subscribe(new NoOpSubscriber());
    }

    private void setData(List<WeiboPhoto> photos) {
        // The grid is hidden first and shown again only in the fallback branch, so every switch of
        // arrangement starts with it gone.
        gridView.setVisibility(GONE);
        // A null or empty list hides the whole view and leaves the previous photos list in place.
        if (ListUtil.isEmpty(photos)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            this.photos = photos;
            int photoSize = this.photos.size();
            // Before the first measure pass MAX_WIDTH is still 0, so the screen width minus 12dp
            // on each side is used; onMeasure later replaces it with the real width.
            if (MAX_WIDTH < 1) {
                setLengths(ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(12.0F) * 2);
            }
            if (photoSize == 1) {
                if (oneImageLayout == null) {
                    // A ViewStub can be inflated only once and then leaves the hierarchy, so the
                    // inflated view is cached and only made visible on later calls.
                    ViewStub oneImageLayoutStub = (ViewStub) findViewById(R.id.viewStub_1);
                    oneImageLayout = oneImageLayoutStub.inflate();
                } else {
                    oneImageLayout.setVisibility(View.VISIBLE);
                }

                WeiboPhoto photo = this.photos.get(0);
                ImageView imageView = (ImageView) oneImageLayout.findViewById(R.id.iv_image);
                LogUtil.logMessage(photo.toString());
                ImageView gifView = (ImageView) oneImageLayout.findViewById(R.id.iv_gif);
                final RoundTextView tv_chang = (RoundTextView) oneImageLayout.findViewById(R.id.tv_chang);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();//调整imageView的大小
                int maxWidth = MAX_WIDTH;
                int showWidth;
                int showHeight;
                // Thumbnail dimensions are preferred; if either of them is 0, the original width
                // and height are used.
                if (photo.thumb_width == 0 || photo.thumb_height == 0) {
                    showWidth = photo.width;
                    showHeight = photo.height;
                } else {
                    showWidth = photo.thumb_width;
                    showHeight = photo.thumb_height;
                }

                // The two "long" types use fixed-ratio crops and show the tv_chang badge: with
                // maxWidth 1000, heng_long gives 666 by 499 and shu_long gives 500 by 666.
                if (TextUtils.equals(photo.show_type, "heng_long")) {
                    tv_chang.setVisibility(View.VISIBLE);
                    showWidth = maxWidth * 2 / 3;
                    showHeight = showWidth * 3 / 4;
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (TextUtils.equals(photo.show_type, "shu_long")) {
                    tv_chang.setVisibility(View.VISIBLE);
                    showWidth = maxWidth * 1 / 2;
                    showHeight = (int) (showWidth * 4 / 3);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (TextUtils.equals(photo.show_type, "width_percent_100")) {
                    tv_chang.setVisibility(View.GONE);
                    showHeight = showHeight * maxWidth / showWidth;
                    showWidth = maxWidth;
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else if (TextUtils.equals(photo.show_type, "width_percent_80")) {
                    tv_chang.setVisibility(View.GONE);
                    int scaledWidth = (int) (maxWidth * 0.8);
                    showHeight = showHeight * scaledWidth / showWidth;
                    showWidth = scaledWidth;
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else if (TextUtils.equals(photo.show_type, "width_percent_50")) {
                    tv_chang.setVisibility(View.GONE);
                    int scaledWidth = (int) (maxWidth * 0.5);
                    showHeight = showHeight * scaledWidth / showWidth;
                    showWidth = scaledWidth;
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    tv_chang.setVisibility(View.GONE);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                params.width = showWidth;
                params.height = showHeight;
                imageView.setLayoutParams(params);
                hideViews(gridView, threeImageLayout, fiveImageLayout, sixImageLayout, sevenImageLayout, eightImageLayout);
                loadImage(photo.thumb_url, imageView, gifView);
                bindClickListeners(0, imageView);
            } else if (photoSize == 6) {
                if (sixImageLayout == null) {
                    ViewStub sixImageLayoutStub = (ViewStub) findViewById(R.id.viewStub_6);
                    sixImageLayout = sixImageLayoutStub.inflate();
                } else {
                    sixImageLayout.setVisibility(View.VISIBLE);
                }
                hideViews(gridView, threeImageLayout, fiveImageLayout, oneImageLayout, sevenImageLayout, eightImageLayout);
                loadSixOrThreeImages(photoSize, sixImageLayout);

            } else if (photoSize == 5) {
                if (fiveImageLayout == null) {
                    ViewStub fiveImageLayoutStub = (ViewStub) findViewById(R.id.viewStub_5);
                    fiveImageLayout = fiveImageLayoutStub.inflate();
                } else {
                    fiveImageLayout.setVisibility(View.VISIBLE);
                }
                hideViews(gridView, threeImageLayout, sixImageLayout, oneImageLayout, sevenImageLayout, eightImageLayout);
                loadFiveOrSevenImages(photoSize, fiveImageLayout);
            } else if (photoSize == 7) {
                if (sevenImageLayout == null) {
                    ViewStub sevenImageLayoutStub = (ViewStub) findViewById(R.id.viewStub_7);
                    sevenImageLayout = sevenImageLayoutStub.inflate();
                } else {
                    sevenImageLayout.setVisibility(View.VISIBLE);
                }
                hideViews(gridView, threeImageLayout, sixImageLayout, oneImageLayout, fiveImageLayout, eightImageLayout);
                loadFiveOrSevenImages(photoSize, sevenImageLayout);
            } else if (photoSize == 3 && aspectRatio < 0.5) {
                if (threeImageLayout == null) {
                    ViewStub threeImageLayoutStub = (ViewStub) findViewById(R.id.viewStub_3);
                    threeImageLayout = threeImageLayoutStub.inflate();
                } else {
                    threeImageLayout.setVisibility(View.VISIBLE);
                }
                hideViews(gridView, sevenImageLayout, sixImageLayout, oneImageLayout, fiveImageLayout, eightImageLayout);
                loadSixOrThreeImages(photoSize, threeImageLayout);
            } else if (photoSize == 8) {
                if (eightImageLayout == null) {
                    ViewStub eightImageLayoutStub = (ViewStub) findViewById(R.id.viewStub_8);
                    eightImageLayout = eightImageLayoutStub.inflate();
                } else {
                    eightImageLayout.setVisibility(View.VISIBLE);
                }
                hideViews(gridView, sevenImageLayout, sixImageLayout, oneImageLayout, fiveImageLayout, threeImageLayout);
                loadEightImages(photoSize, eightImageLayout);
            } else {
                gridView.setVisibility(View.VISIBLE);
                hideViews(threeImageLayout, sevenImageLayout, sixImageLayout, oneImageLayout, fiveImageLayout, eightImageLayout);
                gridView.setLoadImageMethod(new NineGridView.ImageLoader() {
                });
                // The grid receives the list and thumbnailOnly and loads the images itself, so
                // loadImage is not used on this path.
                gridView.setPhotos(this.photos, thumbnailOnly);
                gridView.setOnItemClickListener(new NineGridView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, List<WeiboPhoto> photos) {
                        onImageClick(view, position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position, List<WeiboPhoto> photos) {
                        confirmDelete(position);
                    }
                });
            }
        }
    }

    /**
     * 动态修改内部图片的大小
     */
    private void setLengths(int arg0) {
        // Recomputes only when the width is above 1 and has changed. With MAX_WIDTH 1000 and a
        // 15-pixel interval, LARGE is (int)(970/3)*2+15 = 661, spanning two of three columns plus
        // one gap. SMALL is (int)(955/4) = 238, one of four columns. MEDIUM is 1000-15-238 = 747.
        if (arg0 > 1) {
            if (arg0 != MAX_WIDTH) {
                MAX_WIDTH = arg0;
                LARGE_IMAGE_WIDTH = (int) ((MAX_WIDTH - 2.0F * IMAGE_INTERVAL) * 1.0F / 3.0F) * 2 + IMAGE_INTERVAL;
                SMALL_IMAGE_WIDTH = (int) ((MAX_WIDTH - 3.0F * IMAGE_INTERVAL) * 1.0F / 4.0F);
                MEDIUM_IMAGE_WIDTH = MAX_WIDTH - IMAGE_INTERVAL - SMALL_IMAGE_WIDTH;
            }
        }
    }

    /**
     * Null entries are skipped because any arrangement not yet inflated is still null.
     */
    private void hideViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Finds the displayed view for a photo index, using the count-to-layout cases listed below. It
     * returns null when the matching layout has not been inflated or the count has no case. For a
     * single photo it returns the whole single-image layout, not its ImageView.
     */
    public View getImageView(int index) {
        View itemView = null;
        switch (photos.size()) {
            case 1:
                if (oneImageLayout != null) {
                    itemView = oneImageLayout;
                }
                break;
            case 2:
            case 4:
            case 9:
                if (gridView != null) {
                    itemView = gridView.findChildById(index);
                }
                break;
            case 3:
                if (threeImageLayout != null) {
                    itemView = threeImageLayout.findViewById(getImageViewId(index));
                }
                break;
            case 5:
                if (fiveImageLayout != null) {
                    itemView = fiveImageLayout.findViewById(getImageViewId(index));
                }
                break;
            case 6:
                if (sixImageLayout != null) {
                    itemView = sixImageLayout.findViewById(getImageViewId(index));
                }
                break;
            case 7:
                if (sevenImageLayout != null) {
                    itemView = sevenImageLayout.findViewById(getImageViewId(index));
                }

                break;
            case 8:
                if (eightImageLayout != null) {
                    itemView = eightImageLayout.findViewById(getImageViewId(index));
                }
                break;
        }

        return itemView;
    }

    /**
     * The fields are stored before setData runs, because loading and click binding read
     * thumbnailOnly, editMode and messageId.
     */
    public void setMessageInfo(String sourceId, String sourceType, String messageId, int editMode, List<WeiboPhoto> photos, boolean isThumbnail) {
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.messageId = messageId;
        this.editMode = editMode;
        this.thumbnailOnly = isThumbnail;

        setData(photos);
    }

    public boolean getClickEnable() {
        return clickEnable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after every measure, so the static widths follow this view's measured width; cells
        // already sized keep their old params until setData runs again.
        setLengths(getMeasuredWidth());
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }

    public void setMultiImageClickListener(MultiImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOpenScale(boolean openScale) {
        this.openScale = openScale;
    }

    public interface MultiImageClickListener {
        void onImageClick(View v, int index, List<WeiboPhoto> photos);
    }


}

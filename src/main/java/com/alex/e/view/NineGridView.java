/*
 * setPhotos copies at most nine photos into the shared list and grows or shrinks the ImageView
 * children to match. It loads each cell through the replaceable ImageLoader, wires click and
 * long-click to the listener, then requests a new layout. onMeasure sizes every child as a square
 * of a third of the content width. onLayout places the children using the column count that
 * columns() derives from the same list, so the photo list and the child count must stay in step.
 */
package com.alex.e.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alex.app.util.ImageUtils;
import com.alex.app.util.ScreenUtils;
import com.alex.e.bean.weibo.WeiboPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out up to nine square photos in a grid: four photos as two rows of two, any other count in
 * rows of three. Cells are reused between calls of setPhotos.
 */
public class NineGridView extends ViewGroup {
    private static final int MAX_COUNT = 9;
    /**
     * This is the gap in pixels between cells, both across and down.
     */
    private final int gap = ScreenUtils.dpToPx(5.0F);
    /**
     * The same list object is passed to every listener call, and setPhotos clears and refills it.
     */
    private final List<WeiboPhoto> photos = new ArrayList<>();
    private ImageLoader imageLoader = new ImageLoader();
    private OnItemClickListener listener;

    /**
     * Loads one cell's picture; the default hands the URL to ImageUtils.
     */
    public static class ImageLoader {
        public void loadImage(ImageView view, String url) {
            ImageUtils.loadImage(url, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, List<WeiboPhoto> photos);

        void onItemLongClick(View view, int position, List<WeiboPhoto> photos);
    }

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadImageMethod(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The child showing the photo at index, or null when there is none.
     */
    public View findChildById(int index) {
        return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
    }

    /**
     * thumbnailOnly shows the thumbnails; otherwise the original pictures are loaded (the
     * thumbnail stands in where a photo has no original).
     */
    public void setPhotos(List<WeiboPhoto> list, boolean thumbnailOnly) {
        photos.clear();
        if (list != null) {
            // Photos past the ninth are dropped, and a null list empties the grid.
            photos.addAll(list.subList(0, Math.min(list.size(), MAX_COUNT)));
        }
        // Children are trimmed from the end and new ones are appended, so existing cells keep
        // their index and are reloaded below instead of being rebuilt.
        while (getChildCount() > photos.size()) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < photos.size()) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(view);
        }
        for (int i = 0; i < photos.size(); i++) {
            // The listener field is read at click time, so a listener set after setPhotos still
            // receives clicks.
            final int position = i;
            final ImageView view = (ImageView) getChildAt(i);
            WeiboPhoto photo = photos.get(i);
            String url = thumbnailOnly || TextUtils.isEmpty(photo.original_url) ? photo.thumb_url : photo.original_url;
            imageLoader.loadImage(view, url);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(view, position, photos);
                }
            });
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) listener.onItemLongClick(view, position, photos);
                    // Without a listener this returns false, so the long press is not consumed.
                    return listener != null;
                }
            });
        }
        requestLayout();
    }

    private int columns() {
        // Four photos form a 2x2 square instead of a row of three plus one.
        return photos.size() == 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        // The cell is a third of the content width even with two columns, so a 2x2 grid fills two
        // thirds of the width. For example, with 1080 px, no padding and a 15 px gap: (1080 - 30)
        // / 3 = 350.
        int cell = (width - getPaddingLeft() - getPaddingRight() - 2 * gap) / 3;
        // This is ceiling division: 5 photos in 3 columns give (5 + 2) / 3 = 2 rows.
        int rows = (count + columns() - 1) / columns();
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // The gaps are counted only between rows; 2 rows of 350 with a 15 px gap give 715 plus
        // padding.
        setMeasuredDimension(width, getPaddingTop() + getPaddingBottom() + rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cell = child.getMeasuredWidth();
            // The column is i % columns and the row is i / columns; with 4 photos, index 3 lands
            // at column 1, row 1.
            int left = getPaddingLeft() + (i % columns) * (cell + gap);
            int top = getPaddingTop() + (i / columns) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}

package com.alex.e.thirdparty.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView for looking at one photo: the photo is fitted to the view, pinching zooms it
 * between the minimum and maximum scale, dragging moves a zoomed photo, and a double tap zooms
 * to the double-tap level or back. A single tap on the photo goes to the OnPhotoTapListener
 * (with the spot as fractions of the photo), a tap beside it to the click listener; a long press
 * is a long click.
 */
public class PhotoView extends ImageView {

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];

    private float minScale = 1f;
    private float maxScale = 3f;
    private float doubleTapScale = 2f;
    private OnPhotoTapListener photoTapListener;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = getScale() < doubleTapScale ? doubleTapScale : minScale;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                } else {
                    performClick();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setMinimumScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaximumScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setDoubleTapScaleLevel(float scale) {
        this.doubleTapScale = scale;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /**
     * The zoom on top of the fitted photo: 1 when the photo just fits.
     */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Where the photo is drawn in the view, or null without a photo.
     */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // A zoomed photo keeps the touch from a parent pager, so dragging moves the photo.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScale() > minScale);
        }
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(minScale, Math.min(maxScale, getScale() * factor));
        factor = target / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * Fits the photo into the view, centred, and drops any zoom.
     */
    private void resetMatrix() {
        // ImageView's constructor may set a drawable before this view's fields exist.
        if (suppMatrix == null) {
            return;
        }
        baseMatrix.reset();
        suppMatrix.reset();
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the photo from leaving gaps at its edges: a photo smaller than the view is centred,
     * a larger one may only move until its edge meets the view's.
     */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = correction(rect.left, rect.right, viewWidth);
            float dy = correction(rect.top, rect.bottom, viewHeight);
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}

/*
 * Builds a plain vertical list of tappable text rows from a string list or array, without an
 * adapter. Each setStringList call clears the rows and rebuilds one TextView per string using the
 * current color, size and gravity. Those setters therefore only affect rows built by a later
 * setStringList call. A tap reports the row's position to the registered ItemClickListener, which
 * is read at tap time, so it may be set before or after the rows exist.
 */
package com.alex.e.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.app.util.ScreenUtils;

import java.util.List;

public class LimitListView extends LinearLayout {

    private int textColor = 0xFF000000;
    private int textSize = 16;
    private ItemClickListener itemClickListener;
    /**
     * Maps each added row's insertion index to its view; clearItems resets it together with
     * childIndex.
     */
    private SparseArray<View> childViews = new SparseArray<>();
    private int childIndex;
    /**
     * Created once and then shared by every row, so all rows hold the same params object: full
     * width and 56dp high.
     */
    private LayoutParams itemParams;
    /**
     * Default row text alignment; setStringList applies it after getTextView has centred the text,
     * so this value is the one that shows.
     */
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

    public LimitListView(Context context) {
        this(context, null, 0);
    }

    public LimitListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    private TextView getTextView() {
        TextView tv = new TextView(getContext());
        tv.setTextColor(this.textColor);
        // TextView.setTextSize(float) treats the value as sp, so the default 16 means 16sp.
        tv.setTextSize(this.textSize);
        if (itemParams == null) {
            itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(56.0F));
            itemParams.gravity = Gravity.CENTER;
        }
        tv.setLayoutParams(itemParams);
        tv.setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dpToPx(12.0F);
        tv.setPadding(padding, padding, padding, padding);

        // Resolves the theme's selectableItemBackground so rows show the platform's pressed
        // feedback; the TypedArray is recycled as soon as the drawable is read.
        int[] attribute = new int[]{android.R.attr.selectableItemBackground};
        TypedArray array = getContext().obtainStyledAttributes(attribute);
        Drawable drawable = array.getDrawable(0);
        array.recycle();
        tv.setBackgroundDrawable(drawable);
        return tv;
    }

    public void clearItems() {
        this.removeAllViews();
        childViews.clear();
        // Resetting the counter makes the keys of childViews start again at 0 after each rebuild.
        childIndex = 0;
    }

    public void addItem(View view) {
        this.addView(view);
        childViews.append(childIndex++, view);
    }

    public void setLLTextColor(@ColorInt int color) {
        this.textColor = color;
    }

    public void setLLTextGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setLLTextSize(int size) {
        this.textSize = size;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setStringList(List<String> list) {
        clearItems();
        for (int i = 0; i < list.size(); i++) {
            TextView textView = getTextView();
            textView.setTextColor(textColor);
            textView.setTextSize(this.textSize);
            textView.setGravity(gravity);
            textView.setText(list.get(i));
            // Copied into a final local so each listener reports its own row's index rather than
            // the loop variable's last value.
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked on every tap, so a listener set after the rows were built still
                    // receives the clicks.
                    if (itemClickListener != null) {
                        itemClickListener.onClick(position);
                    }
                }
            });
            addItem(textView);
        }
    }

    public void setStringList(String[] contents) {
        clearItems();
        for (int i = 0; i < contents.length; i++) {
            TextView textView = getTextView();
            textView.setTextColor(textColor);
            textView.setTextSize(this.textSize);
            textView.setGravity(gravity);
            textView.setText(contents[i]);
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(position);
                    }
                }
            });
            addItem(textView);
        }
    }

    public interface ItemClickListener {
        void onClick(int position);
    }
}

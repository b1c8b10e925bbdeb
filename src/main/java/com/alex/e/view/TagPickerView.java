package com.alex.e.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.app.util.ScreenUtils;
import com.alex.e.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of topic tags under the weibo editor. The last entry of the data is the "more"
 * entry; a tap on it asks for the full tag list, a tap on any other tag hands "#tag#" to the
 * listener. Tags already used in the text are drawn selected.
 */
public class TagPickerView extends HorizontalScrollView {
    private final LinearLayout row;
    private final List<String> tags = new ArrayList<>();
    private OnMoreClickListener listener;

    public interface OnMoreClickListener {
        void onMoreClick();

        void onTagClick(String tag);
    }

    public TagPickerView(Context context) {
        this(context, null);
    }

    public TagPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> data) {
        tags.clear();
        row.removeAllViews();
        if (data == null) return;
        tags.addAll(data);
        int padH = ScreenUtils.dpToPx(10.0F);
        int padV = ScreenUtils.dpToPx(4.0F);
        for (int i = 0; i < tags.size(); i++) {
            final boolean more = i == tags.size() - 1;
            final String tag = tags.get(i);
            TextView view = new TextView(getContext());
            view.setText(tag);
            view.setGravity(Gravity.CENTER);
            view.setPadding(padH, padV, padH, padV);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = ScreenUtils.dpToPx(8.0F);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    if (more) listener.onMoreClick();
                    else listener.onTagClick("#" + tag + "#");
                }
            });
            row.addView(view, params);
            setTagSelected(view, false);
        }
    }

    /**
     * Marks the tags whose text is among the given topics; the "more" entry is never marked.
     */
    public void setSelectedTag(List<String> topics) {
        for (int i = 0; i < row.getChildCount() - 1; i++) {
            setTagSelected((TextView) row.getChildAt(i), topics != null && topics.contains(tags.get(i)));
        }
    }

    private void setTagSelected(TextView view, boolean selected) {
        int color = selected ? ContextCompat.getColor(getContext(), R.color.theme_orange) : Color.parseColor("#999999");
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(ScreenUtils.dpToPx(12.0F));
        background.setStroke(1, color);
        view.setBackground(background);
        view.setTextColor(color);
        view.setSelected(selected);
    }
}

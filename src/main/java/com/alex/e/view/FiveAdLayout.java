/*
 * Lays out NavigationExtraItem entries in rows of five equal-width cells, each cell inflated from
 * item_home_main_single_ad with an image and a label. setData hides the whole view for an empty
 * list. It skips all work when the new list matches the current one item by item through isEquals,
 * and otherwise drops every row and rebuilds from scratch. Clicks on filled cells go to the
 * listener from setOnItemClickListener, which is read at click time, so it can be set before or
 * after setData.
 */
package com.alex.e.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.home.NavigationExtraItem;
import com.alex.e.thirdparty.rounded_image_view.SquareRoundImageView;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ListUtil;
import com.alex.app.util.ScreenUtils;

import java.util.List;

public class FiveAdLayout extends LinearLayout {

    private List<NavigationExtraItem> adItems;
    private LayoutParams rowParams;
    private OnItemClickListener itemClickListener;

    public FiveAdLayout(Context context) {
        this(context, null, 0);
    }

    public FiveAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // 14dp on top and 7dp on each side, with no bottom padding because every row adds its own
        // 14dp below itself.
        int padding = ScreenUtils.dpToPx(14.0F);
        setPadding(padding / 2, padding, padding / 2, 0);
    }

    private View createAdView(ViewGroup parent) {
        LinearLayout adLL = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.item_home_main_single_ad, parent, false);
        ((LayoutParams) adLL.getLayoutParams()).weight = 1;
        return adLL;
    }

    private LinearLayout createRow() {
        LinearLayout ll = new LinearLayout(getContext());
        // One LayoutParams object is created lazily and shared by every row this view ever builds.
        if(rowParams == null) {
            rowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ll.setLayoutParams(rowParams);
        ll.setPadding(0, 0, 0, ScreenUtils.dpToPx(14.0F));
        ll.setWeightSum(5);
        return ll;
    }

    public void setData(List<NavigationExtraItem> adItems) {
        if (ListUtil.isEmpty(adItems)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The comparison runs only when both lists are non-empty and the same size, and it checks
        // every position without stopping early. Any mismatch falls through to a full rebuild.
        if (!ListUtil.isEmpty(this.adItems) && this.adItems.size() == adItems.size()) {
            boolean same = true;
            for (int i = 0; i < this.adItems.size(); i++) {
                if (!this.adItems.get(i).isEquals(adItems.get(i))) {
                    same = false;
                }
            }
            if (same) {
                return;
            }
        }
        removeAllViews();
        this.adItems = adItems;
        // Rounds up to whole rows of five: 5 items give 4/5+1 = 1 row, 7 give 6/5+1 = 2, and 10
        // give 9/5+1 = 2.
        int rows = (this.adItems.size() - 1) / 5 + 1;
        for (int row = 0; row < rows; row++) {
            LinearLayout adRow = createRow();
            addView(adRow);
            for (int column = 0; column < 5; column++) {
                View adView = createAdView(adRow);
                TextView name = (TextView) adView.findViewById(R.id.textView);
                SquareRoundImageView iv = (SquareRoundImageView) adView.findViewById(R.id.imageView);
                // Position in the flat list; row 1, column 2 maps to item 7.
                final int index = row * 5 + column;
                if (index < this.adItems.size()) {
                    ImageUtils.loadImage(this.adItems.get(index).icon_url, iv);
                    name.setText(this.adItems.get(index).name);
                    adView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                // index is captured per cell, and the list is read from the field
                                // when the click happens.
                                itemClickListener.onItemClick(FiveAdLayout.this.adItems.get(index));
                            }
                        }
                    });
                } else {
                    // Cells past the end of the list still get blank content and are still added
                    // to the row.
                    ImageUtils.loadImage("", iv);
                    name.setText("");
                    // INVISIBLE rather than GONE keeps the empty cell's fifth of the width, so a
                    // short last row lines up with the full rows above it.
                    adView.setVisibility(INVISIBLE);
                }
                adRow.addView(adView);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(NavigationExtraItem adItem);
    }
}

/*
 * TabLayout that replaces each tab's view with an inflated label, orange at 18sp when selected and
 * dark at 16sp otherwise. initTabs must run after the tabs are added. It builds the custom views,
 * styling tab 0 as selected, then registers a listener that restyles the labels as the selection
 * moves.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;

public class DotTabLayout extends TabLayout {

    public DotTabLayout(Context context) {
        this(context, null);
    }

    public DotTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Style depends only on position, so tab 0 is assumed to start selected. The inflated layout
     * must contain a TextView with id textView.
     */
    public View createTabView(int position, String text) {
        View view = LayoutInflater.from(getContext()).inflate
                (R.layout.tablayout_badge_textview, null);

        TextView textView = view.findViewById(R.id.textView);
        textView.setTextColor(ContextCompat.getColor(getContext(), position == 0 ? R.color.dot_orange : R.color.text_33));
        textView.setTextSize(position == 0 ? 18 : 16);
        textView.setText(text);
        return view;
    }

    public void initTabs() {
        for (int i = 0; i < getTabCount(); i++) {
            final Tab tab = getTabAt(i);

            // The tab text is read before the custom view replaces the default one.
            getTabAt(i).setCustomView(createTabView(i, String.valueOf(tab.getText())));
        }


        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // The null checks cover tabs that never got a custom view, such as tabs added
                // after initTabs.
                if (tab.getCustomView() != null) {
                    TextView tab_tv = tab.getCustomView().findViewById(R.id.textView);
                    if (tab_tv != null) {
                        tab_tv.setTextSize(18);
                        tab_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.dot_orange));
                    }
                }

            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tab_tv = tab.getCustomView().findViewById(R.id.textView);
                    if (tab_tv != null) {
                        tab_tv.setTextSize(16);
                        tab_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_33));
                    }
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });

    }
}

/*
 * Emoticon picker panel that pages through emoticon grids in a ViewPager, with a row of indicator
 * dots below, and writes picked emoticons into the edit text from getEditText(). Construction
 * inflates the layout, attaches a FragmentPagerAdapter whose pages each get this picker as their
 * listener, and builds one dot per page; scrolling recolours the dots. Page fragments call onClick
 * with an emoticon code, which is inserted as a spannable at the cursor followed by a space. They
 * call onBackClicked to send a delete key to the edit text.
 */
package com.alex.e.view.smile;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alex.e.R;
import com.alex.e.base.BaseActivity;
import com.alex.e.fragment.bbs.SmileThreadPageFragment;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.ExpressionUtils;
import com.alex.e.view.BaseSmileyPicker;

import java.util.ArrayList;
import java.util.List;

public class ThreadSmileyNewPicker extends BaseSmileyPicker implements SmileThreadPageFragment.SmileActionListener {
    private ViewPager viewPager;
    private List<ImageView> dots;
    private LinearLayout dotContainer;
    private LayoutInflater inflater;

    public ThreadSmileyNewPicker(Context context) {
        this(context, null);
    }

    public ThreadSmileyNewPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the XML's layout params are dropped and the MATCH_PARENT
        // params passed to addView below are used instead.
        View root = inflater.inflate(R.layout.smileypicker_viewpage, null);
        viewPager = (ViewPager) root.findViewById(R.id.smiley_vp);
        dotContainer = (LinearLayout) root.findViewById(R.id.ll_dot);


        // The context must be a BaseActivity because the adapter needs its support
        // FragmentManager; any other context makes this cast throw.
        viewPager.setAdapter(new SmileyPagerAdapter(((BaseActivity) getContext()).getSupportFragmentManager()));
        this.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dots = new ArrayList<ImageView>();

        // Each dot is 4dp square with 5dp on each side, so dots sit 14dp apart centre to centre;
        // the one params object is shared by every dot.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(4.0F), ScreenUtils.dpToPx(4.0F));
        lp.setMargins(ScreenUtils.dpToPx(5.0F), 0, ScreenUtils.dpToPx(5.0F), 0);
        lp.gravity = Gravity.CENTER_VERTICAL;
        // One dot per page, matching the adapter's getCount(). Dot 0 starts dark (text_33) and the
        // rest grey (grey_bb), because the pager opens on page 0.
        for (int i = 0; i < ExpressionUtils.getPageCount(); i++) {

            ImageView image = new ImageView(getContext());
            if (i == 0) {

                image.setImageResource(R.drawable.orange_dot);
                image.setColorFilter(ContextCompat.getColor(getContext(), R.color.text_33));
            } else {
                image.setImageResource(R.drawable.orange_dot);
                image.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_bb));
            }
            image.setLayoutParams(lp);
            dots.add(image);
            dotContainer.addView(image);


        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // onPageScrolled reports the leftmost visible page, so while dragging from page 1
                // to page 2 the dot for page 1 stays dark until page 2 fills the screen.
                setImageBackground(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    private void setImageBackground(int selectItem) {
        for (int i = 0; i < dots.size(); i++) {
            // The modulo keeps the index inside the dot list. With no pages the list is empty and
            // the loop body never runs, so there is no division by zero.
            if (i == selectItem % dots.size()) {
                dots.get(i).setColorFilter(ContextCompat.getColor(getContext(), R.color.text_33));
            } else {
                dots.get(i).setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_bb));
            }
        }
    }

    @Override
    public void onBackClicked() {
        if (getEditText() != null) {
            // Action 0 is a key-down with KEYCODE_DEL, flagged as from the soft keyboard, so the
            // edit text handles it like a keyboard backspace at the cursor.
            KeyEvent event = new KeyEvent(0l,
                    0l, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            getEditText().dispatchKeyEvent(event);
        }
    }

    @Override
    public void onClick(String code) {
        int curPosition = getEditText().getSelectionStart();
        getEditText().getText().insert(curPosition, ExpressionUtils.toSpannable(code, getEditText().getPaint().getFontMetricsInt(null)));
        // Inserting at the cursor moves the cursor past the new span, so reading the selection
        // again gives the position right after the emoticon, where the space goes.
        int curPosition2 = getEditText().getSelectionStart();
        getEditText().getText().insert(curPosition2, " ");
    }

    /**
     * Creates one SmileThreadPageFragment per page index and registers the enclosing picker as its
     * listener; this is how page taps reach onClick and onBackClicked.
     */
    public class SmileyPagerAdapter extends FragmentPagerAdapter {

        public SmileyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return ExpressionUtils.getPageCount();
        }

        @Override
        public Fragment getItem(int pos) {
            SmileThreadPageFragment fragment = SmileThreadPageFragment.newInstance(pos);
            fragment.setListener(ThreadSmileyNewPicker.this);
            return fragment;
        }
    }

}

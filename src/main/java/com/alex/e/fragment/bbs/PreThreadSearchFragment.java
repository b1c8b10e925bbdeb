/*
 * Builds the panel shown before a thread search runs: one flow of hot keywords fetched from the
 * server and a second flow of the host activity's search history, each entry drawn as a rounded
 * tag. Tapping a tag calls search on the host ThreadSearchActivity with that tag's text. The
 * delete icon asks the host to clear its history, and refreshHistory redraws the history flow
 * after the host changes its list. Both flows share one LayoutParams instance and the styleTag
 * helper, and the fragment assumes its activity is a ThreadSearchActivity.
 */
package com.alex.e.fragment.bbs;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadSearchActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.HotKeywords;
import com.alex.e.thirdparty.flowlayout.FlowLayout;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ScreenUtils;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;

import java.util.List;

/**
 * 帖子搜索页面
 */

public class PreThreadSearchFragment extends BaseFragment {
    @BindView(R.id.flowLayout)
    FlowLayout mFlowLayout;
    @BindView(R.id.flowLayout2)
    FlowLayout mFlowLayout2;
    @BindView(R.id.iv_delete_his)
    ImageView iv_delete_his;

    /**
     * Horizontal padding inside each tag, 10dp converted to pixels once when the fragment is
     * constructed.
     */
    private int tagPadding = ScreenUtils.dpToPx(10.0F);
    private LinearLayout.LayoutParams tagLayoutParams;
    /**
     * Paired with borderColors by index: entry i of each array forms one tag palette, so both
     * arrays must keep the same length of four.
     */
    private int[] bgColors = new int[]{Color.parseColor("#f9eaeb"), Color.parseColor("#f2f6e9"),
            Color.parseColor("#e8f6f6"), Color.parseColor("#f8f2ec")};
    private int[] borderColors = new int[]{Color.parseColor("#fcb6bc"), Color.parseColor("#c8d9a6"),
            Color.parseColor("#a7e2e5"), Color.parseColor("#fbcfa2")};
    private int whiteColor = Color.parseColor("#ffffff");
    private int grayBorderColor = Color.parseColor("#bcbcbc");
    private ThreadSearchActivity searchActivity;

    /**
     * Mutates a copy of the rounded-border drawable so that colouring one tag does not recolour
     * other tags sharing the resource. History tags get a white fill with a gray 1px stroke, and
     * hot-keyword tags get a random palette.
     */
    private void styleTag(final TextView tv, boolean isSearchHistory) {
        //根据随机数决定背景颜色和边框颜色
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.bg_rounded_white_with_border).mutate();
        int index;
        // Math.random() returns a value in [0,1), so the four quarter ranges pick index 0 to 3
        // with equal chance; for example, 0.6 falls to index 2.
        double random = Math.random();
        if (random < 0.25) {
            index = 0;
        } else if (random < 0.5) {
            index = 1;
        } else if (random < 0.75) {
            index = 2;
        } else {
            index = 3;
        }

        // The index is drawn for every tag but is used only for hot-keyword tags.
        if (isSearchHistory) {
            drawable.setColor(whiteColor);
            drawable.setStroke(1, grayBorderColor);
        } else {
            drawable.setColor(bgColors[index]);
            drawable.setStroke(1, borderColors[index]);
        }
        tv.setBackgroundDrawable(drawable);
    }

    /**
     * Clears the first flow and rebuilds it with one TextView per keyword in hot_keywords.
     */
    private void showHotKeywords(final HotKeywords hotKeywords) {
        mFlowLayout.removeAllViews();
        // tagLayoutParams is created lazily and shared by both flows and every tag: wrap-content
        // width, 30dp height and an 8dp right margin.
        if (tagLayoutParams == null) {
            tagLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(30.0F));
        }
        tagLayoutParams.setMargins(0, 0, ScreenUtils.dpToPx(8.0F), 0);
        for (int x = 0; x < hotKeywords.hot_keywords.size(); x++) {
            final TextView tv = new TextView(getContext());
            final String key = hotKeywords.hot_keywords.get(x);
            tv.setText(key);
            styleTag(tv, false);
            tv.setPadding(tagPadding, 0, tagPadding, 0);
            tv.setLayoutParams(tagLayoutParams);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(12);
            tv.setTextColor(getResources().getColor(R.color.text_33));
            // Captures the loop index so that on click the keyword is read again from the list at
            // that position.
            final int finalX = x;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSearchActivity().search(hotKeywords.hot_keywords.get(finalX));
                }
            });
            mFlowLayout.addView(tv);
        }
    }

    /**
     * Builds the history flow the same way as the hot keywords, but with white history styling; a
     * click searches with the history entry at that index.
     */
    private void showHistory(final List<String> history) {
        mFlowLayout2.removeAllViews();
        if (tagLayoutParams == null) {
            tagLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(30.0F));
        }
        tagLayoutParams.setMargins(0, 0, ScreenUtils.dpToPx(8.0F), 0);
        for (int x = 0; x < history.size(); x++) {
            final TextView tv = new TextView(getContext());
            tv.setText(history.get(x));
            styleTag(tv, true);
            tv.setPadding(tagPadding, 0, tagPadding, 0);
            tv.setLayoutParams(tagLayoutParams);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(12);
            tv.setTextColor(getResources().getColor(R.color.text_33));
            final int finalX = x;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSearchActivity().search(history.get(finalX));
                }
            });
            mFlowLayout2.addView(tv);
        }
    }


    public static PreThreadSearchFragment newInstance() {
        return new PreThreadSearchFragment();
    }

    /**
     * Casts the host activity on first use and caches it. Before the fragment is attached,
     * getActivity() returns null, so this returns null and caches nothing.
     */
    private ThreadSearchActivity getSearchActivity() {
        if (searchActivity == null) {
            searchActivity = (ThreadSearchActivity) getActivity();
        }
        return searchActivity;
    }

    @Override
    protected void initViews() {
        // Reads the host's public searchHistory list directly, so the activity must have filled it
        // by the time views are initialised.
        showHistory(getSearchActivity().searchHistory);
    }

    @Override
    protected void loadData() {
        // Posts a request with c=other and a=searchIndex. The result goes to ResultHandler first,
        // and the hot keywords are drawn only when the action equals "display_success".
        ApiClient.postAsync(this, new ResultConsumer() {
            public void acceptResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if (TextUtils.equals(result.action, "display_success")) {
                    final HotKeywords hotKeywords = JsonUtil.parseObject(result.value, HotKeywords.class);
                    showHotKeywords(hotKeywords);
                }
            }

            @Override
            public void next(Object item) throws Exception {
                acceptResult((Result) item);
            }
        }, "c", "other", "a", "searchIndex");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pre_thread_search;
    }

    /**
     * Called after the host's history list changes, to rebuild the second flow from it.
     */
    public void refreshHistory() {
        showHistory(getSearchActivity().searchHistory);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-focuses the host's search input each time this fragment becomes visible again.
        if (!hidden && getSearchActivity() != null) {
            getSearchActivity().focusSearchInput();
        }
    }

    @OnClick({R.id.iv_delete_his})
    public void onViewClicked(View view) {
        getSearchActivity().clearHistory();
    }
}

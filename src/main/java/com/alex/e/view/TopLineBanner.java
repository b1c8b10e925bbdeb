/*
 * Wraps a FlashView image carousel for a list of TopLine items. It keeps its own copy of the items
 * plus parallel lists of picture urls and titles. setData pushes new lists to the carousel only
 * when the auto-play flag changes or the titles differ, so repeated refreshes with the same
 * content do not reset the banner.
 */
package com.alex.e.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alex.e.bean.topic.TopLine;
import com.alex.e.thirdparty.flashview.FlashView;
import com.alex.app.util.ListUtil;
import com.alex.app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告
 */

public class TopLineBanner {
    private List<TopLine> topLines = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private boolean autoPlay;
    private FlashView banner;

    public TopLineBanner(Context context){
        initBanner(context);
    }

    private void initBanner(Context context){
        banner = new FlashView(context);
        // The height is half the screen width; for example, a 1080px-wide screen gives a
        // 540px-tall banner.
        banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth() / 2));
        banner.init();
    }

    /**
     * Only titles are compared, position by position. An empty cache or a length mismatch always
     * counts as changed, while the same titles with new pictures count as unchanged.
     */
    private boolean isDataChanged(List<TopLine> topLineIn) {
        if(topLines.size() == 0 || topLines.size() != topLineIn.size()) {
            return true;
        }
        for(int i = 0; i< topLines.size(); i++) {
            if(!TextUtils.equals(topLines.get(i).title, topLineIn.get(i).title)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the internal list itself, which setData clears and refills.
     */
    public List<TopLine> getTopLines() {
        return topLines;
    }

    public void setData(List<TopLine> topLineIn, boolean autoPlay) {
        // A null or empty list is ignored, so the banner keeps showing the previous items.
        if(ListUtil.isEmpty(topLineIn)) {
            return;
        }
        if(this.autoPlay != autoPlay || isDataChanged(topLineIn)) {
            topLines.clear();
            topLines.addAll(topLineIn);
            imageUrls.clear();
            titles.clear();
            for(TopLine topLine: topLines) {
                imageUrls.add(topLine.pics);
                titles.add(topLine.title);
            }
            this.autoPlay = autoPlay;
            banner.setData(imageUrls, titles, autoPlay);
        }
    }

    public FlashView getBanner() {
        return banner;
    }
}

/*
 * Keeps the opened items in memory and writes the whole list as JSON to the preference key
 * "HomeSave" after each change. init must run first: before it the list is empty, so an earlier
 * addHomeSave would overwrite what earlier starts stored.
 */
package com.alex.app.util;

import com.alex.e.bean.home.HomeSave;

import java.util.ArrayList;
import java.util.List;

/**
 * Home items the user has opened, by info_unique_id, so lists can grey them. Kept in preferences
 * for 7 days.
 */
public class HomeSaveStore {

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; the 7L makes the product long.
     */
    private static final long KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private static List<HomeSave> saves = new ArrayList<>();

    /**
     * Loads the stored items, dropping those older than 7 days.
     */
    public static synchronized void init() {
        List<HomeSave> stored = JsonUtil.parseArray(PrefUtil.getString(AppState.getApplication(), "HomeSave", null), HomeSave.class);
        saves = new ArrayList<>();
        if (stored != null) {
            long now = System.currentTimeMillis();
            for (HomeSave save : stored) {
                // save.data is compared as a ms timestamp, e.g. an item saved 8 days ago gives now
                // - data above KEEP_MILLIS and is dropped.
                if (save != null && now - save.data < KEEP_MILLIS) {
                    saves.add(save);
                }
            }
        }
        // Writes the pruned list back, so expired items leave the preferences too.
        persist();
    }

    public static synchronized void addHomeSave(HomeSave homeSave) {
        // Null items, null ids and ids already present are ignored, so each id is stored at most
        // once.
        if (homeSave == null || homeSave.id == null || isHomeSaved(homeSave.id)) {
            return;
        }
        saves.add(homeSave);
        persist();
    }

    public static synchronized boolean isHomeSaved(String id) {
        if (id == null) {
            return false;
        }
        for (HomeSave save : saves) {
            if (id.equals(save.id)) {
                return true;
            }
        }
        return false;
    }

    private static void persist() {
        PrefUtil.putString(AppState.getApplication(), "HomeSave", JsonUtil.toJson(saves));
    }
}

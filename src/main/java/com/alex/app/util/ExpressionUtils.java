/*
 * Turns bracketed expression codes in text into inline images and pages expression names for a
 * picker grid. load fills nameToUrl and expressionNames from FileUtils.loadExpressions, and
 * replaceEmoticons, toSpannable, getPageNames and getPageCount read those shared static
 * collections, so load must run first or they see empty data. Thread expression images are read
 * from files under the app's ThreadExpression folder and kept in soft-reference caches that memory
 * pressure can reclaim. loadDrawable instead resolves bundled drawable resources by code.
 */
package com.alex.app.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.SparseArray;

import com.alex.e.R;
import com.alex.e.bean.community.Expression;
import com.alex.e.view.CenteredImageSpan;
import com.alex.e.view.WeiboSmileyPicker;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class ExpressionUtils {
    //columnCount*rowCount-1
    public static int columnCount = 7;
    public static int rowCount = 3;
    public static String expressionDir;
    /**
     * Maps an expression code to the file name its image was stored under, and is filled by load.
     */
    public static HashMap<String, String> nameToUrl = new HashMap<>();
    /**
     * Keeps the expressions in their loaded order, which sets the order and paging of the picker.
     */
    public static List<String> expressionNames = new ArrayList<>();
    /**
     * Set before loading, so a second load call does nothing even if the first found no
     * expressions; setting it back to false lets load run again.
     */
    public static boolean loaded = false;

    /**
     * Keyed by drawable resource id, and created lazily on the first lookup in loadDrawable whose
     * type is not 1.
     */
    private static SparseArray<SoftReference<Drawable>> drawableCache;
    /**
     * 存放表情的软引用变量
     */
    private static Map<String, SoftReference<Drawable>> softDrawableCache = new HashMap<>();

    /**
     * Built lazily by initSmileyMap on first use, mapping bracketed codes to bundled resource ids.
     */
    private static Map<String, Integer> smileyIdMap;

    /**
     * Type 1 asks WeiboSmileyPicker for the resource id and loads it without caching; any other
     * type uses smileyIdMap and the soft cache. Both branches fall back to R.drawable.w1001 when
     * the name is unknown, so an unknown code still shows an image.
     */
    static Drawable loadDrawable(int type, String name) {
        Drawable drawable;
        if (type == 1) {
            Integer id = WeiboSmileyPicker.getSmileyResId(name);
            // A null or 0 id means the picker has no entry for the name.
            if (id != null && id != 0) {
                drawable = ContextCompat.getDrawable(AppState.getApplication(), id);
            } else {
                drawable = ContextCompat.getDrawable(AppState.getApplication(), R.drawable.w1001);
            }
        } else {
            if (smileyIdMap == null) {
                smileyIdMap = new HashMap<>();
                initSmileyMap();
            }
            if (drawableCache == null) {
                drawableCache = new SparseArray<>();
            }
            Integer id = smileyIdMap.get(name);
            if (id != null) {
                SoftReference reference = drawableCache.get(id);
                // A soft reference whose drawable was reclaimed counts as a miss, so the drawable
                // is reloaded and a fresh reference is stored.
                if (reference == null || reference.get() == null) {
                    drawable = ContextCompat.getDrawable(AppState.getApplication(), id);
                    drawableCache.put(id, new SoftReference(drawable));
                } else {
                    drawable = (Drawable) reference.get();
                }
            } else {
                drawable = ContextCompat.getDrawable(AppState.getApplication(), R.drawable.w1001);
            }
        }
        return drawable;
    }

    /**
     * The cache key is the full file path with a trailing dot, because copyExpressionAsset writes
     * each file as its name plus a dot. When the file cannot be decoded, createFromPath gives
     * null; that null is still cached, and on the next call it counts as a miss and is retried.
     */
    public static Drawable loadThreadDrawable(String name) {
        String key = AppState.getApplication().getFilesDir() + "/ThreadExpression" + File.separator + name + ".";
        SoftReference<Drawable> reference = softDrawableCache.get(key);
        Drawable drawable;
        if (reference == null || reference.get() == null) {
            drawable = Drawable.createFromPath(key);
            reference = new SoftReference<>(drawable);
            softDrawableCache.put(key, reference);
        } else {
            drawable = reference.get();
        }
        return drawable;
    }


    /**
     * Scans the whole text with SpanTextUtils.emojiPattern and lays an image span of size by size
     * pixels over each match whose image loads; matches with no loadable image stay as plain text.
     * Example: if the pattern matches "[smile]" in "hi[smile]", the span covers indices 2 to 9,
     * end exclusive.
     */
    public static SpannableStringBuilder replaceEmoticons(String tempText, int size) {
        SpannableString span = new SpannableString(tempText);
        SpannableStringBuilder builder = new SpannableStringBuilder(span);
        Matcher matcher = SpanTextUtils
                .emojiPattern.matcher(builder);

        while (matcher.find()) {
            String key = matcher.group(0);
            int start = matcher.start();
            int end = matcher.end();
            Drawable drawable = loadThreadDrawable(nameToUrl.get(key));
            if (null != drawable) {
                drawable.setBounds(0, 0, size, size);
                builder.setSpan(new CenteredImageSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


        }
        return builder;
    }


    /**
     * Returns the slice of expressionNames for a zero-based page, always followed by a "back"
     * entry. Example: page 1 with pageSize 20 covers indices 20 to 39; with 25 names it returns
     * names 20 to 24 and then "back".
     */
    public static List<String> getPageNames(int curPage) {
        List<String> pageNames = new ArrayList<>();
        int pageSize = columnCount * rowCount - 1;
        int start = curPage * pageSize;
        for (int i = start; i < start + pageSize; i++) {
            if (i < expressionNames.size()) pageNames.add(expressionNames.get(i));
        }
        pageNames.add("back");
        return pageNames;
    }


    /**
     * Each url is cut to its last path segment, the file name copyExpressionAsset stored the image
     * under. A duplicate name keeps the last url in nameToUrl but appears twice in
     * expressionNames.
     */
    public static void load() {
        if (!loaded) {
            loaded = true;
            if (nameToUrl != null) {
                nameToUrl.clear();
            }
            if (expressionNames != null) {
                expressionNames.clear();
            }
            List<Expression> expressions = FileUtils.loadExpressions();
            for (Expression e : expressions) {
                String name = e.name;
                String url = FileUtils.getFileName(e.url, false);
                nameToUrl.put(name, url);
                expressionNames.add(name);
            }
            // expressionDir is set only here, so it stays null until load has run.
            expressionDir = AppState.getApplication().getFilesDir() + "/ThreadExpression" + File.separator;
        }
    }

    /**
     * Rounds up so a partial last page counts. Example: 45 names with pageSize 20 gives ceil(2.25)
     * = 3 pages, and no names gives 0.
     */
    public static int getPageCount() {
        int pageSize = columnCount * rowCount - 1;
        return (int) Math.ceil(expressionNames.size() * 1.0f / pageSize);
    }

    /**
     * Handles only the first '[' and the first ']' in the text, spanning from the open bracket
     * through the close. Any failure is logged and the plain text is returned, for example an
     * unknown code whose drawable comes back null, or a close bracket before the open one.
     */
    public static SpannableString toSpannable(String text, int size) {
        SpannableString spannableString = new SpannableString(text);
        if (text.indexOf("[", 0) == -1) {
            return spannableString;
        }
        if (text.indexOf("]", 0) == -1) {
            return spannableString;
        }
        int start = text.indexOf("[", 0);
        int end = text.indexOf("]", 0);
        try {
            Drawable drawable = loadThreadDrawable(nameToUrl.get(text.substring(start, end + 1)));
            drawable.setBounds(0, 0, size, size);

            spannableString.setSpan(new CenteredImageSpan(drawable), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            LogUtil.logMessage("Exception " + e.getMessage());
        }
        return spannableString;
    }

    /**
     * Registers the fifty codes [w1001] to [w1050], each mapped to the drawable of the same name.
     */
    private static void initSmileyMap() {
        smileyIdMap.put("[w1001]", R.drawable.w1001);
        smileyIdMap.put("[w1002]", R.drawable.w1002);
        smileyIdMap.put("[w1003]", R.drawable.w1003);
        smileyIdMap.put("[w1004]", R.drawable.w1004);
        smileyIdMap.put("[w1005]", R.drawable.w1005);
        smileyIdMap.put("[w1006]", R.drawable.w1006);
        smileyIdMap.put("[w1007]", R.drawable.w1007);
        smileyIdMap.put("[w1008]", R.drawable.w1008);
        smileyIdMap.put("[w1009]", R.drawable.w1009);
        smileyIdMap.put("[w1010]", R.drawable.w1010);
        smileyIdMap.put("[w1011]", R.drawable.w1011);
        smileyIdMap.put("[w1012]", R.drawable.w1012);
        smileyIdMap.put("[w1013]", R.drawable.w1013);
        smileyIdMap.put("[w1014]", R.drawable.w1014);
        smileyIdMap.put("[w1015]", R.drawable.w1015);
        smileyIdMap.put("[w1016]", R.drawable.w1016);
        smileyIdMap.put("[w1017]", R.drawable.w1017);
        smileyIdMap.put("[w1018]", R.drawable.w1018);
        smileyIdMap.put("[w1019]", R.drawable.w1019);
        smileyIdMap.put("[w1020]", R.drawable.w1020);
        smileyIdMap.put("[w1021]", R.drawable.w1021);
        smileyIdMap.put("[w1022]", R.drawable.w1022);
        smileyIdMap.put("[w1023]", R.drawable.w1023);
        smileyIdMap.put("[w1024]", R.drawable.w1024);
        smileyIdMap.put("[w1025]", R.drawable.w1025);
        smileyIdMap.put("[w1026]", R.drawable.w1026);
        smileyIdMap.put("[w1027]", R.drawable.w1027);
        smileyIdMap.put("[w1028]", R.drawable.w1028);
        smileyIdMap.put("[w1029]", R.drawable.w1029);
        smileyIdMap.put("[w1030]", R.drawable.w1030);
        smileyIdMap.put("[w1031]", R.drawable.w1031);
        smileyIdMap.put("[w1032]", R.drawable.w1032);
        smileyIdMap.put("[w1033]", R.drawable.w1033);
        smileyIdMap.put("[w1034]", R.drawable.w1034);
        smileyIdMap.put("[w1035]", R.drawable.w1035);
        smileyIdMap.put("[w1036]", R.drawable.w1036);
        smileyIdMap.put("[w1037]", R.drawable.w1037);
        smileyIdMap.put("[w1038]", R.drawable.w1038);
        smileyIdMap.put("[w1039]", R.drawable.w1039);
        smileyIdMap.put("[w1040]", R.drawable.w1040);
        smileyIdMap.put("[w1041]", R.drawable.w1041);
        smileyIdMap.put("[w1042]", R.drawable.w1042);
        smileyIdMap.put("[w1043]", R.drawable.w1043);
        smileyIdMap.put("[w1044]", R.drawable.w1044);
        smileyIdMap.put("[w1045]", R.drawable.w1045);
        smileyIdMap.put("[w1046]", R.drawable.w1046);
        smileyIdMap.put("[w1047]", R.drawable.w1047);
        smileyIdMap.put("[w1048]", R.drawable.w1048);
        smileyIdMap.put("[w1049]", R.drawable.w1049);
        smileyIdMap.put("[w1050]", R.drawable.w1050);
    }
}

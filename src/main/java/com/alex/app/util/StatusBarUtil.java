/*
 * Switches status bar text and icons between dark and light on API 23 and above, picking a method
 * from RomUtils.getRomType(): type 1 sets a window extra flag through reflection and then the
 * standard light-status-bar flag, type 2 flips a bit in a hidden layout-params field through
 * reflection, and type 3 uses only the standard View flag. Any other ROM type, or an API level
 * below 23, leaves the status bar unchanged. getStatusBarHeight reads the platform's
 * status_bar_height dimension.
 */
package com.alex.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * 获取状态栏高度，获取不到时返回-1
     * <p>
     * 数值的单位是px 可用除以density切换为dp
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the name is not found in the "android" package, and that
        // case yields -1.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : -1;
    }


    /**
     * 设置状态栏深色浅色切换
     *
     * @param activity 当前页面 必须传
     * @param dark     为true时状态栏为深色字体，为false时状态栏为浅色字体
     */
    public static void setStatusBarDark(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= 23) {
            int romType = RomUtils.getRomType();
            switch (romType) {
                case 1:
                    setMiuiDark(activity, dark);
                    break;
                case 2:
                    setMeizuDark(activity, dark);
                    break;
                case 3:
                    setDefaultDark(activity, dark);
                    break;
            }
        }
    }

    /**
     * setExtraFlags takes a value and a mask: passing the flag as both sets it, passing 0 with the
     * flag as mask clears it. If any reflective lookup throws, false is returned at once and the
     * standard flag below is not applied.
     */
    private static boolean setMiuiDark(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    //状态栏亮色且黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
            } catch (Exception e) {
                return false;
            }

            //  这里主要针对android 6.0以上版本做了兼容，
            //  6.0及以上可以通过设置window.decorView 层SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 状态去修改字体颜色
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    setDefaultDark(activity, dark);
                }
            } catch (Exception e) {
                //ignore
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the static bit from the hidden flag field, ORs it into or masks it out of the params'
     * flags value, then reapplies the params with setAttributes so the window sees the change.
     * Example: flags 0b0100 and bit 0b0001 give 0b0101 for dark and 0b0100 for light. A null
     * activity or any reflection failure returns false and changes nothing.
     */
    private static boolean setMeizuDark(Activity activity, boolean dark) {

        try {
            if (activity != null) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                activity.getWindow().setAttributes(lp);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * setSystemUiVisibility replaces the whole flag set, so both branches also clear any other
     * system UI flags the decor view had, such as fullscreen or layout flags.
     */
    private static void setDefaultDark(Activity activity, boolean dark) {
        View decorView = activity.getWindow().getDecorView();
        if (dark) {
            //状态栏亮色且黑色字体
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            //清除黑色字体
            decorView.setSystemUiVisibility(0);
        }
    }

    /**
     * Same as setStatusBarDark: true gives dark status bar text.
     */
    public static void setDarkStatusBarText(Activity activity, boolean dark) {
        setStatusBarDark(activity, dark);
    }

    /**
     * A light status bar carries dark text, so true gives dark text and false light text.
     */
    public static void setLightMode(Activity activity, boolean light) {
        setStatusBarDark(activity, light);
    }
}

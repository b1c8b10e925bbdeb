package com.alex.app.util;

import android.os.Build;

/**
 * The phone maker's ROM, read from Build.MANUFACTURER.
 */
public class RomUtils {

    public static final int ROM_MIUI = 1;
    public static final int ROM_FLYME = 2;
    public static final int ROM_OTHER = 3;

    /**
     * 1 for Xiaomi, 2 for Meizu, 3 for any other maker.
     */
    public static int getRomType() {
        String maker = Build.MANUFACTURER;
        if ("Xiaomi".equalsIgnoreCase(maker)) {
            return ROM_MIUI;
        } else if ("Meizu".equalsIgnoreCase(maker)) {
            return ROM_FLYME;
        }
        return ROM_OTHER;
    }

    public static boolean isOppo() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

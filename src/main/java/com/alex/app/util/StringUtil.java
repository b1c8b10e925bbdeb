package com.alex.app.util;

import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * Voice lengths are shown in whole seconds with a double prime, e.g. 15 gives 15".
     */
    public static String formatDuration(int seconds) {
        return seconds + "\"";
    }

    public static String formatDuration(Integer seconds) {
        return formatDuration(seconds == null ? 0 : seconds.intValue());
    }

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * Trimmed text; null gives "".
     */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    public static String orEmpty(String text) {
        return text == null ? "" : text;
    }
}

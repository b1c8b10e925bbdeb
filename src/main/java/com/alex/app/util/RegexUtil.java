package com.alex.app.util;

import java.util.regex.Pattern;

/**
 * Id parameters in site links. Each match is four characters of key followed by the digits, so
 * group().substring(4) is the id, e.g. "tid=123" or "&id=7".
 */
public class RegexUtil {

    public static final Pattern tidPattern = Pattern.compile("tid=\\d+");
    public static final Pattern fidPattern = Pattern.compile("fid=\\d+");
    public static final Pattern uidPattern = Pattern.compile("uid=\\d+");
    public static final Pattern midPattern = Pattern.compile("mid=\\d+");
    public static final Pattern idPattern = Pattern.compile("[?&]id=\\d+");
}

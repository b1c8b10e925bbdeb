/*
 * Null-tolerant helpers for collections, maps, arrays and string lists: each isEmpty overload
 * treats null as empty, and the conversions turn a null list into an empty string or array instead
 * of failing.
 */
package com.alex.app.util;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Joins with commas, e.g. ["a", "b"] gives "a,b"; null or empty gives "".
     */
    public static String join(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // The separator goes before every element except the first, so no trailing comma
                // is left; a null element is appended as "null".
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * A null list gives an empty array.
     */
    public static String[] toArray(List<String> list) {
        return list == null ? new String[0] : list.toArray(new String[0]);
    }

    public static String[] toStringArray(List<String> list) {
        // Gives the same result as toArray, including the empty array for null.
        return toArray(list);
    }
}

/*
 * Treats a null list and a list with no elements alike as empty, so callers need no separate null
 * check.
 */
package com.example.scwlyd.cth_wycgg.utils;

import java.util.List;

public class ListUtil {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }
}

package com.example.scwlyd.cth_wycgg.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串工具
 */
public class StrUtils {

    /** not null and not "" (no trimming: callers trim first where they mean to) */
    public static boolean isNotEmpty(Object o) {
        return o != null && o.toString().length() > 0;
    }

    /** two decimals, rounded half up: 2.5 gives "2.50" */
    public static String getTwoDecimal(double d) {
        return new BigDecimal(String.valueOf(d)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 手机号: 11 digits starting 13-19 */
    public static boolean isMobileNumber(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    /** letters and digits only, with at least one of each */
    public static boolean isLetterDigit(String s) {
        return s != null && s.matches("[A-Za-z0-9]+") && s.matches(".*[A-Za-z].*") && s.matches(".*\\d.*");
    }

    /** contains a letter */
    public static boolean isLetter(String s) {
        return s != null && s.matches("(?s).*[A-Za-z].*");
    }

    /** letters only */
    public static boolean isAllLetter(String s) {
        return s != null && s.matches("[A-Za-z]+");
    }

    public static boolean isContainNum(String s) {
        return s != null && s.matches("(?s).*\\d.*");
    }

    /** contains a character that is neither a letter, a digit nor a Chinese character */
    public static boolean isSpecialChar(String s) {
        return s != null && s.matches("(?s).*[^A-Za-z0-9\\u4e00-\\u9fa5].*");
    }
}

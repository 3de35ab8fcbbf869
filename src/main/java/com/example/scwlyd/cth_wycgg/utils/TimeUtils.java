/*
 * getStrTime formats epoch seconds as month.day in the default time zone. getTimeStamp parses a
 * string with a pattern the caller supplies into epoch milliseconds.
 */
package com.example.scwlyd.cth_wycgg.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static String getStrTime(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        // The input is seconds and is multiplied into milliseconds; a non-numeric string throws
        // NumberFormatException.
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time * 1000L));
    }

    public static long getTimeStamp(String timeStr, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {

            //getstring时间转换
            Date d = sdf.parse(timeStr);

            //标准时间转换为时间戳
            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure returns 0, which cannot be told apart from parsing the epoch instant
        // itself.
        return 0;
    }

}

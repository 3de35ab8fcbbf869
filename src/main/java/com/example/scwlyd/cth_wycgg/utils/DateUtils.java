package com.example.scwlyd.cth_wycgg.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Server dates come as yyyy-MM-ddTHH:mm:ss; the daily task window (sTime, eTime) as HH:mm:ss.
 */
public class DateUtils {
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Returns null for null or unparsable text.
     */
    public static Date getDate(String dateStr) {
        if (dateStr == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(SERVER_FORMAT).parse(dateStr.replace("T", " "));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 毫秒时间戳. 0 for null or unparsable text, as TimeUtils.getTimeStamp gives.
     */
    public static long getDateTime(String dateStr) {
        if (dateStr == null) {
            return 0;
        }
        return TimeUtils.getTimeStamp(dateStr.replace("T", " "), SERVER_FORMAT);
    }

    public static String getDateString(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * "MM.dd", the form TimeUtils.getStrTime uses for the same start-end label.
     */
    public static String getMMddString(Date date) {
        return date == null ? "" : new SimpleDateFormat("MM.dd").format(date);
    }

    /**
     * True when the current time of day lies in [sTime, eTime] (HH:mm:ss). A window whose end is
     * before its start runs over midnight. A date in front of the time is ignored.
     */
    public static boolean isDuring(String sTime, String eTime) {
        if (sTime == null || eTime == null) {
            return false;
        }
        long start = TimeUtils.getTimeStamp(timePart(sTime), "HH:mm:ss");
        long end = TimeUtils.getTimeStamp(timePart(eTime), "HH:mm:ss");
        long now = TimeUtils.getTimeStamp(new SimpleDateFormat("HH:mm:ss").format(new Date()), "HH:mm:ss");
        if (start <= end) {
            return start <= now && now <= end;
        }
        return now >= start || now <= end;
    }

    private static String timePart(String time) {
        String t = time.trim().replace("T", " ");
        return t.substring(t.lastIndexOf(' ') + 1);
    }
}

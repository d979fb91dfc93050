/*
 * Formats a Unix time given in seconds for display, and drops the date when the time falls on the
 * current day.
 */
package com.alnoVo.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtils {

    /** A time in seconds as hour and minute, with month and day when it is not today. */
    public static String format(long seconds) {
        Date time = new Date(seconds * 1000);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String clock = new SimpleDateFormat("HH:mm").format(time);
        // Both sides are yyyy-MM-dd strings in the default time zone. substring(5) drops the
        // four-digit year and its dash, leaving MM-dd before the clock.
        return day.format(time).equals(day.format(new Date())) ? clock : day.format(time).substring(5) + " " + clock;
    }
}

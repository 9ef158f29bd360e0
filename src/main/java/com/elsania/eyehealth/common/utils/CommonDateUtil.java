/*
 * Counts calendar days between two dates by moving both to local midnight and dividing the
 * millisecond gap by the length of one day.
 */
package com.elsania.eyehealth.common.utils;

import java.util.Calendar;
import java.util.Date;

public class CommonDateUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Calendar days from one date to another (negative when to is earlier); the time of day is
     * ignored.
     */
    public static int getDaysBetween(Date from, Date to) {
        long diff = startOfDay(to) - startOfDay(from);
        // Rounded, so a daylight-saving day of 23 or 25 hours still counts as one.
        return (int) Math.round((double) diff / DAY_MILLIS);
    }

    /**
     * Calendar.getInstance uses the default time zone, so midnight is local. E.g. 23:59 on one day
     * and 00:01 on the next are one day apart.
     */
    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}

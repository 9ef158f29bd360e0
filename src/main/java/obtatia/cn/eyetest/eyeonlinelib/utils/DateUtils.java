/*
 * Formats and parses "yyyy-MM-dd" day strings, creating a new SimpleDateFormat on each call
 * because that class holds mutable state and cannot be shared between threads.
 */
package obtatia.cn.eyetest.eyeonlinelib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day strings in the form "yyyy-MM-dd": the day part of the test keys, and the date the app
 * stores to clear its database weekly.
 */
public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd";

    public static String getDateStr(Date date) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(date);
    }

    public static String getCurrentDate() {
        return getDateStr(new Date());
    }

    /**
     * @return the start of that day, or null when the text is not a day string
     */
    public static Date getDateFromString(String text) {
        try {
            // Null text throws NullPointerException here; only a ParseException is turned into
            // null.
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}

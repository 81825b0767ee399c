/*
 * Converts between a day string in "yyyy/MM/dd" form and a Unix time in seconds.
 */
package com.tordanix.orientalapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final String DAY_FORMAT = "yyyy/MM/dd";

    /**
     * Today as zero-padded "yyyy/MM/dd".
     */
    public static String getCurrentDayTime() {
        // A new formatter for each call, since one SimpleDateFormat must not be shared across
        // threads.
        return new SimpleDateFormat(DAY_FORMAT, Locale.CHINA).format(new Date());
    }

    /**
     * Unix seconds of local midnight of a "yyyy/MM/dd" day; 0 when the text is not such a day.
     */
    public static long getTimeStempValue(String day) {
        try {
            // Uses the device's default time zone, and parsing is lenient: "2020/13/01" is read as
            // "2021/01/01". Text after a valid day is ignored.
            return new SimpleDateFormat(DAY_FORMAT, Locale.CHINA).parse(day).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}

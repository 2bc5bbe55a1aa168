package com.obdalor.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's "yyyy-MM-dd HH:mm:ss" times for display. A time that does not parse is
 * shown as it came, and null as "".
 */
public class TimeDateUtils {

    private static final String DATABASE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The date alone, "yyyy-MM-dd", for list rows.
     */
    public static String formatDateFromDatabaseTimeSF(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * Date and minutes, "yyyy-MM-dd HH:mm", for the article page.
     */
    public static String formatDateFromDatabaseTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    private static String format(String time, String pattern) {
        if (time == null) {
            return "";
        }
        SimpleDateFormat parser = new SimpleDateFormat(DATABASE_PATTERN, Locale.CHINA);
        parser.setLenient(false);
        try {
            Date date = parser.parse(time.trim());
            return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}

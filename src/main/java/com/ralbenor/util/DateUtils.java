package com.ralbenor.util;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Converts between milliseconds since the epoch and timestamp text. Times without a zone are UTC.
 */
public class DateUtils
{
    /**
     * The first pattern of each format is the one written; any of them is read.
     */
    public enum Format
    {
        W3C("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mmXXX", "yyyy-MM-dd"),
        RFC_1123("EEE, dd MMM yyyy HH:mm:ss zzz"),
        RFC_1036("EEEE, dd-MMM-yy HH:mm:ss zzz"),
        ANSI("EEE MMM d HH:mm:ss yyyy");

        private final String[] _patterns;

        Format(String... patterns)
        {
            _patterns = patterns;
        }
    }

    private static SimpleDateFormat dateFormat(String pattern)
    {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return (format);
    }

    /**
     * Returns -1 for null text or text that no pattern of the format reads in full.
     */
    public static long timeFromTimestamp(String timestamp, Format format)
    {
        if (timestamp == null) return (-1);
        String text = timestamp.trim();
        for (String pattern : format._patterns)
        {
            ParsePosition position = new ParsePosition(0);
            Date date = dateFormat(pattern).parse(text, position);
            if (date != null && position.getIndex() == text.length()) return (date.getTime());
        }
        return (-1);
    }

    public static String timestampFromTime(long time, Format format)
    {
        return (dateFormat(format._patterns[0]).format(new Date(time)));
    }

    /**
     * For example 75 gives "1:15" and 3675 gives "1:01:15".
     */
    public static String formatSeconds(int seconds)
    {
        int hours = seconds / 3600;
        int minutes = (seconds / 60) % 60;
        return (hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60)
                : String.format(Locale.US, "%d:%02d", minutes, seconds % 60));
    }

    /**
     * The date alone, in the device's locale and medium style.
     */
    public static String localizedDate(Calendar date)
    {
        return (DateFormat.getDateInstance(DateFormat.MEDIUM).format(date.getTime()));
    }
}

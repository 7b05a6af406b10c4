/*
 * Text helpers: cutting strings to 20 characters, turning text into a short dash-joined filename
 * fragment, UTF-8 URL encoding, and turning dates into and out of timestamp text. xmlDate tries a
 * fixed list of input formats, starting from the one that last succeeded. It is synchronized
 * because the SimpleDateFormat objects and that index are static and shared.
 */
package com.ralbenor.tidal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class XMLString {
    private static final String TAG = "XMLString";

    /**
     * Tried in order by xmlDate. Formats with a quoted 'Z' read it as a literal and parse in
     * UTC. Formats with z read the zone from the text.
     */
    private static final SimpleDateFormat DATE_FORMATTERS_IN[] = {
            new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss.SS'Z'"),
            new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
            new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss'Z'"),
            new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss.SSz"),
            new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss.SSSz"),
            new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss.SS z"),
            new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss.SSS z"),
            new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ssz"),
            new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss z")
    };
    static {
        // Without these, the three literal-Z formats would read the time in the device's default
        // zone.
        DATE_FORMATTERS_IN[0].setTimeZone(TimeZone.getTimeZone("UTC"));
        DATE_FORMATTERS_IN[1].setTimeZone(TimeZone.getTimeZone("UTC"));
        DATE_FORMATTERS_IN[2].setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    private static final int DATE_FORMATTER_COUNT = DATE_FORMATTERS_IN.length;
    /**
     * Index of the format that last parsed, so input of the same shape matches on the first try;
     * only read and written inside the synchronized xmlDate.
     */
    private static int g_formatIndex = 0;
    /**
     * Output has milliseconds and no zone, and is written in the default time zone.
     */
    private static SimpleDateFormat DATE_FORMATTER_OUT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

    public static String substringUpToIndex(String s, int maxIndex) {
        // Cuts to the first 20 characters; null and shorter strings come back unchanged.
        if( s != null && s.length() > 20 ) {
            s = s.substring(0, 20);
        }
        return s;
    }

    public static String filenameSafeString( String originalString ) {
        String reg = "[ ,\t%!@\u00a3\n\r+={}\\[\\]\\/|\"'.?<>`~*()&^$:]";
        // Splits on spaces, most punctuation, the pound sign and line breaks; split drops trailing
        // empty pieces but keeps inner ones.
        String[] tokens = originalString.split(reg);

        StringBuilder nameStringBuilder = new StringBuilder();
        for( String token : tokens ) {
            if( null != token ) {
                nameStringBuilder.append(token);
            }
            nameStringBuilder.append('-');
        }

        int length = nameStringBuilder.length();
        // The trailing dash is dropped only when the joined text is at most 20 characters.
        // Example: a  b gives pieces a, empty, b, joined as a--b- and trimmed to a--b.
        if( length > 0 && length <= XMLString.substringUpToIndex(nameStringBuilder.toString(), 20).length() )
            nameStringBuilder.deleteCharAt(length - 1);

        // Longer results are cut to 20 characters, which may end in a dash.
        originalString = substringUpToIndex(nameStringBuilder.toString(), 20);
        return originalString;
    }


    public static String urlEncode(String string) {
        try {
            // If the encoding fails the input is returned unencoded.
            string = URLEncoder.encode(string, "UTF-8");

        } catch (UnsupportedEncodingException uee) {
        }
        return string;
    }

    public static synchronized Date xmlDate(String datestring) {
        Date aDate = null;
        if( null != datestring ) {
            // try each format in turn, starting with the one that last succeeded
            for( int i = 0; i < DATE_FORMATTER_COUNT; i++ ) {
                try {
                    // Example with 9 formats: if format 4 worked last, the order tried is 4 to 8,
                    // then 0 to 3.
                    int formatIndex = (g_formatIndex + i) % DATE_FORMATTER_COUNT;

                    SimpleDateFormat dateFormatter = DATE_FORMATTERS_IN[formatIndex];
                    aDate = dateFormatter.parse(datestring);

                    // Remembered so the next call starts with this format.
                    g_formatIndex = formatIndex;
                    break;

                } catch (ParseException e) {
                }
            }
        }
        // Null when the input is null or no format matched.
        return aDate;
    }

    public static String xmlString(Date date) {
        return DATE_FORMATTER_OUT.format(date);
    }
}

/*
 * Static string helpers for URL pieces, percent encoding, number parsing with defaults,
 * accent-insensitive search and sorting, number-aware comparison, joining, formatting and MD5
 * digests. Accent handling NFD-normalises text so that accented letters split into a base letter
 * plus combining marks, which are then dropped or ignored. The search helpers strip both the
 * pattern and the text so the two stay in step. Sorting uses one shared US Collator at primary
 * strength, built once in a static block.
 */
package com.ralbenor.util;

import android.net.Uri;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils
{
    public static final String DECIMAL_DIGIT_CHARACTER_SET = "0123456789.";  //Logically let '.' count as an additional digit

    public static boolean isEmpty(String str)
    {
        return (str == null || str.length() == 0);
    }

    private static final String TAG = "StringUtils";

    public static String requestStringFromURL(String url)
    {
        return (requestStringFromURL(url, false));
    }

    /**
     * A string that does not parse as a URL is returned unchanged.
     */
    public static String requestStringFromURL(String url, boolean bReturnTargetInRef)
    {
        String result = url;
        try
        {
            result = requestStringFromURL (new URL (url), bReturnTargetInRef);
        }
        catch (MalformedURLException e)
        {
        }

        return (result);
    }
    public static String requestStringFromURL(URL url)
    {
        return (requestStringFromURL(url, false));
    }

    public static String requestStringFromURL(URL url, boolean bReturnTargetInRef)
    {
        String result = url.getFile();

        if (bReturnTargetInRef && url.getRef() != null)
        {
            result = result + "#" + url.getRef();
        }

        if (result.equals("/*"))
        {
            result = "*";
        }
        return (result);
    }

    /**
     * 'a/b/c.txt' gives 'c.txt'. When Uri finds no last segment the whole input comes back, and
     * null gives null.
     */
    public static String lastPathComponent(String path)
    {
        String lastPathComponent = null;
        if (path != null)
        {
            Uri uri = Uri.parse(path);
            if ((uri != null) && ( null != uri.getLastPathSegment()))
            {
                lastPathComponent = uri.getLastPathSegment();
            }
            else
            {
                lastPathComponent = path;
            }
        }
        return (lastPathComponent);
    }

    public static String percentEncode(String urlString, String charsToEncode)
    {
        StringBuilder s = new StringBuilder();
        for (char c : urlString.toCharArray())
        {
            // The percent sign is always encoded so the output stays unambiguous; a space, code
            // 32, becomes '%20' in lowercase hex.
            if (charsToEncode.contains(Character.toString(c)) || c == '%' )
            {
                s.append('%');
                s.append(Integer.toString(c, 16));
            }
            else
            {
                s.append(c);
            }
        }
        return (s.toString());
    }

    public final static String NonNull(String in)
    {
        if (in == null)
        {
            in = "";
        }

        return in;
    }

    /**
     * Null, or anything Short.parseShort rejects, such as '40000' or text with spaces, gives def;
     * parseInt and parseLong follow the same rule.
     */
    public static short parseShort( String s, short def )
    {
        short out;

        if ( s != null )
        {
            try
            {
                out = Short.parseShort( s );
            }
            catch( NumberFormatException e )
            {
                out = def;
            }
        }
        else
        {
            out = def;
        }

        return out;
    }

    public static final int parseInt(String s, int def)
    {
        int out;

        if (s != null)
        {
            try
            {
                out= Integer.parseInt(s);
            }
            catch (NumberFormatException e)
            {
                out = def;
            }
        }
        else
        {
            out = def;
        }

        return (out);
    }

    public static final long parseLong(String s, long def)
    {
        long out;

        if (s != null)
        {
            try
            {
                out = Long.parseLong(s);
            }
            catch (NumberFormatException e)
            {
                out = def;
            }
        }
        else
        {
            out = def;
        }

        return (out);
    }
    public static String stripDiacritics(String in)
    {
        String result = in;
        if (in != null)
        {
            // NFD splits 'é' into 'e' and a combining acute accent, which the pattern then
            // deletes; null comes back as null.
            String nfdNormalizedString = Normalizer.normalize(in, Normalizer.Form.NFD);
            result = DIACRITICS_AND_FRIENDS.matcher(nfdNormalizedString).replaceAll("");
        }
        return (result);
    }

    /**
     * Matches only the Unicode Combining Diacritical Marks block, so marks outside that block
     * survive stripDiacritics.
     */
    private static final Pattern DIACRITICS_AND_FRIENDS = Pattern
                                                              .compile("[\\p{InCombiningDiacriticalMarks}]+");

    public static String replaceDiacritics ( String s )
    {
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        // Unlike stripDiacritics, this removes every character in the Unicode mark category,
        // whatever its block.
        s = s.replaceAll("\\p{M}", "");
        return s;
    }

    public static Pattern patternMatcher( String p )
    {
        p = replaceDiacritics( p );
        // Quoting makes regex metacharacters literal, so 'a.b' matches only 'a.b'.
        // CASE_INSENSITIVE on its own folds only ASCII letters.
        p = Pattern.quote( p );
        return Pattern.compile( p, Pattern.CASE_INSENSITIVE);
    }

    public static boolean containsText( String searchString, String string)
    {
        boolean bContainsText = true;

        // An empty search string counts as found. Otherwise both sides lose their marks, so 'cafe'
        // is found in 'Café'.
        if (!searchString.isEmpty())
        {
            Pattern p = patternMatcher(searchString);
            string = replaceDiacritics(string);
            Matcher m = p.matcher(string);

            bContainsText = m.find();
        }
        return (bContainsText);
    }

    /**
     * Each candidate is stripped of marks before matching, so p is expected to come from
     * patternMatcher. The first hit ends the scan, and an empty array gives false.
     */
    public static Boolean patternMatched( Pattern p, String[] strings)
    {
        Boolean matched = false;
        for( String s: strings)
        {
            s = replaceDiacritics( s );
            Matcher m = p.matcher( s );
            if ( m.find() )
            {
                matched = true;
                break;
            }
        }

        return matched;
    }

    // Contains String but ignore Case
    public static boolean containsIgnoreCase(String str, String searchStr)
    {
        boolean result;
        if (isEmpty(searchStr))
        {
            result = true;
        }
        else
        {
            char s1 = Character.toLowerCase(searchStr.charAt(0));
            char s2 = Character.toUpperCase(searchStr.charAt(0));
            // Start positions are tried from the last one that fits down to 0, and the
            // first-character test is a cheap filter before regionMatches. For 'Hello' and 'LO'
            // the scan starts at 3 and matches there. A search string longer than str gives a
            // negative start, so the result is false.
            int searchIdx = str.length() - searchStr.length();
            result = false;

            for (int strIdx = searchIdx; strIdx >= 0; strIdx--)
            {
                char c = str.charAt(strIdx);
                if ((c != s1 && c != s2) || !str.regionMatches(true, strIdx, searchStr, 0, searchStr.length()))
                {
                    continue;
                }
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Each find takes a run of non-digits and then a run of ASCII digits, and either run may be
     * empty.
     */
    private static final Pattern MATCH_DIGITS = Pattern.compile("(\\D*)(\\d*)");

    private static final Collator IGNORE_ACCENTS_AND_CASE;
    static
    {
        IGNORE_ACCENTS_AND_CASE = Collator.getInstance(Locale.US);
        // Primary strength treats 'a', 'A' and 'á' as equal.
        IGNORE_ACCENTS_AND_CASE.setStrength(Collator.PRIMARY);
    }

    /**
     * Strings whose first letter, once its accent is removed, lies in A to Z sort before all
     * others, so 'apple' precedes '1abc'. Two such strings go to the collator, and two others
     * compare equal.
     */
    public static int backwardNonAlphaCaseInsensitiveCompare(String s1, String s2)
    {
        int result;
        if (_firstLetterIsAlpha(s1))
        {
            if (_firstLetterIsAlpha(s2))
                result = IGNORE_ACCENTS_AND_CASE.compare(s1, s2);
            else
                result = -1;
        }
        else if (_firstLetterIsAlpha(s2))
        {
            result = 1;
        }
        else
        {
            result = 0;
        }
        return (result);
    }


    /**
     * Walks both strings in paired text and digit chunks. 'file2' against 'file10' has equal text
     * and then 2 against 10, giving -1, where plain compareTo would put 'file10' first.
     */
    public static int numberAwareCompare(CharSequence s1, CharSequence s2, boolean ignoreCase)
    {
        int partResult;
        int result = 0;  //If either is empty

        Pattern p = MATCH_DIGITS;
        Matcher m1 = p.matcher(s1);
        Matcher m2 = p.matcher(s2);
        for (;;)
        {
            if (m1.find() && m2.find())
            {
                /* first compare the text parts */
                if (ignoreCase)
                {
                    partResult = IGNORE_ACCENTS_AND_CASE.compare(m1.group(1), m2.group(1));
                }
                else
                {
                    partResult = m1.group(1).compareTo(m2.group(1));
                }

                if (partResult != 0)
                {
                    result = partResult;
                    break;
                }

                /* if there are any digits, then parse as numbers and compare ... */
                String ds1 = m1.group(2);
                String ds2 = m2.group(2);
                int ls1 = ds1.length();
                int ls2 = ds2.length();

                // A chunk without digits ends the walk: the side with no digits sorts first, or
                // the two are equal when neither has any.
                if (ls1 == 0)
                {
                    result = (ls2 != 0) ? -1 : 0;
                    break;
                }

                if (ls2 == 0)
                {
                    result = 1;
                    break;
                }

                // With at most 18 digits each value stays below 10^18, so the difference fits in a
                // long; longer runs go through BigInteger.
                if (ls1 <= 18 && ls2 <= 18)
                {
                    long nl = parseLong(ds1, 0L) - parseLong(ds2, 0L);
                    partResult = Long.signum(nl);
                }
                else
                {
                    BigInteger bi1 = new BigInteger(ds1);
                    BigInteger bi2 = new BigInteger(ds2);
                    partResult = bi1.compareTo(bi2);
                }

                if (partResult != 0)
                {
                    result = partResult;
                    break;
                }
            }
            else /* either matcher hit end */
            {
                // When a find fails, the side whose matcher hit the end sorts first, unless both
                // did.
                if (!(m1.hitEnd() && m2.hitEnd()))
                {
                    result = (m1.hitEnd()) ? -1 : 1;
                }

                break;
            }
        }

        return (result);
    }

    public static String join(String[] theStrings, String withString)
    {
        StringBuilder sb = new StringBuilder();
        for (String s : theStrings)
        {
            // The separator goes after every element and the last one is removed afterwards, so
            // {'a','b'} with ',' builds 'a,b,' and returns 'a,b'. A null element appears as
            // 'null', and an empty array gives an empty string.
            sb.append(s).append(withString);
        }
        final int len = sb.length();
        if (len > 0) sb.delete(len - withString.length(), len);

        return (sb.toString());
    }

    /*
     * This assumes that the duration is in seconds ...
     */
    public static String durationAsHHMMSS(long duration)
    {
        String strDuration = "";

        // 3725 gives '01:' and leaves 125, which becomes '02:05', so the result is '01:02:05'.
        // Under an hour the hours field is left out, so 59 gives '00:59'. Hours are not capped at
        // two digits.
        if (duration >= 3600)
        {
            strDuration = String.format(Locale.US, "%02d:", duration / 3600 );

            duration %= 3600;
        }

        return (strDuration + String.format (Locale.US, "%02d:%02d", (duration / 60), (duration % 60)));
    }

    private static boolean _firstLetterIsAlpha(String s)
    {
        boolean result = !isEmpty(s);
        if (result)
        {
            result = true;

            /* Strip diacritics from the first letter */
            s = Normalizer.normalize(s.substring(0, 1), Normalizer.Form.NFD);

            // Only ASCII A to Z count, so a Greek first letter gives false, while 'É' passes as
            // 'E' after NFD.
            char c = s.toUpperCase(Locale.US).charAt(0);
            if (c < 'A' || c > 'Z') result = false;
        }

        return (result);
    }

    public static String humanReadableByteCount(long bytes)
    {
        return (humanReadableByteCount(bytes, true));
    }

    public static String humanReadableByteCount(long bytes, boolean si)
    {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // exp is the whole number of unit steps. 1500 in SI gives exp 1, prefix 'k' and '1.5 kB',
        // while 1536 in binary gives '1.5 KiB'. Values below one unit, negatives included, print
        // as plain bytes, and the decimal separator follows the default locale.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /*
     * Returns a new string made by removing from the receiver all characters that are members of a given
     * character set.
     */
    public static String stringByTrimmingCharactersInSet(String string, String characterSet)
    {
        String s = "";

        // Matching characters are removed anywhere in the string, not only at the ends, so
        // ('a-b-c', '-') gives 'abc'.
        for (int i = 0; i < string.length(); ++i)
        {
            String c = string.substring(i, i + 1);
            if (!characterSet.contains(c)) s = s + string.charAt(i);
        }

        return (s);
    }

    public static String getMD5(String str) {
        String strResult = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the bytes hashed depend on that
            // setting.
            md.update(str.getBytes());
            byte[] digest = md.digest();
            StringBuilder s = new StringBuilder();
            int i;
            for (byte digestByte : digest) {
                // Masking with 0xFF maps each byte to 0 to 255, and short hex is left-padded, so
                // every byte gives two lowercase digits and the result has 32 characters. If MD5
                // is unavailable the result is empty.
                i = digestByte & 0xFF;
                String hex = Integer.toHexString(i);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                s.append(hex);
            }
            strResult = s.toString();
        } catch (NoSuchAlgorithmException e) {
        }

        return (strResult);
    }

    public static String capitialise( String s )
    {
        // Null and empty strings come back as they are. Only the first character is upper-cased,
        // using the default locale.
        if( isEmpty( s ) ) return s;
        if( s.length() == 1 ) return s.toUpperCase();
        return s.substring( 0, 1 ).toUpperCase() + s.substring( 1 );
    }

}

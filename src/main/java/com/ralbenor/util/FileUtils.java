package com.ralbenor.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Turns any name into a file name and back. Characters other than letters, digits and ".-*_" are
 * percent-encoded, so "a/b c" becomes "a%2Fb+c".
 */
public class FileUtils
{
    public static String encodeFilename(String name)
    {
        try
        {
            return (URLEncoder.encode(name, "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Undoes encodeFilename.
     */
    public static String decodeFilename(String filename)
    {
        try
        {
            return (URLDecoder.decode(filename, "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}

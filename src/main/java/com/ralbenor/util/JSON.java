/*
 * Parses JSON text from a byte stream or an android.util.JsonReader into org.json JSONObject and
 * JSONArray trees. The stream methods wrap the input in a reader, UTF-8 unless a charset is given,
 * and pass it to the reader methods. Each reader method consumes exactly one object or array and
 * recurses through _readItem for every nested value. Numbers come back as the narrowest boxed type
 * that holds the parsed double without loss, and JSON nulls come back as JSONObject.NULL.
 */
package com.ralbenor.util;

import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Some helper methods for dealing with JSON
 *
 */
public class JSON
{
    private static final String TAG = "JSON";

    public static JSONObject jsonObjectFromStream(InputStream in) throws IOException, JSONException
    {
        return (jsonObjectFromStream(in, "UTF-8"));
    }

    public static JSONArray jsonArrayFromStream(InputStream in) throws IOException, JSONException
    {
        return (jsonArrayFromStream(in, "UTF-8"));
    }

    public static JSONObject jsonObjectFromStream(InputStream in, String charsetName) throws IOException, JSONException
    {
        JsonReader jr = new JsonReader(new InputStreamReader(in, charsetName));
        return (jsonObjectFromReader(jr));
    }

    public static JSONArray jsonArrayFromStream(InputStream in, String charsetName) throws IOException, JSONException
    {
        JsonReader jr = new JsonReader(new InputStreamReader(in, charsetName));
        return (jsonArrayFromReader(jr));
    }

    /**
     * Expects the reader to sit at the start of an object and leaves it just past the closing
     * brace, so a caller can go on reading sibling values.
     */
    public static JSONObject jsonObjectFromReader(JsonReader jr) throws IOException, JSONException
    {
        JSONObject result = new JSONObject();

        jr.beginObject();
        while (jr.hasNext())
        {
            String key = jr.nextName();
            // A later duplicate key replaces the earlier value, since put overwrites.
            result.put(key, _readItem(jr));
        }
        jr.endObject();

        return (result);
    }

    public static JSONArray jsonArrayFromReader(JsonReader jr) throws IOException, JSONException
    {
        JSONArray result = new JSONArray();

        jr.beginArray();
        while (jr.hasNext())
        {
            result.put(_readItem(jr));
        }
        jr.endArray();

        return (result);
    }

    /**
     * Reads the next value of whatever kind and leaves the reader after it; a token outside the
     * listed cases is skipped and yields null.
     */
    private static Object _readItem(JsonReader jr) throws IOException, JSONException
    {
        Object result = null;

        switch (jr.peek())
        {
            case BEGIN_OBJECT:
                result = jsonObjectFromReader(jr);
                break;

            case BEGIN_ARRAY:
                result = jsonArrayFromReader(jr);
                break;

            case STRING:
                result = jr.nextString();
                break;

            case NUMBER:
                // Every number is read as a double and then narrowed step by step. 3.5 fails the
                // long test but survives as float 3.5, so a Float is stored. 0.1 changes as a
                // float, so it stays a Double. 200 passes the long, int and short tests but
                // becomes -56 as a byte, so a Short is stored. 5 ends as a Byte.
                double d = jr.nextDouble();

                long l = (long)d;
                if (l != d)
                {
                    /* we have some sort of floating point number ... */
                    float f = (float)d;
                    if (f != d)
                    {
                        result = d;
                    }
                    else
                    {
                        result = f;
                    }
                }
                else
                {
                    /* we have an exact integer ... */
                    int i = (int)l;
                    if (i != l)
                    {
                        result = l;
                    }
                    else
                    {
                        short s = (short)i;
                        if (s != i)
                        {
                            result = i;
                        }
                        else
                        {
                            byte b = (byte)s;
                            if (b != s)
                            {
                                result = s;
                            }
                            else
                            {
                                result = b;
                            }
                        }
                    }
                }
                break;

            case BOOLEAN:
                result = jr.nextBoolean();
                break;

            case NULL:
                // The null token must be consumed. Storing JSONObject.NULL rather than null keeps
                // the key present, because JSONObject.put with a null value removes the key.
                jr.nextNull();
                result = JSONObject.NULL;
                break;

            default:
                jr.skipValue();
                break;
        }

        return (result);
    }

}

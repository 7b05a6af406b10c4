/*
 * Writes a single object to a file and reads it back using Java object serialization. Both methods
 * swallow every failure. Writing gives no sign that it failed, and reading returns null, which
 * callers cannot tell apart from a stored null.
 */
package com.ralbenor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Serializer
{
    private static final String TAG = "Serializer";

    public static void writeObjectToFile(Object obj, File out)
    {
        ObjectOutputStream oos  = null;

        try
        {
            oos = new ObjectOutputStream(new FileOutputStream(out));
            // A non-serializable object makes this throw NotSerializableException, which is an
            // IOException and is caught below.
            oos.writeObject(obj);
        }
        catch (IOException e)
        {
        }
        finally
        {
            if (oos != null)
            {
                try
                {
                    oos.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    public static Object readObjectFromFile(File in)
    {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        Object obj = null;

        try
        {
            fis = new FileInputStream(in);
            ois = new ObjectInputStream(fis);
            // Any Throwable here, including ClassNotFoundException, leaves obj null.
            obj = ois.readObject();
        }
        catch (Throwable t)
        {
        }
        finally
        {
            // Closing the object stream also closes the file stream it wraps. The file stream is
            // closed on its own only when the object stream could not be built, for example on a
            // bad stream header.
            if (ois != null)
            {
                try
                {
                    ois.close();
                }
                catch (IOException e)
                {
                }
            }
            else if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        return (obj);
    }

}

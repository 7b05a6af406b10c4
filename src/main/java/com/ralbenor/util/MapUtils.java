/*
 * Builds a HashMap from a first key and value plus alternating extra keys and values.
 */
package com.ralbenor.util;

import java.util.HashMap;
import java.util.Map;

public class MapUtils
{
    public static <K, V> Map<K, V> map(K key, V val, Object... keysAndVals) throws IllegalArgumentException
    {
        // A null varargs array counts as no extra pairs.
        int size = (keysAndVals == null) ? 0 : keysAndVals.length;

        if (size % 2 == 1) throw new IllegalArgumentException("Odd number of parameters (missing value for key)");

        Map<K, V> m = new HashMap<K, V>(size + 2);

        m.put(key, val);

        for (int i = 0; i < size; i += 2)
        {
            Object k = keysAndVals[i];
            Object v = keysAndVals[i + 1];

            // The casts are unchecked, so a wrongly typed entry only shows up when it is read; a
            // repeated key overwrites the earlier value.
            m.put((K) k, (V) v);
        }

        return (m);
    }
}

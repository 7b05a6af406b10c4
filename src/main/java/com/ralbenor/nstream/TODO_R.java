/*
 * getString returns whatever string the private sparse array holds under the given id, or null
 * when it holds none.
 */
package com.ralbenor.nstream;

import android.util.SparseArray;

public class TODO_R {

    public interface string {}

    private static final SparseArray<String> UNTRANSLATED_RESOURCES = new SparseArray<>();

    public static String getString(int id) {
        return UNTRANSLATED_RESOURCES.get(id); // will be null
    }
}

package com.ralbenor;

import android.content.Context;

/**
 * Holds the application context for library code that has none of its own. The application sets
 * it in onCreate.
 */
public class CommonLib {

    private static Context _context;

    public static Context getContext() {
        return _context;
    }

    public static void setContext(Context context) {
        _context = context;
    }
}

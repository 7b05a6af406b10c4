/*
 * Compile-time logging flags: each is true when LOGGING_LEVEL exceeds its threshold; at 0 all five
 * are false.
 */
package com.ralbenor.nstream.ui.nowplaying;

class L {
    public static final int LOGGING_LEVEL = 0;

    public static final boolean E = LOGGING_LEVEL > 0;
    public static final boolean W = LOGGING_LEVEL > 1;
    public static final boolean I = LOGGING_LEVEL > 2;
    public static final boolean D = LOGGING_LEVEL > 3;
    public static final boolean V = LOGGING_LEVEL > 4;
}

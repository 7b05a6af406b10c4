/*
 * Holds fixed logging switches: a level of zero and every per-level flag set to false.
 */
package com.ralbenor.nstream.ui.home;

class L {
    public static final int LOGGING_LEVEL = 0;

    public static final boolean V = false;
    public static final boolean D = false;
    public static final boolean W = false;
    public static final boolean I = false;
    public static final boolean E = false;
}

/*
 * Declares five static final boolean constants, all false, and an integer LOGGING_LEVEL fixed at
 * zero.
 */
package com.ralbenor.tidal;

class L {
    public static final boolean D = false;
    public static final boolean E = false;
    public static final boolean I = false;
    public static final boolean V = false;
    public static final boolean W = false;

    public static final int LOGGING_LEVEL = 0;

}

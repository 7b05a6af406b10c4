/*
 * Holds compile-time constant logging switches: one level, one flag per severity and a
 * user-message debug flag, all set to false or zero here.
 */
package com.ralbenor;

//-----------------------------------------------------------------
// These are package classes so no public allowed
//-----------------------------------------------------------------

class L {

    public static final int LOGGING_LEVEL = 0;

    public static final boolean V = false;
    public static final boolean D = false;
    public static final boolean I = false;
    public static final boolean W = false;
    public static final boolean E = false;

    public static final boolean DEBUG_NAIMLIB_USER_MESSAGE = false;
}

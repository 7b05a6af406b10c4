package com.ralbenor.nstream.ui;

/**
 * Static logging config for use in logging actions
 */
class L
{
    /**
     * All flags are false and LOGGING_LEVEL is 0. SHOW_INTERNAL_ERRORS exists only in this
     * package's copy.
     */
    static public final int LOGGING_LEVEL = 0;

    static public final boolean V = false;
    static public final boolean D = false;
    static public final boolean I = false;
    static public final boolean W = false;
    static public final boolean E = false;

    static public final boolean SHOW_INTERNAL_ERRORS = false;
}

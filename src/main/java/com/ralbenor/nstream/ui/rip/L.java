package com.ralbenor.nstream.ui.rip;

/**
 * Configuration settings for this module.
 * Note, these should only be checked via logging macros, so that
 * compiler can optimize the logging calls away when not required.
 */
class L {
    /**
     * Every flag is a constant false, so any logging guarded by them is compiled out.
     */
    final public static boolean E = false;
    final public static boolean W = false;
    final public static boolean I = false;
    final public static boolean D = false;
    final public static boolean V = false;

    final public static int LOGGING_LEVEL = 0;
}

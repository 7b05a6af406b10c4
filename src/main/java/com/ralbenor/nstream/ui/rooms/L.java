package com.ralbenor.nstream.ui.rooms;

/**
 * Configuration settings for this module.
 * Note, these should only be checked via logging calls, so that
 * compiler can optimize the logging calls away when not required.
 */
class L {
    /**
     * These compile-time false constants let guarded logging in this package be dropped from the
     * build.
     */
    final public static boolean E = false;
    final public static boolean W = false;
    final public static boolean I = false;
    final public static boolean D = false;
    final public static boolean V = false;

    final public static int LOGGING_LEVEL = 0;
}

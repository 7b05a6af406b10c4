/*
 * Logging-level switches: each constant flag is true once LOGGING_LEVEL reaches its threshold, so
 * with level 0 all are false.
 */
package com.ralbenor.service;

class L {
    static public final int LOGGING_LEVEL = 0;

    static public final boolean E = LOGGING_LEVEL >= 1;
    static public final boolean W = LOGGING_LEVEL >= 2;
    static public final boolean I = LOGGING_LEVEL >= 3;
    static public final boolean D = LOGGING_LEVEL >= 4;
    static public final boolean V = LOGGING_LEVEL >= 5;
}

/*
 * Compile-time constants: five per-level logging switches, all false, and a logging level of zero.
 */
package com.ralbenor.util;

class L
{
    public static final boolean V = false;
    public static final boolean I = false;
    public static final boolean D = false;
    public static final boolean W = false;
    public static final boolean E = false;
    public static final int LOGGING_LEVEL = 0;
}

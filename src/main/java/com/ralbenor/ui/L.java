/*
 * Holds compile-time constants: five boolean flags, all false, and LOGGING_LEVEL set to zero.
 */
package com.ralbenor.ui;

class L
{
    public static final boolean D = false;
    public static final boolean E = false;
    public static final boolean I = false;
    public static final int LOGGING_LEVEL = 0;
    public static final boolean V = false;
    public static final boolean W = false;
}

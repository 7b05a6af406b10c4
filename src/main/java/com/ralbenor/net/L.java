/*
 * Fixed logging constants: a level of zero, with V, D, I, W and E all false.
 */
package com.ralbenor.net;

class L {

    public static final int LOGGING_LEVEL = 0;
    public static final boolean V = false;
    public static final boolean D = false;
    public static final boolean I = false;
    public static final boolean W = false;
    public static final boolean E = false;
}

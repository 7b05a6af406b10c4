/*
 * Constant logging switches for this package; every flag is false and the level is zero.
 */
package com.ralbenor.roviosui;

class L
{
    public final static boolean V = false;
    public final static boolean D = false;
    public final static boolean I = false;
    public final static boolean E = false;
    public final static boolean W = false;
    
    public final static int LOGGING_LEVEL = 0;
}

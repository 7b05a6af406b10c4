/*
 * Package-private logging switches. Every flag is false and LOGGING_LEVEL is 0.
 */
package com.ralbenor.upnp.devicehost;

/***
 * Basic flags for logging
 *
 */
class L {
    public static final boolean D = false;
    public static final boolean E = false;
    public static final boolean I = false;
    public static final int LOGGING_LEVEL = 0;
    public static final boolean V = false;
    public static final boolean W = false;
}

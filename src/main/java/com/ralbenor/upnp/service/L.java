package com.ralbenor.upnp.service;

/**
 * Holds compile-time logging switches for this package, each true only when its bit is set in
 * LOGGING_LEVEL. With LOGGING_LEVEL at 0, every flag is false.
 */
class L {
    public static final int LOGGING_LEVEL = 0;

    // Logging levels
    static public final boolean I = (LOGGING_LEVEL & 0x01) == 0x01;
    static public final boolean W = (LOGGING_LEVEL & 0x02) == 0x02;
    static public final boolean E = (LOGGING_LEVEL & 0x04) == 0x04;
    static public final boolean D = (LOGGING_LEVEL & 0x08) == 0x08;
    static public final boolean V = (LOGGING_LEVEL & 0x10) == 0x10;

    // Individual code debug controls
    static public final boolean DEBUG_NSTREAM_UPNP_DELETE_CACHE_ON_STRT = (LOGGING_LEVEL & 0x400) == 0x400;
}

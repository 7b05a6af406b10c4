package com.ralbenor.nstream.ui.browse;

/**
 * Every flag is a compile-time false, so code guarded by them never runs.
 */
class L {

	public static final int LOGGING_LEVEL = 0;

	public static final boolean D = false;
    public static final boolean V = false;
    public static final boolean W = false;
    public static final boolean I = false;
    public static final boolean E = false;

    // override actual settings in order to turn on logging selectively
    public static final boolean DEBUG_NSTREAM_UPNP_RESTORE_HISTORY = false;
}

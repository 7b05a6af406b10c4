package com.ralbenor.upnp.device.mediarenderer;

// A class to turn logging on and off
class L {
	/**
	 * With level 0 and every flag false, code guarded by these constants is compiled out.
	 */
	public static final int LOGGING_LEVEL = 0;

	public static final boolean V = false;
	public static final boolean D = false;
	public static final boolean I = false;
	public static final boolean W = false;
	public static final boolean E = false;
	
}

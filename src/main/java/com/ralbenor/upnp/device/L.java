/*
 * Holds package-wide constant flags, each set to false, and a zero level constant.
 */
package com.ralbenor.upnp.device;

class L {
	public static final int LOGGING_LEVEL = 0;
	public static final boolean V = false;
	public static final boolean I = false;
	public static final boolean D = false;
	public static final boolean W = false;
	public static final boolean E = false;
}

/*
 * Holds constant logging switches for this package: a level of 0 and per-level flags, all false.
 */
package com.ralbenor.upnp.list;

class L
{
	public final static int LOGGING_LEVEL = 0;

	public final static boolean V = false;
	public final static boolean D = false;
	public final static boolean I = false;
	public final static boolean W = false;
	public final static boolean E = false;

	public final static boolean DEBUG_NSTREAM_UPNP_DELETE_CACHE_ON_STRT = false;
}

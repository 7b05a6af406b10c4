/*
 * Compile-time logging switches for this package; every flag is false and the level is zero.
 */
package com.ralbenor.nstream.device;

/**
 * Logging flags for this package.
 */

class L {

	public static final boolean D = false;
	public static final boolean E = false;
	public static final boolean I = false;
	public static final int LOGGING_LEVEL = 0;
	public static final boolean V = false;
	public static final boolean W = false;
}

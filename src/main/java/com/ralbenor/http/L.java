/*
 * Compile-time log switches for this package; with every flag false, code guarded by them is left
 * out.
 */
package com.ralbenor.http;

class L {
	public static final int LOGGING_LEVEL = 0;
	
	// Log enablers
	public static final boolean V = false;
	public static final boolean D = false;
	public static final boolean I = false;
	public static final boolean W = false;
	public static final boolean E = false;
}

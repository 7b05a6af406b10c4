/*
 * Compile-time logging switches: each flag is on when LOGGING_LEVEL reaches its level, so level 0
 * turns all five off.
 */
package com.ralbenor.nstream.ui.settings;

class L {
	public static final int LOGGING_LEVEL = 0;			// 0: No logging, 1: E, 2: E+W, 3: E+W+D, 4: E+W+D+I, 5: E+W+D+I+V
	public static final boolean E = LOGGING_LEVEL >= 1;
	public static final boolean W = LOGGING_LEVEL >= 2;
	public static final boolean D = LOGGING_LEVEL >= 3;
	public static final boolean I = LOGGING_LEVEL >= 4;
	public static final boolean V = LOGGING_LEVEL >= 5;
}

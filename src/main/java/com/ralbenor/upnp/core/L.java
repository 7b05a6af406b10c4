/*
 * Package-private holder of compile-time constants: five boolean fields, each false, and an int
 * field of zero.
 */
package com.ralbenor.upnp.core;

class L
{
	public static final boolean E = false;
	public static final boolean W = false;
	public static final boolean I = false;
	public static final boolean V = false;
	public static final boolean D = false;

	public static final int LOGGING_LEVEL = 0;
}

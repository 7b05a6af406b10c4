/*
 * Holds a numeric range's minimum, maximum and step as public mutable fields.
 */
package com.ralbenor.upnp.device;

public class AllowedValueRange {
	public long max_value;
	public long min_value;
	public long step;
}

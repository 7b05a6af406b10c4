/*
 * Package-private enumeration of eight constants, with DEVICE_UNKNOWN first at ordinal zero.
 */
package com.ralbenor.upnp.core;

enum DeviceSignature
{
	DEVICE_UNKNOWN,
	DEVICE_XBOX,
	DEVICE_PS3,
	DEVICE_WMP,
	DEVICE_SONOS,
	DEVICE_MAC,
	DEVICE_WINDOWS,
	DEVICE_VLC,
}

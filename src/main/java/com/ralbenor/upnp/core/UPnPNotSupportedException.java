package com.ralbenor.upnp.core;

/**
 * The device or request uses something this stack does not support.
 */
public class UPnPNotSupportedException extends UPnPException
{
	public UPnPNotSupportedException(int resourceID, Object...args)
	{
		super(resourceID, args);
	}
}

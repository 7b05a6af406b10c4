/*
 * Exception identified by a string resource ID plus format arguments and an optional cause; the
 * first constructor passes a null cause.
 */
package com.ralbenor.upnp.core;

import com.ralbenor.NaimException;

public class UPnPException extends NaimException
{
	private static final long serialVersionUID = -5860100192696454934L;

	public UPnPException(int resourceID, Object...args)
	{
		this(null, resourceID, args);
	}
	
	public UPnPException(Throwable cause, int resourceID, Object...args)
	{
		super("UPnPException", cause, resourceID, args);
	}
}

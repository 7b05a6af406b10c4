/*
 * Central defaults for the UPnP code: fixed HTTP method names and a user agent string as static
 * constants, plus one shared, mutable instance whose constructor seeds two lease times, the user
 * agent and two multicast time-to-live values through its own setters.
 */
package com.ralbenor.upnp.core;

public class Constants
{
	public static final String VERSION = "1.0.0";

	public static final String HTTP_METHOD_OPTIONS	= "OPTIONS";
	public static final String HTTP_METHOD_GET		= "GET";
	public static final String HTTP_METHOD_HEAD		= "HEAD";
	public static final String HTTP_METHOD_POST		= "POST";
	public static final String HTTP_METHOD_PUT		= "PUT";
	public static final String HTTP_METHOD_DELETE	= "DELETE";
	public static final String HTTP_METHOD_TRACE	= "TRACE";
	
	public static final String HTTP_DEFAULT_USER_AGENT = "Android/4.0 UPnP/1.1 NaimUPnP/1.0";
	
	/**
	 * Built when the class loads, so GetInstance never returns null; the public constructor still
	 * lets callers build separate instances that start with the same defaults.
	 */
	private static final Constants CONSTANTS = new Constants();
	private long _defaultDeviceLease = 0;
	private long _defaultSubscribeLease = 0;
	private String _defaultUserAgent = "";
	private int _searchMulticastTimeToLive = 0;
	private int _announceMulticastTimeToLive = 0;
	
	public Constants()
	{
		SetDefaultUserAgent(HTTP_DEFAULT_USER_AGENT);
		// 1000 * 60 * 30 gives 1,800,000, which is thirty minutes in milliseconds, for both
		// leases.
		SetDefaultDeviceLease(1000 * 60 * 30);
		SetDefaultSubscribeLease(1000 * 60 * 30);
		SetAnnounceMulticastTimeToLive(4);
		SetSearchMulticastTimeToLive(4);
	}
	
	public static Constants GetInstance()
	{
		return CONSTANTS;
	}
		
	/**
	 * Each setter stores its value as given, with no range check, so zero or negative values are
	 * kept.
	 */
	public final void SetDefaultDeviceLease(long value)
	{
		_defaultDeviceLease = value;
	}

	public final long GetDefaultDeviceLease()
	{
		return _defaultDeviceLease;
	}
		
	public final void SetDefaultSubscribeLease(long value)
	{
		_defaultSubscribeLease = value;
	}
	
	public final long GetDefaultSubscribeLease()
	{
		return _defaultSubscribeLease;
	}

	public final void SetDefaultUserAgent(String value)
	{
		_defaultUserAgent = value;
	}
	
	public final String GetDefaultUserAgent()
	{
		return _defaultUserAgent;
	}

	public final void SetSearchMulticastTimeToLive(int value)
	{
		_searchMulticastTimeToLive = value;
	}
	
	public final int GetSearchMulticastTimeToLive()
	{
		return _searchMulticastTimeToLive;
	}

	public final void SetAnnounceMulticastTimeToLive(int value)
	{
		_announceMulticastTimeToLive = value;
	}

	public final int GetAnnounceMulticastTimeToLive()
	{
		return _announceMulticastTimeToLive;
	}

}

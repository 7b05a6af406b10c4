/*
 * Static helpers for UPnP messages. They provide typed getters and setters for discovery and
 * eventing headers on any HttpMessage, and converters between header text and numbers for lease,
 * timeout, MX, SEQ and dates. They also generate random identifiers and query the host's network
 * interfaces and addresses. Header setters append with addHeader, so calling one twice leaves two
 * headers, and only SetServer can remove earlier values. GetIPAddresses and GetMACAddresses both
 * choose interfaces through GetNetworkInterfaces.
 */
package com.ralbenor.upnp.core;

import com.ralbenor.http.HttpUtils;
import com.ralbenor.upnp.R;
import com.ralbenor.util.CollectionUtils;
import com.ralbenor.util.DateUtils;
import com.ralbenor.util.StringUtils;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpMessage;

public class UPnPMessageHelper
{
	private static final String TAG = "UPnPMessageHelper";

	public static String GetST(HttpMessage message)
	{
		return HttpUtils.GetHeaderValue(message, "ST");
	}

	public static void SetST(HttpMessage message, String value)
	{
		message.addHeader("ST", value);
	}

	public static String GetNT(HttpMessage message)
	{
		return HttpUtils.GetHeaderValue(message, "NT");
	}

	public static void SetNT(HttpMessage message, String value)
	{
		message.addHeader("NT", value);
	}
	
	public static String GetNTS(HttpMessage message)
	{
		return HttpUtils.GetHeaderValue(message, "NTS");
	}

	public static void SetNTS(HttpMessage message, String value)
	{
		message.addHeader("NTS", value);
	}

	public static String GetMAN(HttpMessage message)
	{
		return HttpUtils.GetHeaderValue(message, "MAN");
	}

	public static void SetMAN(HttpMessage message, String value)
	{
		message.addHeader("MAN", value);
	}
	
	public static String GetLocation(HttpMessage message)
	{
		return HttpUtils.GetHeaderValue(message, "Location");
	}
	
	public static void SetLocation(HttpMessage message, String value)
	{
		message.addHeader("Location", value);
	}

	public static String GetServer(HttpMessage message)
	{
		return HttpUtils.GetHeaderValue(message, "Server");
	}

	public static void SetServer(HttpMessage message, String value)
	{
		SetServer(message, value, true);
	}
	
	/**
	 * With removeExistingServers false, the new value is added alongside any Server headers
	 * already present.
	 */
	public static void SetServer(HttpMessage message, String value, boolean removeExistingServers)
	{
		if (removeExistingServers) {
			message.removeHeaders("Server");
		}
		message.addHeader("Server", value);
	}

	public static String GetUSN(HttpMessage message)
	{
		return HttpUtils.GetHeaderValue(message, "USN");
	}
	
	public static void SetUSN(HttpMessage message, String value)
	{
		message.addHeader("USN", value);
	}

	public static String GetCallbacks(HttpMessage message)
	{
		return HttpUtils.GetHeaderValue(message, "CALLBACK");
	}
	
	public static void SetCallbacks(HttpMessage message, String value)
	{
		message.addHeader("CALLBACK", value);
	}
	
	public static String GetSID(HttpMessage message)
	{
		return HttpUtils.GetHeaderValue(message, "SID");
	}

	public static void SetSID(HttpMessage message, String value)
	{
		message.addHeader("SID", value);
	}

	public static long GetLeaseTime(HttpMessage message)
	{
		// Returns milliseconds, or -1 when Cache-Control holds no usable max-age value.
		return ExtractLeaseTime(HttpUtils.GetHeaderValue(message, "Cache-Control"));
	}

	/**
	 * Converts milliseconds to whole seconds, rounding to nearest: 1,800,000 gives max-age=1800,
	 * 1,499 gives 1 and 1,500 gives 2.
	 */
	public static void SetLeaseTime(HttpMessage message, long value)
	{
		message.addHeader("Cache-Control", "max-age=" + ((value + 500) / 1000));
	}

	public static int GetTimeOut(HttpMessage message)
	{
		return ExtractTimeOut(HttpUtils.GetHeaderValue(message, "TIMEOUT"));
	}

	/**
	 * A negative count means no limit and is written as Second-infinite; GetTimeOut reads that
	 * back as Integer.MAX_VALUE, not as the negative value.
	 */
	public static void SetTimeOut(HttpMessage message, int seconds)
	{
		if (seconds >= 0) {
			message.addHeader("TIMEOUT", "Second-" + seconds);
		}
		else {
			message.addHeader("TIMEOUT", "Second-infinite");
		}
	}
	
	public static void SetDate(HttpMessage message)
	{
		String date = DateUtils.timestampFromTime(new Date().getTime(), DateUtils.Format.RFC_1123);
		message.addHeader("Date", date);
	}
	
	/**
	 * Tries three formats in turn, RFC 1123, then RFC 1036, then ANSI, moving on while the parse
	 * result is negative. It returns -1 when there is no header, and otherwise the result of the
	 * last format tried.
	 */
	public static long GetIfModifiedSince(HttpMessage message)
	{
		long ifModifiedSince = -1;
		String value = HttpUtils.GetHeaderValue(message, "If-Modified-Since");
		if (value == null) return -1;
		ifModifiedSince = DateUtils.timeFromTimestamp(value, DateUtils.Format.RFC_1123);
		if (ifModifiedSince < 0) ifModifiedSince = DateUtils.timeFromTimestamp(value, DateUtils.Format.RFC_1036);
		if (ifModifiedSince < 0) ifModifiedSince = DateUtils.timeFromTimestamp(value, DateUtils.Format.ANSI);
		return ifModifiedSince;
	}
	
	public static void SetIfModifiedSince(HttpMessage message, long ifModifiedSince)
	{
		String date = DateUtils.timestampFromTime(ifModifiedSince, DateUtils.Format.RFC_1123);
		message.addHeader("If-Modified-Since", date);
	}
	
	/**
	 * Any value Integer.parseInt rejects, such as one with surrounding spaces, becomes a
	 * UPnPException that carries the parse error.
	 */
	public static int GetMX(HttpMessage message) throws UPnPException
	{		
		try
		{
			return Integer.parseInt(HttpUtils.GetHeaderValue(message, "MX"));
		}
		catch (Exception ex)
		{
			throw new UPnPException(ex, R.string.upnpMessageInvalidMX);
		}
	}

	public static void SetMX(HttpMessage message, int mx)
	{
		message.addHeader("MX", "" + mx);
	}

	/**
	 * Same parsing rule as GetMX, with its own error resource.
	 */
	public static int GetSeq(HttpMessage message) throws UPnPException
	{		
		try
		{
			return Integer.parseInt(HttpUtils.GetHeaderValue(message, "SEQ"));
		}
		catch (Exception ex)
		{
			throw new UPnPException(ex, R.string.upnpMessageInvalidSEQ);
		}
	}

	public static void SetSeq(HttpMessage message, int seq)
	{
		message.addHeader("SEQ", "" + seq);
	}


	/**
	 * Returns min(count, 100) random capital letters from B to Z, since nextInt(25) yields 0 to 24
	 * added to 'B'. A never appears, and a count of zero or less gives an empty string.
	 */
	public static String GenerateUUID(int count)
	{
		final Random random = new Random();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < (count < 100 ? count : 100); i++) {
			builder.append((char)(random.nextInt(25) + 'B'));
		}
		return builder.toString();
	}

	public static String GenerateSerialNumber()
	{
		return GenerateSerialNumber(40);
	}

	/**
	 * Each digit is nextInt(16): 0 to 9 add '0', and 10 to 15 add 'W' (87) to give 'a' to 'f'. The
	 * result is count lowercase hex digits in braces, so the default of 40 gives 42 characters.
	 */
	public static String GenerateSerialNumber(int count)
	{
		final Random random = new Random();
		StringBuilder builder = new StringBuilder("{");
		for (int i = 0; i < count; i++) {
			int ch = (char)random.nextInt(16);
			if (ch < 10) {
				ch += '0';
			}
			else {
				ch += 'W';
			}
			builder.append((char)ch);
		}
		return builder.append("}").toString();
	}

	/**
	 * Uses the same lowercase hex digits as the serial number, 32 of them, with a hyphen after
	 * digits 8, 12, 16 and 20: the 8-4-4-4-12 pattern in 36 characters.
	 */
	public static String GenerateGUID()
	{
		final Random random = new Random();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 32; i++)
		{
			int ch = (char)random.nextInt(16);
			if (ch < 10) {
				ch += '0';
			}
			else {
				ch += 'W';
			}
			builder.append((char)ch);
			if ((i == 7) || (i == 11) || (i == 15) || (i == 19)) {
				builder.append('-');
			}
		}
		return builder.toString();
	}

	/**
	 * Extracts a lease time from a HTTP header value.
	 * 
	 * @param cacheControl
	 *            Cache-control header value in long form, f.ex. Cache-control:
	 *            max-age = seconds until advertisement expires
	 * @return The extracted value in milliseconds, -1 if none found
	 */
	public static long ExtractLeaseTime(String cacheControl)
	{
		// Needs at least one character after "max-age=". "max-age=1800" gives 1,800,000. Spacing
		// such as "max-age = 1800", values outside int range, or a null argument (no header)
		// yield -1.
		if (cacheControl != null && cacheControl.length() > "max-age=".length())
		{
			if (cacheControl.substring(0, "max-age=".length()).equalsIgnoreCase("max-age="))
			{
				try
				{
					// Index 8 is the length of max-age=. Multiplying by 1000L works in long, so
					// even the largest int second count converts without overflow. The prefix
					// match ignores case, so MAX-AGE=60 gives 60,000.
					return Integer.parseInt(cacheControl.substring(8)) * 1000L;
				}
				catch (Exception e)
				{
				}
			}
		}
		return -1;
	}

	/**
	 * Extracts a timeout (in seconds) from a HTTP header value.
	 * 
	 * @param timeOut
	 *            Timeout header value in long form, f.ex. TIMEOUT =
	 *            "Second- " SECOND-infinite | Second-(positive integer)
	 * @return The extracted value in seconds, -1 if none found -2 if cannot
	 *         parse, INT_MAX if infinite
	 */
	public static int ExtractTimeOut(String timeOut)
	{
		String secondCompare;

		// A missing header or one shorter than seven characters has no "Second-" prefix. The
		// prefix match ignores case.
		if (timeOut == null || timeOut.length() < "Second-".length())
		{
			return -1;
		}
		secondCompare = timeOut.substring(0, "Second-".length());
		if (!secondCompare.equalsIgnoreCase("Second-"))
		{
			return -1;
		}
		// The infinite test compares the whole value ignoring case, so SECOND-INFINITE maps to
		// Integer.MAX_VALUE. Anything else after the prefix goes to StringUtils.parseInt with -2
		// as its fallback.
		secondCompare = timeOut;
		if (secondCompare.equalsIgnoreCase("Second-infinite"))
		{
			return Integer.MAX_VALUE;
		}

		return StringUtils.parseInt(timeOut.substring("Second-".length()), -2);
	}

	public static void GetIPAddresses(List<InetAddress> list) throws SocketException
	{
		GetIPAddresses(list, false);
	}

	/**
	 * Appends to the caller's list without clearing it. With findLoopback, the local host address
	 * is added at the end unless an equal address is already in the list, and a failure to resolve
	 * the local host is ignored.
	 */
	public static void GetIPAddresses(List<InetAddress> list, boolean findLoopback) throws SocketException
	{
		List<NetworkInterface> interfaceList = new ArrayList<NetworkInterface>();
			
		GetNetworkInterfaces(interfaceList, findLoopback);

		for (NetworkInterface intf : interfaceList)
		{
			// only the first address of each interface is considered
			Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
			if (enumIpAddr.hasMoreElements())
			{
				InetAddress inetAdr = enumIpAddr.nextElement();
				if ((!inetAdr.toString().equals("0.0.0.0")) && ((findLoopback) || (!inetAdr.toString().equals("127.0.0.1"))))
				{
					list.add(inetAdr);
				}
			}
		}

		try {
			if ((findLoopback) && (CollectionUtils.find(list, new IpAddressFinder(InetAddress.getLocalHost())) == null)) {
				list.add(InetAddress.getLocalHost());
			}
		} 
		catch (UnknownHostException e) {
		}
	}

	public static void GetNetworkInterfaces(List<NetworkInterface> list) throws SocketException
	{
		GetNetworkInterfaces(list, false);
	}
	
	/**
	 * The fallback pass runs only if the list is still empty, counting anything the caller put in
	 * it beforehand, and it then collects loopback interfaces alone.
	 */
	public static void GetNetworkInterfaces(List<NetworkInterface> list, boolean findLoopback) throws SocketException
	{
		_GetNetworkInterfaces(list, findLoopback, false);
		
		if (list.size() == 0)
		{
			_GetNetworkInterfaces(list, true, true);
		}
	}
	
	private static void _GetNetworkInterfaces(List<NetworkInterface> list, boolean findLoopback, boolean loopbackOnly) throws SocketException
	{
		for (Enumeration<NetworkInterface> intfEnum = NetworkInterface.getNetworkInterfaces(); intfEnum.hasMoreElements();)
		{
			NetworkInterface intf = intfEnum.nextElement();
			List<InterfaceAddress> addresses = intf.getInterfaceAddresses();					
			try
			{
				// An interface qualifies only with at least one interface address and multicast or
				// point-to-point support; a SocketException from these queries skips that
				// interface.
				if ((addresses.size() != 0) && ((intf.supportsMulticast()) || intf.isPointToPoint()))
				{
					String name = addresses.get(0).getAddress().getHostAddress();
					if (intf.isLoopback())
					{
						// Loopback interfaces are kept when either flag is set; in the
						// loopback-only pass every other interface is skipped.
						if (!findLoopback && !loopbackOnly) {
							continue;
						}

						list.add(intf);
					} 
					else 
					{
						if (name.equals("0.0.0.0") || loopbackOnly) {
							continue;
						}	
							
						list.add(intf);
					}
				}
			} 
			catch (SocketException ex) 
			{
			}
		}
	}
		
	/**
	 * An enumeration failure is ignored and leaves the list unchanged; interfaces without a
	 * hardware address are skipped.
	 */
	public static void GetMACAddresses(List<String> list)
	{
		List<NetworkInterface> interfaceList = new ArrayList<NetworkInterface>();		
		try
		{
			GetNetworkInterfaces(interfaceList);
		}
		catch (SocketException ex)
		{
		}

		for (NetworkInterface intf : interfaceList)
		{
			// only the first address of each interface is considered
			Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
			if (enumIpAddr.hasMoreElements())
			{
				InetAddress inetAdr = enumIpAddr.nextElement();
				String name = inetAdr.toString();
				if ((!name.equals("0.0.0.0")) && (!name.equals("127.0.0.1")))
				{
					try {
						byte[] mac = intf.getHardwareAddress();
						if (mac != null) {
							StringBuilder builder = new StringBuilder();
							for (byte b : mac) {
								if (builder.length() > 0) builder.append(':');
								// %02X on a byte prints two uppercase hex digits, negative bytes
								// included, so a result looks like 00:1A:2B:3C:4D:5E.
								builder.append(String.format("%02X", b));
							}
							list.add(builder.toString());
						}
					} 
					catch (SocketException e) {
					}
				}
			}
		}
	}
	
	/**
	 * True when the address belongs to this host or falls inside the network prefix of any
	 * interface address. Addresses of the other family, whose byte arrays differ in length, are
	 * never prefix-matched.
	 */
	public static boolean IsLocalNetworkAddress(InetAddress inetAddr)
	{
		if (inetAddr.toString().equals("127.0.0.1")) return true;
		Enumeration<NetworkInterface> nis;
		try {
			nis = NetworkInterface.getNetworkInterfaces();
		} 
		catch (SocketException e) {
			return false;
		}
					
		while (nis.hasMoreElements())
		{
			NetworkInterface ni = nis.nextElement();
			List<InterfaceAddress> iaList = ni.getInterfaceAddresses();
			for (InterfaceAddress ia : iaList)
			{
				InetAddress ad = ia.getAddress();
				if (ad.equals(inetAddr)) return true;

				short prefix = ia.getNetworkPrefixLength();
				if (prefix > 0)
				{
					byte[] maskedSelf = ad.getAddress();
					byte[] maskedTest = inetAddr.getAddress();
					
					if (maskedSelf.length == maskedTest.length)
					{
						for (int i = 0; i < maskedSelf.length; i++)
						{
							byte octetMask = (prefix >= 8) ? (byte)(0xFF) : (byte)(0xFF << (8 - prefix));
							maskedSelf[i] = (byte)(maskedSelf[i] & octetMask);
							maskedTest[i] = (byte)(maskedTest[i] & octetMask);
							
							// The first differing masked byte ends the check for this interface
							// address and moves on to the next.
							if (maskedSelf[i] != maskedTest[i]) break;
							
							if ((prefix -= 8) <= 0)
							{
								return true;
							}
						}
					}
				}
			}					
		}
		return false;
	}
	
	/**
	 * Matches by InetAddress.equals, which compares addresses; GetIPAddresses uses it to avoid
	 * adding the local host twice.
	 */
	private static class IpAddressFinder implements CollectionUtils.Predicate<InetAddress>
	{
		private InetAddress _value;
		
		public IpAddressFinder(InetAddress value)
		{
			_value = value;
		}

		@Override
		public boolean isTrue(InetAddress obj)
		{
			return obj.equals(_value);
		}
	}
}

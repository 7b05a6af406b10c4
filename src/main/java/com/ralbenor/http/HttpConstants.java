/*
 * Shared constants: HTTP protocol versions, the IPv4 loopback address, the standard SSDP multicast
 * URL built once at class load, and attribute keys for local and remote socket addresses.
 */
package com.ralbenor.http;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.ProtocolVersion;

public class HttpConstants {
	public static final ProtocolVersion HTTP_PROTOCOL_1_0 = new ProtocolVersion("HTTP", 1, 0);
	public static final ProtocolVersion HTTP_PROTOCOL_1_1 = new ProtocolVersion("HTTP", 1, 1);
	
	public static final String IPV4_LOCAL_HOST = "127.0.0.1";
	
	public static final URL SSDP_BROADCAST_URL;
	private static final String SSDP_BROADCAST_HOST = "239.255.255.250";
	private static final int SSDP_PORT = 1900;
	static {
		URL ssdpURL = null;
		try {
			ssdpURL = new URL("http", SSDP_BROADCAST_HOST, SSDP_PORT, "*");
		} catch (MalformedURLException e) {}
		// If the URL constructor threw, the field is left null rather than failing class loading.
		SSDP_BROADCAST_URL = ssdpURL;
	}
	
	public static final String CONTEXT_LOCAL_SOCKET_ADDR = "com.ralbenor.http.LOCAL_SOCKET_ADDR";
	public static final String CONTEXT_REMOTE_SOCKET_ADDR = "com.ralbenor.http.REMOTE_SOCKET_ADDR";
}

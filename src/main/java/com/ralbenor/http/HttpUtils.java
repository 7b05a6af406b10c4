package com.ralbenor.http;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Collections;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpMessage;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Helpers over HttpCore messages: headers, bodies, the socket addresses the server puts in the
 * context, and the URL a request names.
 */
public class HttpUtils {

	public static String GetHeaderValue(HttpMessage message, String name) {
		Header header = message.getFirstHeader(name);
		return header == null ? null : header.getValue();
	}

	public static void SetHost(HttpRequest request, String host) {
		request.setHeader("Host", host);
	}

	public static InetSocketAddress GetLocalAddress(HttpContext context) {
		return (InetSocketAddress) context.getAttribute(HttpConstants.CONTEXT_LOCAL_SOCKET_ADDR);
	}

	public static InetSocketAddress GetRemoteAddress(HttpContext context) {
		return (InetSocketAddress) context.getAttribute(HttpConstants.CONTEXT_REMOTE_SOCKET_ADDR);
	}

	/** The body of a response (or of a request that has one) as text; null when there is none. */
	public static String GetBody(HttpMessage message) throws IOException {
		HttpEntity entity = message instanceof HttpResponse ? ((HttpResponse) message).getEntity()
				: message instanceof HttpEntityEnclosingRequest ? ((HttpEntityEnclosingRequest) message).getEntity() : null;
		return entity == null ? null : EntityUtils.toString(entity, "UTF-8");
	}

	public static HttpEntity SetBody(HttpResponse response, String body) {
		StringEntity entity = new StringEntity(body, ContentType.create("text/plain", "UTF-8"));
		response.setEntity(entity);
		return entity;
	}

	/** The absolute URL of a request: its URI when absolute, else the Host header and the URI. */
	public static URL URLFromHttpRequest(HttpRequest request) throws MalformedURLException {
		String uri = request.getRequestLine().getUri();
		if (uri.startsWith("http://") || uri.startsWith("https://")) return new URL(uri);
		String host = GetHeaderValue(request, "Host");
		if (host == null) throw new MalformedURLException("No Host header for " + uri);
		return new URL("http://" + host + (uri.startsWith("/") ? uri : "/" + uri));
	}

	public static int getValidPort(URL url) {
		return url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
	}

	/** The first IPv4 address of an interface that is up and not loopback, else loopback. */
	public static InetAddress getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) continue;
				for (InetAddress a : Collections.list(ni.getInetAddresses()))
					if (a instanceof Inet4Address) return a;
			}
		} catch (SocketException e) {
			// falls through to loopback
		}
		return InetAddress.getLoopbackAddress();
	}

	/** For an IPv6 address, an IPv4 address of the same interface when it has one. */
	public static InetAddress inet4AddressIfAvailable(InetAddress address) {
		if (address == null || address instanceof Inet4Address) return address;
		try {
			NetworkInterface ni = NetworkInterface.getByInetAddress(address);
			if (ni != null)
				for (InetAddress a : Collections.list(ni.getInetAddresses()))
					if (a instanceof Inet4Address) return a;
		} catch (SocketException e) {
			// keeps the given address
		}
		return address;
	}
}

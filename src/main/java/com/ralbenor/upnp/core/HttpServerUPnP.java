package com.ralbenor.upnp.core;

import android.content.Context;

import com.ralbenor.http.HttpServer;

import java.net.InetAddress;

/**
 * The HTTP server of the UPnP stack: event callbacks for a control point, descriptions and
 * control for a hosted device.
 */
public class HttpServerUPnP extends HttpServer {
	public HttpServerUPnP(Context context) {
		super(context);
	}

	public HttpServerUPnP(Context context, InetAddress address, int port, boolean reuseAddress, int backlog) {
		super(context, address, port, reuseAddress, backlog);
	}
}

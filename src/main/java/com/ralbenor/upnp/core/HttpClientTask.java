/*
 * Builds an HTTP/1.1 GET request for a URL, with a Host header, and hands every response to the
 * wrapped task given at construction. The wrapped task therefore decides how a result or an error
 * is handled.
 */
package com.ralbenor.upnp.core;

import com.ralbenor.http.HttpConstants;
import com.ralbenor.http.HttpUtils;
import com.ralbenor.util.StringUtils;

import java.net.URL;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.protocol.HttpContext;

public class HttpClientTask<T extends HttpClientSocketTask> extends HttpClientSocketTask
{
	protected T _data;
	
	public HttpClientTask(URL url, T cast)
	{
		super(createRequest(url));
		_data = cast;
	}
	
	@Override
	protected final void ProcessResponse(Throwable ex, HttpRequest request, HttpContext context, HttpResponse response) throws UPnPException
	{
		_data.ProcessResponse(ex, request, context, response);
	}

	/**
	 * Static because it runs inside the super() call, before the instance exists; the Host value
	 * is always host:port, with the port taken from HttpUtils.getValidPort.
	 */
	private static HttpRequest createRequest(URL url)
	{
		HttpRequest request = new BasicHttpRequest("GET", StringUtils.requestStringFromURL(url), HttpConstants.HTTP_PROTOCOL_1_1);
		HttpUtils.SetHost(request, url.getHost() + ":" + HttpUtils.getValidPort(url));
		return request;
	}
}

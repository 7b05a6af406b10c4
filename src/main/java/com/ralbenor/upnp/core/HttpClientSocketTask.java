package com.ralbenor.upnp.core;

import com.ralbenor.http.HttpConstants;
import com.ralbenor.http.HttpUtils;
import com.ralbenor.threading.ThreadTask;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.DefaultBHttpClientConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Sends its queued requests one after another, each on its own connection to the host the request
 * names, and hands each response (with its body read in) or error to ProcessResponse.
 */
public abstract class HttpClientSocketTask extends ThreadTask
{
	private static final int TIMEOUT_MS = 30000;
	private final List<HttpRequest> _requests = new ArrayList<HttpRequest>();

	public HttpClientSocketTask()
	{
		super();
	}

	public HttpClientSocketTask(HttpRequest request)
	{
		this();
		AddRequest(request);
	}

	public void AddRequest(HttpRequest request)
	{
		synchronized (_requests) {
			_requests.add(request);
		}
	}

	protected abstract void ProcessResponse(Throwable ex, HttpRequest request, HttpContext context, HttpResponse response) throws UPnPException;

	@Override
	protected void DoRun()
	{
		while (!IsAborting(0)) {
			HttpRequest request;
			synchronized (_requests) {
				if (_requests.isEmpty())
					return;
				request = _requests.remove(0);
			}
			HttpContext context = new BasicHttpContext();
			HttpResponse response = null;
			Throwable error = null;
			DefaultBHttpClientConnection conn = new DefaultBHttpClientConnection(8 * 1024);
			try {
				URL url = HttpUtils.URLFromHttpRequest(request);
				Socket socket = new Socket();
				socket.connect(new InetSocketAddress(url.getHost(), HttpUtils.getValidPort(url)), TIMEOUT_MS);
				socket.setSoTimeout(TIMEOUT_MS);
				context.setAttribute(HttpConstants.CONTEXT_LOCAL_SOCKET_ADDR, socket.getLocalSocketAddress());
				context.setAttribute(HttpConstants.CONTEXT_REMOTE_SOCKET_ADDR, socket.getRemoteSocketAddress());
				conn.bind(socket);
				if (request.getFirstHeader("Host") == null)
					HttpUtils.SetHost(request, url.getHost() + ":" + HttpUtils.getValidPort(url));
				request.setHeader("Connection", "close");
				if (request instanceof HttpEntityEnclosingRequest && ((HttpEntityEnclosingRequest) request).getEntity() != null)
					request.setHeader("Content-Length", "" + ((HttpEntityEnclosingRequest) request).getEntity().getContentLength());
				conn.sendRequestHeader(request);
				if (request instanceof HttpEntityEnclosingRequest)
					conn.sendRequestEntity((HttpEntityEnclosingRequest) request);
				conn.flush();
				response = conn.receiveResponseHeader();
				conn.receiveResponseEntity(response);
				if (response.getEntity() != null)
					response.setEntity(new BufferedHttpEntity(response.getEntity()));
			} catch (Exception e) {
				error = e;
				response = null;
			} finally {
				try { conn.close(); } catch (Exception ignored) { }
			}
			try {
				ProcessResponse(error, request, context, response);
			} catch (UPnPException e) {
				// the task's owner has seen the failure through ProcessResponse
			}
		}
	}
}

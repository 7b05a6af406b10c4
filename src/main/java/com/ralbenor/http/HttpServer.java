package com.ralbenor.http;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.impl.DefaultBHttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpProcessorBuilder;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.UriHttpRequestHandlerMapper;

/**
 * A small HTTP/1.1 server over HttpCore: handlers are registered by URI pattern, each connection is
 * served on a pool thread, and the context carries the local and remote socket addresses.
 */
public class HttpServer {
	protected final Context _context;
	private final InetAddress _address;
	private final int _requestedPort;
	private final boolean _reuseAddress;
	private final int _backlog;
	private final UriHttpRequestHandlerMapper _handlers = new UriHttpRequestHandlerMapper();
	private ServerSocket _socket;
	private ExecutorService _pool;

	public HttpServer(Context context) {
		this(context, null, 0, true, 50);
	}

	public HttpServer(Context context, InetAddress address, int port, boolean reuseAddress, int backlog) {
		_context = context;
		_address = address;
		_requestedPort = port;
		_reuseAddress = reuseAddress;
		_backlog = backlog;
	}

	public void addHandler(String pattern, HttpRequestHandler handler) {
		_handlers.register(pattern, handler);
	}

	public void removeHandler(String pattern) {
		_handlers.unregister(pattern);
	}

	/** The bound port, or 0 while stopped. */
	public synchronized int getPort() {
		return _socket == null ? 0 : _socket.getLocalPort();
	}

	public synchronized void startServer() {
		if (_socket != null) return;
		try {
			ServerSocket socket = new ServerSocket();
			try {
				socket.setReuseAddress(_reuseAddress);
				socket.bind(new InetSocketAddress(_address, _requestedPort), _backlog);
			} catch (IOException e) {
				try { socket.close(); } catch (IOException ignored) { }
				throw e;
			}
			_socket = socket;
		} catch (IOException e) {
			if (L.E) android.util.Log.e("HttpServer", "bind failed", e);
			return;
		}
		final ServerSocket socket = _socket;
		final HttpService service = new HttpService(HttpProcessorBuilder.create()
				.add(new ResponseDate()).add(new ResponseContent()).add(new ResponseConnControl()).build(), _handlers);
		final ExecutorService pool = Executors.newCachedThreadPool();
		_pool = pool;
		pool.execute(() -> {
			while (!socket.isClosed()) {
				try {
					Socket client = socket.accept();
					try {
						pool.execute(() -> serve(service, client));
					} catch (java.util.concurrent.RejectedExecutionException e) {
						try { client.close(); } catch (IOException ignored) { }
						return;
					}
				} catch (IOException | java.util.concurrent.RejectedExecutionException e) {
					return;
				}
			}
		});
	}

	private void serve(HttpService service, Socket client) {
		DefaultBHttpServerConnection conn = new DefaultBHttpServerConnection(8 * 1024);
		try {
			conn.bind(client);
			HttpContext context = new BasicHttpContext();
			context.setAttribute(HttpConstants.CONTEXT_LOCAL_SOCKET_ADDR, client.getLocalSocketAddress());
			context.setAttribute(HttpConstants.CONTEXT_REMOTE_SOCKET_ADDR, client.getRemoteSocketAddress());
			while (conn.isOpen()) service.handleRequest(conn, context);
		} catch (ConnectionClosedException e) {
			// the client closed the connection
		} catch (IOException | HttpException e) {
			if (L.W) android.util.Log.w("HttpServer", "request failed", e);
		} finally {
			try { conn.shutdown(); } catch (IOException ignored) { }
		}
	}

	public synchronized void stopServer() {
		if (_socket == null) return;
		try { _socket.close(); } catch (IOException ignored) { }
		_socket = null;
		_pool.shutdownNow();
		_pool = null;
	}
}

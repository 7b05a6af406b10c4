package com.ralbenor.upnp.core;

import com.ralbenor.http.HttpConstants;
import com.ralbenor.threading.ThreadTask;
import com.ralbenor.util.CollectionUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpRequest;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.message.BasicLineParser;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Reads SSDP requests (NOTIFY, M-SEARCH) from the multicast socket and hands each to every
 * listener. The socket is closed when the task ends.
 */
public class SsdpListenTask extends ThreadTask {
	private final MulticastSocket _socket;
	private final List<SsdpPacketListener> _listeners = new CopyOnWriteArrayList<SsdpPacketListener>();

	public SsdpListenTask(MulticastSocket socket) {
		super();
		_socket = socket;
	}

	public void AddListener(SsdpPacketListener listener) {
		if (!_listeners.contains(listener))
			_listeners.add(listener);
	}

	public void RemoveListener(SsdpPacketListener listener) {
		_listeners.remove(listener);
	}

	@Override
	protected void DoRun() {
		byte[] buf = new byte[4096];
		try {
			_socket.setSoTimeout(500);
			while (!IsAborting(0)) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				try {
					_socket.receive(p);
				} catch (SocketTimeoutException e) {
					continue;
				}
				try {
					String[] lines = new String(p.getData(), 0, p.getLength(), "UTF-8").split("\r?\n");
					HttpRequest request = new BasicHttpRequest(BasicLineParser.parseRequestLine(lines[0], null));
					for (int i = 1; i < lines.length && lines[i].length() > 0; i++)
						request.addHeader(BasicLineParser.parseHeader(lines[i], null));
					HttpContext context = new BasicHttpContext();
					context.setAttribute(HttpConstants.CONTEXT_LOCAL_SOCKET_ADDR, _socket.getLocalSocketAddress());
					context.setAttribute(HttpConstants.CONTEXT_REMOTE_SOCKET_ADDR, new InetSocketAddress(p.getAddress(), p.getPort()));
					CollectionUtils.applyIgnoreExceptions(_listeners, new SsdpPacketListenerIterator(request, context));
				} catch (RuntimeException e) {
					// not an SSDP request: skipped
				}
			}
		} catch (IOException e) {
			// socket closed
		} finally {
			_socket.close();
		}
	}
}

package com.ralbenor.upnp.ctrlpoint;

import com.ralbenor.http.HttpConstants;
import com.ralbenor.threading.ThreadTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicLineParser;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Sends one M-SEARCH from the given socket to the address in its Host header (the SSDP group, or
 * the host and port named by the system properties "ssdp.host" and "ssdp.port") and passes each answer that arrives within
 * maxInspectTime to the listener. The socket is closed when the task ends.
 */
class SsdpSearchTask extends ThreadTask {
	private final DatagramSocket _socket;
	private final SsdpSearchResponseListener _listener;
	private final HttpRequest _request;
	private final long _maxInspectTime;

	SsdpSearchTask(DatagramSocket socket, SsdpSearchResponseListener listener, HttpRequest request, long maxInspectTime) {
		super();
		_socket = socket;
		_listener = listener;
		_request = request;
		_maxInspectTime = maxInspectTime;
	}

	@Override
	protected void DoRun() {
		try {
			String host = _request.getFirstHeader("Host").getValue();
			int port = Integer.getInteger("ssdp.port", Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
			host = System.getProperty("ssdp.host", host.substring(0, host.lastIndexOf(':')));
			StringBuilder msg = new StringBuilder(_request.getRequestLine().toString()).append("\r\n");
			for (Header h : _request.getAllHeaders())
				msg.append(h.getName()).append(": ").append(h.getValue()).append("\r\n");
			byte[] out = msg.append("\r\n").toString().getBytes("UTF-8");
			_socket.send(new DatagramPacket(out, out.length, InetAddress.getByName(host), port));

			long end = System.currentTimeMillis() + (_maxInspectTime > 0 ? _maxInspectTime : 5000);
			byte[] buf = new byte[4096];
			while (!IsAborting(0) && System.currentTimeMillis() < end) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				_socket.setSoTimeout((int) Math.max(1, Math.min(500, end - System.currentTimeMillis())));
				try {
					_socket.receive(p);
				} catch (SocketTimeoutException e) {
					continue;
				}
				try {
					String[] lines = new String(p.getData(), 0, p.getLength(), "UTF-8").split("\r?\n");
					HttpResponse response = new BasicHttpResponse(BasicLineParser.parseStatusLine(lines[0], null));
					for (int i = 1; i < lines.length && lines[i].length() > 0; i++)
						response.addHeader(BasicLineParser.parseHeader(lines[i], null));
					HttpContext context = new BasicHttpContext();
					context.setAttribute(HttpConstants.CONTEXT_LOCAL_SOCKET_ADDR, _socket.getLocalSocketAddress());
					context.setAttribute(HttpConstants.CONTEXT_REMOTE_SOCKET_ADDR, new InetSocketAddress(p.getAddress(), p.getPort()));
					_listener.ProcessSsdpSearchResponse(context, response);
				} catch (RuntimeException e) {
					// an unreadable answer is skipped
				}
			}
		} catch (IOException | RuntimeException e) {
			// a closed socket ends the search
		} finally {
			_socket.close();
		}
	}
}

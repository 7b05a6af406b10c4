package com.ralbenor.upnp.devicehost;

import com.ralbenor.upnp.core.UPnPMessageHelper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import org.apache.http.Header;
import org.apache.http.HttpMessage;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

/**
 * Sends one SSDP message (a NOTIFY or a search answer) for one target: sets USN and NT or ST, and
 * sends the message as text. A NOTIFY goes to the host named by the system property "ssdp.host"
 * when it is set.
 */
class SsdpSender {
	static void SendSsdp(HttpMessage message, String usn, String target, DatagramSocket socket, boolean notify, InetSocketAddress dest) throws Exception {
		UPnPMessageHelper.SetUSN(message, usn);
		if (notify)
			UPnPMessageHelper.SetNT(message, target);
		else
			UPnPMessageHelper.SetST(message, target);
		StringBuilder text = new StringBuilder(message instanceof HttpRequest ? ((HttpRequest) message).getRequestLine().toString()
				: ((HttpResponse) message).getStatusLine().toString()).append("\r\n");
		for (Header h : message.getAllHeaders())
			text.append(h.getName()).append(": ").append(h.getValue()).append("\r\n");
		byte[] data = text.append("\r\n").toString().getBytes("UTF-8");
		String host = System.getProperty("ssdp.host");
		if (notify && host != null)
			dest = new InetSocketAddress(host, Integer.getInteger("ssdp.port", dest.getPort()));
		socket.send(new DatagramPacket(data, data.length, dest));
	}
}

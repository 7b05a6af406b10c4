package com.ralbenor.upnp.devicehost;

import com.ralbenor.http.HttpConstants;
import com.ralbenor.http.HttpUtils;
import com.ralbenor.upnp.core.Constants;
import com.ralbenor.upnp.core.UPnPMessageHelper;
import com.ralbenor.util.CollectionUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.Collections;

import org.apache.http.message.BasicHttpRequest;

/**
 * Announces the device (alive or byebye) on one interface: to the SSDP group, or to the broadcast
 * address, with the description URL on that interface's IPv4 address.
 */
class SsdpAnnounceInterfaceIterator implements CollectionUtils.Action<NetworkInterface> {
	private final UPNPDeviceHost _device;
	private final boolean _byeBye;
	private final boolean _broadcast;

	SsdpAnnounceInterfaceIterator(UPNPDeviceHost device, boolean byeBye, boolean broadcast) {
		_device = device;
		_byeBye = byeBye;
		_broadcast = broadcast;
	}

	@Override
	public boolean apply(NetworkInterface nic) throws Exception {
		InetAddress local = null;
		for (InetAddress a : Collections.list(nic.getInetAddresses()))
			if (a instanceof Inet4Address)
				local = a;
		if (local == null)
			return true;
		String host = _broadcast ? "255.255.255.255" : "239.255.255.250";
		BasicHttpRequest request = new BasicHttpRequest("NOTIFY", "*", HttpConstants.HTTP_PROTOCOL_1_1);
		HttpUtils.SetHost(request, host + ":1900");
		UPnPMessageHelper.SetLocation(request, _device.getData().getDescriptionUrl(local.getHostAddress()));
		MulticastSocket socket = new MulticastSocket(0);
		try {
			socket.setNetworkInterface(nic);
			socket.setTimeToLive(Constants.GetInstance().GetAnnounceMulticastTimeToLive());
			socket.setBroadcast(_broadcast);
			_device.Announce(request, socket, _byeBye);
		} finally {
			socket.close();
		}
		return true;
	}
}

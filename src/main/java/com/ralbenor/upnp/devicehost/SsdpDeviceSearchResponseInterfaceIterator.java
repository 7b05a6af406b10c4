/*
 * Answers one SSDP search for one network interface, used as a per-interface action. It uses a UDP
 * socket connected to the requester to find the local address the system would send from. Only the
 * interface that owns that address replies, with a 200 OK that carries the location, lease time,
 * server and EXT headers. The reply is sent twice.
 */
package com.ralbenor.upnp.devicehost;

import com.ralbenor.http.HttpConstants;
import com.ralbenor.http.HttpUtils;
import com.ralbenor.threading.ThreadUtils;
import com.ralbenor.upnp.core.UPnPMessageHelper;
import com.ralbenor.util.CollectionUtils;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicHttpResponse;

/***
 * Class that handles sending of search responses across discoverable UPnP DeviceDescription interfaces
 *
 */
public class SsdpDeviceSearchResponseInterfaceIterator implements CollectionUtils.Action<NetworkInterface> {
    private String _st;
    private UPNPDeviceHost _device;
    private InetSocketAddress _remoteAddr;

    public SsdpDeviceSearchResponseInterfaceIterator(UPNPDeviceHost device, InetSocketAddress remoteAddr, String st) {
        _device = device;
        _remoteAddr = remoteAddr;
        _st = st;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean apply(NetworkInterface nic) throws Exception {
        DatagramSocket ds = null;

        try {

            InetSocketAddress addr = null;
            boolean matched_nic = false;

            Enumeration<InetAddress> InAddrs = nic.getInetAddresses();
            // An interface with no addresses is skipped; apply returns true on every path that
            // doesn't throw.
            if (InAddrs == null || !InAddrs.hasMoreElements())
                return true;

            ds = new DatagramSocket();

            // figure out which nic it would send to
            ds.connect(_remoteAddr);
            // Connecting a UDP socket sends nothing; it fixes the destination so the local address
            // shows the route. If that address is null, the reply goes to _remoteAddr explicitly;
            // otherwise addr stays null.
            if (ds.getLocalAddress() == null) {
                addr = _remoteAddr;
                matched_nic = true;
            } else {
                while (InAddrs.hasMoreElements() && !matched_nic) {
                    if (InAddrs.nextElement().equals(ds.getLocalAddress()))
                        matched_nic = true;
                }
            }

            // Interfaces that don't own the chosen local address are skipped, so the requester
            // gets a reply only from the interface that owns the chosen local address.
            if (!matched_nic)
                return true;

            HttpResponse resp = new BasicHttpResponse(HttpConstants.HTTP_PROTOCOL_1_1, HttpStatus.SC_OK, "OK");

            // The description URL is built for the local address the requester can reach.
            UPnPMessageHelper.SetLocation(resp, _device.getData().getDescriptionUrl(HttpUtils.inet4AddressIfAvailable(ds.getLocalAddress()).getHostAddress()));
            UPnPMessageHelper.SetLeaseTime(resp, _device.getLeaseTime());
            UPnPMessageHelper.SetServer(resp, "UPnP/1.0 DLNADOC/1.50 DemoUPnP/1.0", false);
            // EXT is sent with an empty value, as UPnP search responses require the header.
            resp.setHeader("EXT", "");

            _device.SendSsdpSearchResponse(resp, ds, _st, addr);
            // send the response a second time after a short pause
            ThreadUtils.interruptibleSleep(200L);
            _device.SendSsdpSearchResponse(resp, ds, _st, addr);
        } finally {
            // The socket is closed even if building or sending the response throws.
            if (ds != null)
                ds.close();
        }
        return true;
    }
}

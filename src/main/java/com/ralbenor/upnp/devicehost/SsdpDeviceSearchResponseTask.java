/*
 * Handles one SSDP search request. It collects the network interfaces and applies a
 * SsdpDeviceSearchResponseInterfaceIterator to each, so that the matching interface replies to the
 * requester with the given search target. It runs once, with no loop.
 */
package com.ralbenor.upnp.devicehost;

import com.ralbenor.threading.ThreadTask;
import com.ralbenor.upnp.core.UPnPMessageHelper;
import com.ralbenor.util.CollectionUtils;

import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;

/***
 * General search response task, handles responding to IP searches for the UPnP DeviceDescription
 *
 */
public class SsdpDeviceSearchResponseTask extends ThreadTask {

    protected UPNPDeviceHost _device;
    protected InetSocketAddress _remoteAddr;
    protected String _st;
    private static final String TAG = "SsdpDeviceSearchResponseTask";

    public SsdpDeviceSearchResponseTask(UPNPDeviceHost device, InetSocketAddress remoteAddr, String st) {
        _device = device;
        _remoteAddr = remoteAddr;
        _st = st;
    }

    @Override
    protected void DoRun() {
        try {
            ArrayList<NetworkInterface> lnis = new ArrayList<NetworkInterface>();
            UPnPMessageHelper.GetNetworkInterfaces(lnis, true);
            // apply is used here, not applyIgnoreExceptions, so an exception from any interface
            // ends the run and is swallowed below.
            CollectionUtils.apply(lnis, new SsdpDeviceSearchResponseInterfaceIterator(_device, _remoteAddr, _st));
        } catch (Exception e) {
            ;
        }
    }
}

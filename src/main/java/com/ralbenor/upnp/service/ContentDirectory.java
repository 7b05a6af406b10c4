package com.ralbenor.upnp.service;

import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.upnp.device.mediaserver.MediaBrowser;

/**
 * Declares the ContentDirectory contract for media servers: two service type versions, server
 * lookup, and browse and search calls. Both calls take their parameters from a
 * MediaBrowser.Session.
 */
public interface ContentDirectory extends ServiceBase {
    String SERVICE_TYPE_1 = "urn:schemas-upnp-org:service:ContentDirectory:1";
    String SERVICE_TYPE_2 = "urn:schemas-upnp-org:service:ContentDirectory:2";

    UPNPDevice findServer(final String udn);

    UPNPDevice[] getMediaServers();

    void browse(MediaBrowser.Session bs) throws UPnPException;

    void search(MediaBrowser.Session bs) throws UPnPException;
}

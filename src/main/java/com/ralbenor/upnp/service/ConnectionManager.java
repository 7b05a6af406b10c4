package com.ralbenor.upnp.service;

import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.device.UPNPDevice;

/**
 * Declares the ConnectionManager contract: the version 1 service type, the names of its
 * protocol-info and connection-ID state variables, renderer lookup, and actions that query a
 * device's protocol info and its current connections. Each action takes an opaque userData object
 * and can throw UPnPException.
 */
public interface ConnectionManager extends ServiceBase {
    String SERVICE_TYPE_1 = "urn:schemas-upnp-org:service:ConnectionManager:1";

    String STATE_VARIABLE_SOURCE_PROTOCOL_INFO = "SourceProtocolInfo";
    String STATE_VARIABLE_SINK_PROTOCOL_INFO = "SinkProtocolInfo";
    String STATE_VARIABLE_CURRENT_CONNECTION_IDS = "CurrentConnectionIDs";

    UPNPDevice findRenderer(final String udn);

    UPNPDevice[] getRenderers();

    /**
     * Unlike the actions, this takes a string and returns an array at once, with no device
     * argument.
     */
    String[] getProtocolInfoSink(final String protocolSink);

    void getProtocolInfo(final UPNPDevice device, final Object userData) throws UPnPException;

    void getCurrentConnectionIDs(final UPNPDevice renderer, final Object userData) throws UPnPException;

    void getCurrentConnectionInfo(final UPNPDevice renderer, int connectionID, final Object userData) throws UPnPException;
}

package com.ralbenor.upnp.service;

/**
 * Holds only the ContentManager service type URNs for versions 1 and 2.
 */
public interface ContentManager extends ServiceBase {
    String SERVICE_TYPE_1 = "urn:schemas-upnp-org:service:ContentManager:1";
    String SERVICE_TYPE_2 = "urn:schemas-upnp-org:service:ContentManager:2";
}

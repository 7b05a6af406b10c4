package com.ralbenor.upnp.service;

/**
 * Base interface shared by all service interfaces, holding the not-implemented state-variable
 * marker.
 */
public interface ServiceBase {
    String STATE_VARIABLE_NOT_IMPLEMENTED = "NOT_IMPLEMENTED";
}

package com.ralbenor.upnp.device.mediaserver;

/***
 * Object container containing object class type information for current media
 *
 */

public class ObjectClass {
    public String type;
    public String friendly_name;

    /**
     * Both fields start empty rather than null.
     */
    public ObjectClass() {
        type = "";
        friendly_name = "";
    }
}

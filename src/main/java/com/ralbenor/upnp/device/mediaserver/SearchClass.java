package com.ralbenor.upnp.device.mediaserver;

/***
 * Class for wrapping an individual level of searching filter
 */
public class SearchClass {
    public String type;
    public String friendly_name;
    public boolean include_derived;

    /**
     * include_derived starts false. type and friendly_name start empty.
     */
    public SearchClass() {
        type = "";
        friendly_name = "";
    }
}

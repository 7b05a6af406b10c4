/*
 * Result type of OnGetDeviceCapabilitiesResult: three string lists, each created empty by the
 * constructor so callers can add without null checks.
 */
package com.ralbenor.upnp.device.mediarenderer;

import java.util.ArrayList;
import java.util.List;

public class DeviceCapabilities {
    public List<String> playMedia;
    public List<String> recMedia;
    public List<String> recQualityModes;
    
    public DeviceCapabilities() {
    	playMedia = new ArrayList<String>();
    	recMedia = new ArrayList<String>();
    	recQualityModes = new ArrayList<String>();
    }
}

/*
 * Carries the transport state, status and speed passed to OnGetTransportInfoResult, each starting
 * empty.
 */
package com.ralbenor.upnp.device.mediarenderer;

public class TransportInfo {
	
    public String curTransportState;
    public String curTransportStatus;
    public String curSpeed;
	
    public TransportInfo() {
    	curTransportState = "";
    	curTransportStatus = "";
    	curSpeed = "";
    }
}

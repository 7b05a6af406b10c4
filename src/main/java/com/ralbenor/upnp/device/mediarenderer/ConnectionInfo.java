/*
 * Carries the connection details passed to
 * MediaControllerDelegate.OnGetCurrentConnectionInfoResult; the constructor sets every int to 0
 * and every string to empty, so no field starts null.
 */
package com.ralbenor.upnp.device.mediarenderer;

public class ConnectionInfo {
    public int rcsId;
    public int avTransportId;
    public String protocolInfo;
    public String peerConnectionMgr;
    public int peerConnectionId;
    public String direction;
    public String status;
    
    public ConnectionInfo() {
    	rcsId = 0;
    	avTransportId = 0;
    	protocolInfo = "";
    	peerConnectionMgr = "";
    	peerConnectionId = 0;
    	direction = "";
    	status = "";
    }
}

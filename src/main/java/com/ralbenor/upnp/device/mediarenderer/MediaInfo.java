/*
 * Carries the media details passed to OnGetMediaInfoResult; the constructor starts the track count
 * and duration at zero and every string empty, so unset fields read as empty rather than null.
 */
package com.ralbenor.upnp.device.mediarenderer;

public class MediaInfo {

    public int numTracks;
    public long mediaDuration;
    public String curURI;
    public String curMetadata;
    public String nextURI;
    public String nextMetadata;
    public String playMedium;
    public String recMedium;
    public String writeStatus;
    
    public MediaInfo() {
    	numTracks = 0;
    	mediaDuration = 0;
    	curURI = "";
    	curMetadata = "";
    	nextURI = "";
    	nextMetadata = "";
    	playMedium = "";
    	recMedium = "";
    	writeStatus = "";
    }
}

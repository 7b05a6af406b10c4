/*
 * Carries the playback position passed to OnGetPositionInfoResult; the constructor zeroes track
 * and times and empties the strings.
 */
package com.ralbenor.upnp.device.mediarenderer;

public class PositionInfo {
    public int track;
    public long trackDuration;
    public String trackMetadata;
    public String trackURI;
    public long relTime;
    public long absTime;
    public int relCount;
    public int absCount;
	
    public PositionInfo() {
    	track = 0;
    	trackDuration = 0;
    	trackMetadata = "";
    	trackURI = "";
    	relTime = 0;
    	// relCount and absCount are not assigned here and keep Java's default of zero.
    	absTime = 0;
    }
}

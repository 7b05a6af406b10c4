/*
 * Pairs a URI string with a DLNA profile string, both initially empty.
 */
package com.ralbenor.upnp.device.mediaserver;

public class AlbumArtInfo {
	public String uri;
	public String dlna_profile;
	
	public AlbumArtInfo() {
		uri = "";
		dlna_profile = "";
	}
}

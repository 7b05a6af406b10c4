/*
 * Holds a list of genre strings plus album and playlist strings, all created empty so none starts
 * null.
 */
package com.ralbenor.upnp.device.mediaserver;

import java.util.ArrayList;
import java.util.List;

public class AffiliationInfo {
	public List<String> genres;
	public String album;
	public String playlist;
	
	public AffiliationInfo() {
		this.genres = new ArrayList<String>();
		this.album = "";
		this.playlist = "";
	}
}

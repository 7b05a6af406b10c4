/*
 * Holds a list of AlbumArtInfo entries, discography and lyrics URI strings and a list of relation
 * strings; both lists start empty and both strings blank.
 */
package com.ralbenor.upnp.device.mediaserver;

import java.util.ArrayList;
import java.util.List;

public class ExtraInfo {
	public List<AlbumArtInfo> albumArts;
	public String artistDiscographyUri;
	public String lyricsUri;
	public List<String> relations;

	public ExtraInfo() {
		albumArts = new ArrayList<AlbumArtInfo>();
		artistDiscographyUri = "";
		lyricsUri = "";
		relations = new ArrayList<String>();			
	}

}

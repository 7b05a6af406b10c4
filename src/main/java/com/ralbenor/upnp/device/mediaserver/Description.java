/*
 * Holds eight text fields such as short and long description, icon URI, rating and language, all
 * initialised to empty strings so none starts null.
 */
package com.ralbenor.upnp.device.mediaserver;

public class Description {
	public String description;
	public String longDescription;
	public String iconUri;
	public String region;
	public String rating;
	public String rights;
	public String date;
	public String language;
	
	public Description() {
		description = "";
		longDescription = "";
		iconUri = "";
		region = "";
		rating = "";
		rights = "";
		date = "";
		language = "";
	}
}

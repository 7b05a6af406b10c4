/*
 * Holds seven string fields on allowed use, a validity start and end, remaining time, usage and
 * rights or content URIs, each set empty by the constructor so none starts null.
 */
package com.ralbenor.upnp.device.mediaserver;

public class Constraint {
	public String allowed_use;
	public String validity_start;
	public String validity_end;
	public String remaining_time;
	public String usage_info;
	public String rights_info_uri;
	public String content_info_uri;
	
	public Constraint() {
		allowed_use = "";
		validity_start = "";
		validity_end = "";
		remaining_time = "";
		usage_info = "";
		rights_info_uri = "";
		content_info_uri = "";
	}

}

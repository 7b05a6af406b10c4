/*
 * Result type of MediaBrowserDelegate's browse and search callbacks: an object id, a
 * MediaObjectList and four ints, all starting empty or zero.
 */
package com.ralbenor.upnp.device.mediaserver;

public class BrowseInfo {
	public String object_id;
	public MediaObjectList items;
	public int si;
	public int nr;
	public int tm;
	public int uid;
	
	public BrowseInfo() {
		object_id = "";
		items = new MediaObjectList();
		si = 0;
		nr = 0;
		tm = 0;
		uid = 0;
	}
}

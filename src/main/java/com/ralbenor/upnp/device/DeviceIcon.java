/*
 * Holds one icon's MIME type, width, height, depth and URL path; the shorter constructors set
 * missing numbers to zero and the path to empty.
 */
package com.ralbenor.upnp.device;

public class DeviceIcon {
	public String _mimeType;
	public int _width;
	public int _height;
	public int _depth;
	public String _urlPath;
	public DeviceIcon(String mimeType, int width, int height, int depth) {
		this(mimeType, width, height, depth, "");
	}
	public DeviceIcon(String mimeType, int width, int height) {
		this(mimeType, width, height, 0, "");
	}
	public DeviceIcon(String mimeType, int width) {
		this(mimeType, width, 0, 0, "");
	}
	public DeviceIcon(String mimeType) {
		this(mimeType, 0, 0, 0, "");
	}
	/**
	 * DeviceData.getIconUrl starts from this all-zero icon, so a candidate must be strictly larger
	 * on each dimension to replace it.
	 */
	public DeviceIcon() {
		this("", 0, 0, 0, "");
	}
	public DeviceIcon(String mimeType, int width, int height, int depth, String urlPath) {
		_mimeType = mimeType;
		_width = width;
		_height = height;
		_depth = depth;
		_urlPath = urlPath;
	}
}

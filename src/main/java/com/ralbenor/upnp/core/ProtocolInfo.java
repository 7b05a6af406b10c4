package com.ralbenor.upnp.core;

/**
 * A UPnP protocolInfo, "protocol:network:contentFormat:additionalInfo", e.g.
 * "http-get:*:audio/flac:*". "*" in a field matches anything.
 */
public class ProtocolInfo {
	public String _protocol = "", _mask = "", _contentType = "", _extra = "";

	public ProtocolInfo() {
	}

	public ProtocolInfo(String info) {
		String[] f = info == null ? new String[0] : info.trim().split(":", 4);
		if (f.length == 4) {
			_protocol = f[0];
			_mask = f[1];
			_contentType = f[2];
			_extra = f[3];
		}
	}

	/** The content format, "" when the text has not exactly four fields. */
	public static String GetMimeTypeFromProtocolInfo(String info) {
		return new ProtocolInfo(info)._contentType;
	}

	private static boolean field(String a, String b) {
		return a.equals("*") || b.equals("*") || a.equalsIgnoreCase(b);
	}

	/** Protocol, network and content format must match; the additional info is not compared. */
	public boolean Match(ProtocolInfo other) {
		return field(_protocol, other._protocol) && field(_mask, other._mask) && field(_contentType, other._contentType);
	}

	@Override
	public String toString() {
		return _protocol + ":" + _mask + ":" + _contentType + ":" + _extra;
	}
}

/*
 * Declares what a connection manager's delegate supplies, a UPnP ContentDirectory service and a
 * UDN-to-IP lookup, plus enums for connection state, connection errors and volume control style.
 */
package com.ralbenor.uniti;

import com.ralbenor.upnp.service.ContentDirectory;

public interface UnitiConnectionManagerDelegate {
	enum ConnectionState {
		NOT_CONNECTED,
		CONNECTING,
		CONNECTED,
	}
	
	enum ConnectionError {
		NO_CONFIG,
		COULD_NOT_CONNECT,
		BAD_VERSION,
		ANOTHER_CLIENT_CONNECTED;
	}

	enum VolumeType {
		NONE,
		SLIDER,
		BUTTONS,
		BUTTON_READOUT,
	}
	
	ContentDirectory getUPnPContentDirectoryService();

	String getIPAddressForDeviceUDN(String udn);
}

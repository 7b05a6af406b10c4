/*
 * Play mode and recording quality passed to OnGetTransportSettingsResult, both starting empty.
 */
package com.ralbenor.upnp.device.mediarenderer;

public class TransportSettings {
	public String playMode;
	public String recQualityMode;

	public TransportSettings() {
		playMode = "";
		recQualityMode = "";
	}
}

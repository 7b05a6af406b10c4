/*
 * Receives the outcome of renderer control actions through callbacks. Every On...Result method
 * takes a Throwable as its first argument, then the renderer UPNPDevice and any decoded result,
 * and an Object cookie as its last argument. The holder classes of this package, such as
 * TransportInfo, MediaInfo and PositionInfo, are those decoded results. OnMRAdded, OnMRRemoved and
 * OnMRStateVariablesChanged report a renderer being added or removed and a service's state
 * variables changing.
 */
package com.ralbenor.upnp.device.mediarenderer;

import com.ralbenor.upnp.device.Service;
import com.ralbenor.upnp.device.StateVariable;
import com.ralbenor.upnp.device.UPNPDevice;

import java.util.List;

public interface MediaControllerDelegate {
	void OnGetTransportInfoResult(Throwable throwable, UPNPDevice renderer, TransportInfo transportInfo, Object cookie);
	void OnSetAVTransportURIResult(Throwable throwable, UPNPDevice renderer, Object cookie);
	void OnStopResult(Throwable throwable, UPNPDevice renderer, Object cookie);
	void OnPauseResult(Throwable throwable, UPNPDevice renderer, Object cookie);
	void OnPlayResult(Throwable throwable, UPNPDevice renderer, Object cookie);
	void OnSetPlayModeResult(Throwable throwable, UPNPDevice renderer, Object cookie);
	void OnGetDeviceCapabilitiesResult(Throwable throwable, UPNPDevice renderer, DeviceCapabilities deviceCapabilities, Object cookie);
	void OnGetMediaInfoResult(Throwable throwable, UPNPDevice renderer, MediaInfo mediaInfo, Object cookie);
	void OnGetTransportSettingsResult(Throwable throwable, UPNPDevice renderer, TransportSettings transportSettings, Object cookie);
	
	void OnGetPositionInfoResult(Throwable throwable, UPNPDevice renderer, PositionInfo positionInfo, Object cookie);
	void OnSeekResult(Throwable throwable, UPNPDevice renderer, Object cookie);
	void OnNextResult(Throwable throwable, UPNPDevice renderer, Object cookie);
	void OnPreviousResult(Throwable throwable, UPNPDevice renderer, Object cookie);
	void OnSetVolumeResult(Throwable err, UPNPDevice renderer, Object cookie);
	void OnSetMuteResult(Throwable err, UPNPDevice renderer, Object cookie);
	/**
	 * channel names the audio channel, as in UPnP RenderingControl, that currentVolume was read
	 * for.
	 */
	void OnGetVolumeResult(Throwable err, UPNPDevice renderer, String channel, int currentVolume, Object cookie);
	void OnGetMuteResult(Throwable err, UPNPDevice renderer, String channel, boolean mute, Object cookie);
	/**
	 * actions holds the transport actions the renderer currently allows, such as Play or Stop, as
	 * in UPnP AVTransport.
	 */
	void OnGetCurrentTransportActionsResult(Throwable err, UPNPDevice renderer, List<String> actions, Object cookie);
	void OnGetCurrentConnectionIDsResult(Throwable err, UPNPDevice renderer, List<String> ids, Object cookie);
	void OnGetCurrentConnectionInfoResult(Throwable err, UPNPDevice renderer, ConnectionInfo info, Object cookie);
	/**
	 * source and sink hold the protocol-info entries the renderer lists for sending and receiving,
	 * as returned by UPnP ConnectionManager GetProtocolInfo.
	 */
	void OnGetProtocolInfoResult(Throwable err, UPNPDevice renderer,List<String> source, List<String> sink, Object cookie);
	boolean OnMRAdded(UPNPDevice renderer);
	void OnMRRemoved(UPNPDevice renderer);
	void OnMRStateVariablesChanged(Service service, List<StateVariable> list);
}

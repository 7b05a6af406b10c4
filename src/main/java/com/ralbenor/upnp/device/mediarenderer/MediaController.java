package com.ralbenor.upnp.device.mediarenderer;

import com.ralbenor.upnp.R;
import com.ralbenor.upnp.core.ProtocolInfo;
import com.ralbenor.upnp.core.UPnPErrorResponseException;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.ctrlpoint.CtrlPoint;
import com.ralbenor.upnp.ctrlpoint.CtrlPointListener;
import com.ralbenor.upnp.device.Action;
import com.ralbenor.upnp.device.Service;
import com.ralbenor.upnp.device.StateVariable;
import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.upnp.device.mediaserver.Didl;
import com.ralbenor.upnp.device.mediaserver.MediaItemResource;
import com.ralbenor.upnp.device.mediaserver.MediaObject;
import com.ralbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Tracks the MediaRenderer devices reported by the CtrlPoint, keyed by UUID. It sends AVTransport,
 * ConnectionManager and RenderingControl actions, and turns their responses and events into
 * delegate callbacks.
 */
public class MediaController implements CtrlPointListener {

	private final static String TAG = "MediaController";

	/**
	 * This is a shared empty argument list. Nothing writes to it; _invokeNamedAction copies
	 * arguments into a new array.
	 */
	private static final String[] NO_PARAMS = new String[0];

	/**
	 * Stores references to discovered UPnP MediaRenderer devices
	 */
	private final Map<String, UPNPDevice> _mediaRenderers = new HashMap<String, UPNPDevice>();

	/**
	 * The UPnP Control Point
	 */
	private final CtrlPoint _ctrlPoint;
	/**
	 * Reference to the delegate
	 */
	private MediaControllerDelegate _delegate;

	public MediaController(CtrlPoint ctrlPoint, MediaControllerDelegate delegate) {
		_ctrlPoint = ctrlPoint;
		_delegate = delegate;
		// Registration here is undone only by Cleanup.
		ctrlPoint.AddListener(this);
	}

	@Override
	public void finalize() throws Throwable {
		Cleanup();
		super.finalize();
	}

	/**
	 * Required in order to clean up this resource.
	 */
	public void Cleanup() {
		_ctrlPoint.RemoveListener(this);
	}

	/**
	 * Set the application delegate that implements the MediaControllerDelegate
	 * interface.
	 * 
	 * @param delegate
	 */
	public void SetDelegate(MediaControllerDelegate delegate) {
		_delegate = delegate;
	}

	/**
	 * Implementation of the CtrlPointListener interface. This will be called
	 * back by the CtrlPoint. Any interaction with the target device should wait
	 * until it has actually been added (added to _mediaRenders)
	 * 
	 * @see com.ralbenor.upnp.ctrlpoint.CtrlPointListener#OnDeviceAdded(com.ralbenor.upnp.device.UPNPDevice)
	 */
	@Override
	public void OnDeviceAdded(UPNPDevice device) {
		String deviceClass = device.getDeviceClass();
		// A prefix match accepts every MediaRenderer device version.
		if (!deviceClass.startsWith("urn:schemas-upnp-org:device:MediaRenderer"))
			// Not interested in devices that are not MediaRenderers
			return;
		// AVTransport is optional; ConnectionManager and RenderingControl are required. The ":*"
		// suffix finds any version. The ":1" service types used when actions are created line up
		// with the version forced here.
		Service avTransport = device.FindServiceByType("urn:schemas-upnp-org:service:AVTransport:*");
		if (avTransport != null) {
			avTransport.ForceVersion(1);
		}
		// Mandatory
		Service conMgr = device.FindServiceByType("urn:schemas-upnp-org:service:ConnectionManager:*");
		// A renderer without ConnectionManager is never stored. Its events and action responses
		// then resolve to no renderer.
		if (conMgr == null)
			// Not a valid MediaRenderer
			return;
		conMgr.ForceVersion(1);
		// Mandatory
		Service rendCon = device.FindServiceByType("urn:schemas-upnp-org:service:RenderingControl:*");
		if (rendCon == null)
			// Not a valid MediaRenderer
			return;
		rendCon.ForceVersion(1);

		synchronized (_mediaRenderers) {
			// Check if it's already in the collection
			String uuid = device.getUUID();
			UPNPDevice existingDevice = _mediaRenderers.get(uuid);
			if (existingDevice != null) {
				// Device already in the collection
				if (existingDevice.equals(device))
					// Exactly the same device
					return;

				// The device coming in has the same UUID but is a
				// different device
				// --> remove the existing device (the cached one) and replace with
				// the new one
				OnDeviceRemoved(existingDevice);
			}
			_mediaRenderers.put(uuid, device);
		}
		// If the delegate indicates it wants to participate with this
		// UPnP device then subscribe to the services.
		try {
			// The renderer is stored in _mediaRenderers before the delegate is asked. If OnMRAdded
			// returns false, the device is still tracked and FindRenderer still finds it; only the
			// subscriptions are skipped.
			if (_delegate != null && _delegate.OnMRAdded(device)) {
				try {
					if (avTransport != null)
						_ctrlPoint.Subscribe(avTransport);
					// One try block covers all three subscriptions. If one throws, the
					// subscriptions after it are skipped, and the device stays in _mediaRenderers
					// either way.
					_ctrlPoint.Subscribe(conMgr);
					_ctrlPoint.Subscribe(rendCon);
				} catch (UPnPException ex) {
					// Subscription failures are ignored so nothing is
					// thrown back to the CtrlPoint thread.
				}
			}
		} catch (Exception e) {
			// eat up all other exceptions
		}
	}

	/**
	 * Implementation of the CtrlPointListener interface
	 * 
	 * @see com.ralbenor.upnp.ctrlpoint.CtrlPointListener#OnDeviceRemoved(com.ralbenor.upnp.device.UPNPDevice)
	 */
	@Override
	public void OnDeviceRemoved(UPNPDevice device) {
		// Check if it's one of interest
		String deviceClass = device.getDeviceClass();
		if (!deviceClass.startsWith("urn:schemas-upnp-org:device:MediaRenderer"))
			// Not a MediaRenderer
			return;

		// On a direct call from the CtrlPoint, unsubscribing and the delegate callback run after
		// the lock is released, so the network calls do not hold up FindRenderer.
		boolean removed = false;
		synchronized (_mediaRenderers) {
			// Check if it's in our collection first of all
			String uuid = device.getUUID();
			// Lookup is by UUID, so the stored entry is removed even when the incoming device
			// object differs. The incoming device's services are the ones unsubscribed.
			UPNPDevice existingDevice = _mediaRenderers.get(uuid);
			if (existingDevice != null) {
				// Now we know that this MediaRenderer was discovered and
				// in our collection. Remove it.
				_mediaRenderers.remove(uuid);
				removed = true;
			}
		}
		if (removed) {
			// When the CtrlPoint is aborted, no unsubscribe requests are sent, but the delegate is
			// still told of the removal.
			if (!_ctrlPoint.IsAborted()) {
				// Attempt to Unsubscribe on all services so we can clean up 
				// subscriptions on the remote device.
				for (Service service : device.getServices()) {
					try {
						// Every service is tried, including ones that were never subscribed.
						// Failures are ignored so the loop covers all services.
						_ctrlPoint.Subscribe(service, true);
					} catch (UPnPException e) {
					}
				}
			}
			if (_delegate != null) {
				try {
					// Delegate exceptions are swallowed so they never propagate into the
					// CtrlPoint's callback thread.
					_delegate.OnMRRemoved(device);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Implementation of the CtrlPointListener interface
	 * 
	 * @see com.ralbenor.upnp.ctrlpoint.CtrlPointListener#OnActionResponse(java.lang.Throwable,
	 *      com.ralbenor.upnp.device.Action, java.lang.Object)
	 */
	@Override
	public void OnActionResponse(Throwable ex, Action action, Object userData) {
		if (_delegate == null)
			return;
		String uuid = action.GetActionDesc().GetService().GetDevice().getUUID();
		String actionName = action.GetActionDesc().GetName();
		UPNPDevice mr = FindRenderer(uuid);
		// If the renderer was removed while the action was outstanding, any result is replaced by
		// a renderer-not-found error and the delegate receives a null mr. Because ex is then set,
		// the response handlers skip parsing.
		if (mr == null) {
			// MediaRenderer is no longer available.
			ex = new UPnPException(R.string.upnpRendererNotFound, new Object[] { uuid });
		} else if (ex == null && action.GetErrorCode() != 0)
			ex = new UPnPErrorResponseException(action.GetErrorCode(), action.GetError());

		// Names are matched case-insensitively. An action without a branch here produces no
		// delegate callback, so every new action method needs a matching branch.
		if (actionName.equalsIgnoreCase("GetCurrentTransportActions")) {
			OnGetCurrentTransportActionsResponse(ex, mr, action, userData);
		} else if (actionName.equalsIgnoreCase("GetDeviceCapabilities")) {
			OnGetDeviceCapabilitiesResponse(ex, mr, action, userData);
		} else if (actionName.equalsIgnoreCase("GetMediaInfo")) {
			OnGetMediaInfoResponse(ex, mr, action, userData);
		} else if (actionName.equalsIgnoreCase("GetPositionInfo")) {
			OnGetPositionInfoResponse(ex, mr, action, userData);
		} else if (actionName.equalsIgnoreCase("GetTransportInfo")) {
			OnGetTransportInfoResponse(ex, mr, action, userData);
		} else if (actionName.equalsIgnoreCase("GetTransportSettings")) {
			OnGetTransportSettingsResponse(ex, mr, action, userData);
		} else if (actionName.equalsIgnoreCase("Next")) {
			_delegate.OnNextResult(ex, mr, userData);
		} else if (actionName.equalsIgnoreCase("Pause")) {
			_delegate.OnPauseResult(ex, mr, userData);
		} else if (actionName.equalsIgnoreCase("Play")) {
			_delegate.OnPlayResult(ex, mr, userData);
		} else if (actionName.equalsIgnoreCase("Previous")) {
			_delegate.OnPreviousResult(ex, mr, userData);
		} else if (actionName.equalsIgnoreCase("Seek")) {
			_delegate.OnSeekResult(ex, mr, userData);
		} else if (actionName.equalsIgnoreCase("SetAVTransportURI") || actionName.equalsIgnoreCase("SetNextAVTransportURI")) {
			_delegate.OnSetAVTransportURIResult(ex, mr, userData);
		} else if (actionName.equalsIgnoreCase("SetPlayMode")) {
			_delegate.OnSetPlayModeResult(ex, mr, userData);
		} else if (actionName.equalsIgnoreCase("Stop")) {
			_delegate.OnStopResult(ex, mr, userData);
		} else if (actionName.equalsIgnoreCase("GetCurrentConnectionIDs")) {
			OnGetCurrentConnectionIDsResponse(ex, mr, action, userData);
		} else if (actionName.equalsIgnoreCase("GetCurrentConnectionInfo")) {
			OnGetCurrentConnectionInfoResponse(ex, mr, action, userData);
		} else if (actionName.equalsIgnoreCase("GetProtocolInfo")) {
			OnGetProtocolInfoResponse(ex, mr, action, userData);
		} else if (actionName.equalsIgnoreCase("SetMute")) {
			_delegate.OnSetMuteResult(ex, mr, userData);
		} else if (actionName.equalsIgnoreCase("GetMute")) {
			OnGetMuteResponse(ex, mr, action, userData);
		} else if (actionName.equalsIgnoreCase("SetVolume")) {
			_delegate.OnSetVolumeResult(ex, mr, userData);
		} else if (actionName.equalsIgnoreCase("GetVolume")) {
			OnGetVolumeResponse(ex, mr, action, userData);
		}

	}

	/**
	 * 
	 * Implementation of the CtrlPointListener interface
	 * 
	 * @see com.ralbenor.upnp.ctrlpoint.CtrlPointListener#OnEventNotify(com.ralbenor.upnp.device.Service,
	 *      java.util.List)
	 */
	@Override
	public void OnEventNotify(Service service, List<StateVariable> stateVars) {
		if (_delegate == null)
			return;

		String deviceClass = service.GetDevice().getDeviceClass();
		if (!deviceClass.startsWith("urn:schemas-upnp-org:device:MediaRenderer"))
			// Not interested in devices that are not MediaRenderers
			return;

		// Check if we still have the MediaRenderer in our collection
		UPNPDevice mr = FindRenderer(service.GetDevice().getUUID());
		if (mr == null)
			return;

		_delegate.OnMRStateVariablesChanged(service, stateVars);
	}

	/**
	 * Get the current transport Actions
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param userData
	 * @throws UPnPException
	 */
	public final void GetCurrentTransportActions(UPNPDevice mediaRenderer, int instanceID, Object userData) throws UPnPException {
		_invokeAVTransportAction("GetCurrentTransportActions", mediaRenderer, instanceID, userData);
	}

	/**
	 * Get the device's capabilities
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param userData
	 * @throws UPnPException
	 */
	public final void GetDeviceCapabilities(UPNPDevice mediaRenderer, int instanceID, Object userData) throws UPnPException {
		_invokeAVTransportAction("GetDeviceCapabilities", mediaRenderer, instanceID, userData);
	}

	/**
	 * Get the media info
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param userData
	 * @throws UPnPException
	 */
	public final void GetMediaInfo(UPNPDevice mediaRenderer, int instanceID, Object userData) throws UPnPException {
		_invokeAVTransportAction("GetMediaInfo", mediaRenderer, instanceID, userData);
	}

	/**
	 * Get the position info
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param userData
	 * @throws UPnPException
	 */
	public final void GetPositionInfo(UPNPDevice mediaRenderer, int instanceID, Object userData) throws UPnPException {
		_invokeAVTransportAction("GetPositionInfo", mediaRenderer, instanceID, userData);
	}

	/**
	 * Get the transport info
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param userData
	 * @throws UPnPException
	 */
	public final void GetTransportInfo(UPNPDevice mediaRenderer, int instanceID, Object userData) throws UPnPException {
		_invokeAVTransportAction("GetTransportInfo", mediaRenderer, instanceID, userData);
	}

	/**
	 * Get the transport settings
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param userData
	 * @throws UPnPException
	 */
	public final void GetTransportSettings(UPNPDevice mediaRenderer, int instanceID, Object userData) throws UPnPException {
		_invokeAVTransportAction("GetTransportSettings", mediaRenderer, instanceID, userData);
	}

	/**
	 * Go to the next track
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param userData
	 * @throws UPnPException
	 */
	public final void Next(UPNPDevice mediaRenderer, int instanceID, Object userData) throws UPnPException {
		_invokeAVTransportAction("Next", mediaRenderer, instanceID, userData);
	}

	/**
	 * Pause
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param userData
	 * @throws UPnPException
	 */
	public final void Pause(UPNPDevice mediaRenderer, int instanceID, Object userData) throws UPnPException {
		_invokeAVTransportAction("Pause", mediaRenderer, instanceID, userData);
	}

	/**
	 * Plays
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param speed
	 * @param userData
	 * @throws UPnPException
	 */
	public final void Play(UPNPDevice mediaRenderer, int instanceID, String speed, Object userData) throws UPnPException {
		_invokeAVTransportAction("Play", new String[] { "Speed", speed }, mediaRenderer, instanceID, userData);
	}

	/**
	 * Go to the previous track
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param userData
	 * @throws UPnPException
	 */
	public final void Previous(UPNPDevice mediaRenderer, int instanceID, Object userData) throws UPnPException {
		_invokeAVTransportAction("Previous", mediaRenderer, instanceID, userData);
	}

	/**
	 * Seek to a position
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param unit
	 * @param target
	 * @param userData
	 * @throws UPnPException
	 */
	public final void Seek(UPNPDevice mediaRenderer, int instanceID, String unit, String target, Object userData) throws UPnPException {
		_invokeAVTransportAction("Seek", new String[] { "Unit", unit, "Target", target }, mediaRenderer, instanceID, userData);
	}

	/**
	 * Determines whether to use SetAVTransportURI or SetNextAVTransportURI
	 * @param mediaRenderer
	 * @return boolean true (Action exists) | false
	 */
	public final boolean CanSetNextAVTransportURI(UPNPDevice mediaRenderer) {
		// This returns false for a null renderer and for a renderer whose AVTransport:1
		// description lacks SetNextAVTransportURI.
		return mediaRenderer != null && _ctrlPoint.FindActionDesc(mediaRenderer, "urn:schemas-upnp-org:service:AVTransport:1", "SetNextAVTransportURI") != null;
	}
	
	/**
	 * Set the media URI
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param uri
	 * @param userData
	 * @param metadata
	 * @throws UPnPException
	 */
	public final void SetAVTransportURI(UPNPDevice mediaRenderer, int instanceID, String uri, String metaData, Object userData) throws UPnPException {
		_invokeAVTransportAction("SetAVTransportURI", new String[] { "CurrentURI", uri, "CurrentURIMetaData", metaData }, mediaRenderer, instanceID, userData);
	}

	/**
	 * Set the next URI to be played
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param uri
	 * @param userData
	 * @param metadata
	 * @throws UPnPException
	 */

	public final void SetNextAVTransportURI(UPNPDevice mediaRenderer, int instanceID, String uri, String metaData, Object userData) throws UPnPException {
		_invokeAVTransportAction("SetNextAVTransportURI", new String[] { "NextURI", uri, "NextURIMetaData", metaData }, mediaRenderer, instanceID, userData);
	}

	/**
	 * Set the play mode
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param userData
	 * @param playMode
	 * @throws UPnPException
	 */
	public final void SetPlayMode(UPNPDevice mediaRenderer, int instanceID, String playMode, Object userData) throws UPnPException {
		_invokeAVTransportAction("SetPlayMode", new String[] { "NewPlayMode", playMode }, mediaRenderer, instanceID, userData);
	}

	/**
	 * Stop the current track
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param userData
	 * @throws UPnPException
	 */
	public final void Stop(UPNPDevice mediaRenderer, int instanceID, Object userData) throws UPnPException {
		_invokeAVTransportAction("Stop", mediaRenderer, instanceID, userData);
	}

	/**
	 * Get the current connection IDs. This is part of the
	 * ConnectionManager service.
	 * 
	 * @param mediaRenderer
	 * @param userData
	 * @throws UPnPException
	 */
	public final void GetCurrentConnectionIDs(UPNPDevice mediaRenderer, Object userData) throws UPnPException {
		_invokeConnMgrAction("GetCurrentConnectionIDs", mediaRenderer, userData);
	}

	/**
	 * Get the connections informations
	 * 
	 * @param mediaRenderer
	 * @param connectionID
	 * @param userData
	 * @throws UPnPException
	 */
	public final void GetCurrentConnectionInfo(UPNPDevice mediaRenderer, int connectionID, Object userData) throws UPnPException {
		// The connection ID is sent as a decimal string.
		_invokeConnMgrAction("GetCurrentConnectionInfo", new String[] { "ConnectionID", Integer.toString(connectionID) }, mediaRenderer, userData);
	}

	/**
	 * Get the protocol informations
	 * 
	 * @param mediaRenderer
	 * @param userData
	 * @throws UPnPException
	 */
	public final void GetProtocolInfo(UPNPDevice mediaRenderer, Object userData) throws UPnPException {
		_invokeConnMgrAction("GetProtocolInfo", mediaRenderer, userData);
	}

	/**
	 * Set the mute on/off
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param channel
	 * @param mute
	 * @param userData
	 * @throws UPnPException
	 */
	public final void SetMute(UPNPDevice mediaRenderer, int instanceID, String channel, boolean mute, Object userData) throws UPnPException {
		// The boolean is sent as "1" or "0".
		_invokeRenderingAction("SetMute", new String[] { "Channel", channel, "DesiredMute", mute ? "1" : "0" }, mediaRenderer, instanceID, userData);
	}

	/**
	 * Get the mute state
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param channel
	 * @param userData
	 * @throws UPnPException
	 */
	public final void GetMute(UPNPDevice mediaRenderer, int instanceID, String channel, Object userData) throws UPnPException {
		_invokeRenderingAction("GetMute", new String[] { "Channel", channel }, mediaRenderer, instanceID, userData);
	}

	/**
	 * Set the volume
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param channel
	 * @param volume
	 * @param userData
	 * @throws UPnPException
	 */
	public final void SetVolume(UPNPDevice mediaRenderer, int instanceID, String channel, int volume, Object userData) throws UPnPException {
		_invokeRenderingAction("SetVolume", new String[] { "Channel", channel, "DesiredVolume", Integer.toString(volume) }, mediaRenderer, instanceID, userData);
	}

	/**
	 * Get the volume
	 * 
	 * @param mediaRenderer
	 * @param instanceID
	 * @param channel
	 * @param userData
	 * @throws UPnPException
	 */
	public final void GetVolume(UPNPDevice mediaRenderer, int instanceID, String channel, Object userData) throws UPnPException {
		_invokeRenderingAction("GetVolume", new String[] { "Channel", channel }, mediaRenderer, instanceID, userData);
	}

	/**
	 * Gets the sink protocol info for the specified media renderer.
	 * These are the protocols supported.
	 * 
	 * @param mrUUID the UUID of the Media Renderer
	 * @return the list of supported sink protocol info strings
	 */
	public String[] GetProtocolInfoSink(String mrUUID) {
		// Find properties of interest
		String sinkProtocolInfo = GetServiceStateVariable(mrUUID, "urn:schemas-upnp-org:service:ConnectionManager:*", "SinkProtocolInfo");
		if (sinkProtocolInfo == null)
			return null;

		// Pattern.quote makes the comma literal. Entries are not trimmed here, unlike _parseCSV.
		// For example, "http-get:*:audio/mpeg:*,http-get:*:audio/flac:*" gives two entries.
		String[] sinks = sinkProtocolInfo.split(Pattern.quote(","));
		return sinks;
	}

	/**
	 * Get the transport state
	 * 
	 * @param udn
	 * @return a String representing the transport state
	 */
	public String GetTransportState(String udn) {
		// Find properties of interest
		return GetServiceStateVariable(udn, "urn:schemas-upnp-org:service:AVTransport:*", "TransportState");
	}

	/**
	 * Get the volume
	 * 
	 * @param udn
	 * @return an int representing the volume
	 */
	public int GetVolumeState(String udn) {
		// Find properties of interest
		return StringUtils.parseInt(GetServiceStateVariable(udn, "urn:schemas-upnp-org:service:RenderingControl:*", "Volume"), 0);
	}

	/**
	 * Get the renderers
	 * 
	 * @return a non-null, but potentially empty, array of UPnP MediaRenderer
	 *         devices
	 */
	public UPNPDevice[] GetRenderers() {
		// The size is read under the same lock as toArray, so the array always matches the map.
		synchronized (_mediaRenderers) {
			UPNPDevice[] mediaRenders = new UPNPDevice[_mediaRenderers.size()];
			return _mediaRenderers.values().toArray(mediaRenders);
		}
	}

	/**
	 * Find a renderer from its UUID
	 * 
	 * @param deviceUUID
	 * @return the UPNPDevice of interest
	 */
	public UPNPDevice FindRenderer(String deviceUUID) {
		synchronized (_mediaRenderers) {
			// Returns null for a UUID that is not stored.
			return (_mediaRenderers.get(deviceUUID));
		}
	}

	/**
	 * Search the specified ProtocolInfo as a set of friendly info
	 * strings for an explicit match.
	 * @param friendlyInfo a String array containing the various protocols to be searched
	 * @param info the ProtocolInfo to be used as the search argument
	 * @return true if found
	 */
	public boolean FindMatchingProtocolInfo(String[] friendlyInfo, ProtocolInfo info) {
		for (String s : friendlyInfo) {
			// Each sink string is parsed again on every call, and the first match returns true. An
			// empty friendlyInfo returns false.
			ProtocolInfo pi = new ProtocolInfo(s);
			if (pi.Match(info))
				return true;
		}
		return false;
	}

	/**
	 * Iterates through a given MediaObject's list of resources('url' locations)
	 * and returns the first index that matches this MR's support protocols. The
	 * provided media object may contain multiple urls of various encoded types,
	 * for example: mp3, flac, and wma. In this case, we want to know the best
	 * one that this MR supports.
	 * 
	 * @param mr
	 *            The target media renderer
	 * @param mo
	 *            The container with multiple urls for the associated media
	 *            object
	 * @return The first integer index of a matching protocol, or -1
	 */
	public int FindBestResource(UPNPDevice mr, MediaObject mo) {
		// This returns -1 when the renderer has no SinkProtocolInfo or no resource matches.
		// Resources are tried in list order, so the earliest match wins. For example, with
		// resources [wma, mp3, flac] and a sink that accepts mp3 and flac, the result is 1.
		int found = -1;
		String[] renderProtocols = GetProtocolInfoSink(mr.getUUID());
		if (renderProtocols != null) {
			int cnt = 0;
			for (MediaItemResource res : mo._resources) {
				if (FindMatchingProtocolInfo(renderProtocols, res._protocolInfo)) {
					found = cnt;
					break;
				}
				cnt++;
			}
		}
		return found;
	}

	/**
	 * Single method of invoking an AVTransport Action on the MediaRenderer
	 * device.
	 * 
	 * @param actionName
	 * @param mediaRenderer
	 * @param instanceID
	 * @param userData
	 * @throws UPnPException
	 */
	private void _invokeAVTransportAction(String actionName, UPNPDevice mediaRenderer, int instanceID, Object userData) throws UPnPException {
		_invokeAVTransportAction(actionName, NO_PARAMS, mediaRenderer, instanceID, userData);
	}

	/**
	 * Single method of invoking an AVTransport Action with parameters on the
	 * MediaRenderer device.
	 * 
	 * @param actionName
	 * @param mediaRenderer
	 * @param params
	 * @param instanceID
	 * @param userData
	 * @throws UPnPException
	 */
	private void _invokeAVTransportAction(String actionName, String[] params, UPNPDevice mediaRenderer, int instanceID, Object userData) throws UPnPException {
		// This calls the overload that prepends InstanceID before the caller's pairs.
		_invokeNamedAction("urn:schemas-upnp-org:service:AVTransport:1", actionName, params, mediaRenderer, instanceID, userData);
	}

	/**
	 * Single method of invoking an ConnectionManager Action on the
	 * MediaRenderer device that does not require the InstanceID argument.
	 * 
	 * @param actionName
	 * @param mediaRenderer
	 * @param userData
	 * @throws UPnPException
	 */
	private void _invokeConnMgrAction(String actionName, UPNPDevice mediaRenderer, Object userData) throws UPnPException {
		_invokeConnMgrAction(actionName, NO_PARAMS, mediaRenderer, userData);
	}

	/**
	 * Single method of invoking an ConnectionManager Action on the
	 * MediaRenderer device that does not require the InstanceID argument.
	 * 
	 * @param actionName
	 * @param mediaRenderer
	 * @param params
	 * @param userData
	 * @throws UPnPException
	 */
	private void _invokeConnMgrAction(String actionName, String[] params, UPNPDevice mediaRenderer, Object userData) throws UPnPException {
		// This five-argument overload adds no InstanceID, because ConnectionManager actions take
		// none.
		_invokeNamedAction("urn:schemas-upnp-org:service:ConnectionManager:1", actionName, params, mediaRenderer, userData);
	}

	/**
	 * Single method of invoking an RenderingControl Action on the MediaRenderer
	 * device.
	 * 
	 * @param actionName
	 * @param mediaRenderer
	 * @param params,
	 *            String[] expects 'key','value' pairs
	 * @param instanceID
	 * @param userData
	 * @throws UPnPException
	 */
	private void _invokeRenderingAction(String actionName, String[] params, UPNPDevice mediaRenderer, int instanceID, Object userData) throws UPnPException {
		_invokeNamedAction("urn:schemas-upnp-org:service:RenderingControl:1", actionName, params, mediaRenderer, instanceID, userData);
	}


	/**
	 * Prepends the InstanceID argument to the parameters and invokes the action.
	 */
	private void _invokeNamedAction(String serviceName, String actionName, String[] params, UPNPDevice mediaRenderer, int instanceID, Object userData) throws UPnPException {
		// InstanceID is placed ahead of the caller's pairs. For example, Play with speed "1" and
		// instanceID 0 yields {"InstanceID", "0", "Speed", "1"}.
		String[] defParams = new String[params.length + 2];
		System.arraycopy(params, 0, defParams, 2, params.length);
		defParams[0] = "InstanceID";
		defParams[1] = Integer.toString(instanceID);
		_invokeNamedAction(serviceName, actionName, defParams, mediaRenderer, userData);

	}
	
	/**
	 * Generic service based action invocation method.
	 * 
	 * @param serviceName
	 *            The advertised service name e.g.
	 *            urn:schemas-upnp-org:service:RenderingControl:1
	 * @param actionName
	 *            The action to invoke as associated with the service name e.g.
	 *            GetMute
	 * @param params
	 *            The action's parameters
	 * @param mr
	 *            The MediaRenderer object needed to get the target
	 * @param userData
	 *            A client supplied object which will perpetuate back to the
	 *            callback
	 * @throws UPnPException
	 *             if anything goes wrong
	 */
	private void _invokeNamedAction(String serviceName, String actionName, String[] params, UPNPDevice mediaRenderer, Object userData) throws UPnPException {
		// Arguments are flat key/value pairs, so the length must be even. NO_PARAMS (length 0)
		// passes. An odd length throws the unchecked IllegalArgumentException, not UPnPException.
		if (params == null || params.length % 2 != 0)
			throw new IllegalArgumentException("MediaController.InvokeNamedAction: params must be pairs of strings");

		Action action = _ctrlPoint.CreateAction(mediaRenderer, serviceName, actionName);
		for (int x = 0; x < params.length; x += 2) {
			// The first argument the action rejects aborts the call, and the action is never
			// invoked.
			if (!action.SetArgumentValue(params[x], params[x + 1]))
				throw new UPnPException(R.string.upnpRendererInvalidArgValue, new Object[] { actionName, params[x], params[x + 1] });
		}
		// The result is reported later through OnActionResponse, which passes userData on to the
		// delegate callback.
		_ctrlPoint.InvokeAction(action, userData);
	}

	/**
	 * Returns the current state variable value.
	 * 
	 * @param udn
	 *            The device's unique device name
	 * @param serviceName
	 * 			  The service type to look up
	 * @param varName
	 *            The variable state name of interest
	 * @return the state variable's value or null
	 */
	private String GetServiceStateVariable(String udn, String serviceName, String varName) {
		// Any failure returns null: an unknown UUID, a missing service, or an exception while
		// reading. connMgr holds whichever service serviceName selects.
		String value = null;
		try {
			// Find properties of interest
			UPNPDevice mr = FindRenderer(udn);
			if (mr != null) {
				Service connMgr = mr.FindServiceByType(serviceName);
				if (connMgr != null)
					value = connMgr.GetStateVariableValue(varName);
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Every response handler follows the same rule. If ex is already set, nothing is parsed and
	 * the delegate gets a null result. Any exception thrown while parsing becomes the ex passed
	 * on. The result object is published only after all fields are read, so the delegate never
	 * sees a partly filled one.
	 */
	private void OnGetCurrentTransportActionsResponse(Throwable ex, UPNPDevice mr, Action action, Object userData) {
		ArrayList<String> actions = null;
		if (ex == null) {
			try {
				String actionsStr = action.GetStringArgumentValue("Actions");
				actions = new ArrayList<String>();
				_parseCSV(actionsStr, actions);
			} catch (Exception e) {
				ex = e;
			}
		}
		_delegate.OnGetCurrentTransportActionsResult(ex, mr, actions, userData);
	}

	private void OnGetDeviceCapabilitiesResponse(Throwable ex, UPNPDevice mr, Action action, Object userData) {
		DeviceCapabilities devCaps = null;
		if (ex == null) {
			try {
				DeviceCapabilities caps = new DeviceCapabilities();
				String casted = action.GetStringArgumentValue("PlayMedia");
				_parseCSV(casted, caps.playMedia);

				casted = action.GetStringArgumentValue("RecMedia");
				_parseCSV(casted, caps.recMedia);

				casted = action.GetStringArgumentValue("RecQualityModes");
				_parseCSV(casted, caps.recQualityModes);
				devCaps = caps;
			} catch (Exception e) {
				ex = e;
			}
		}
		_delegate.OnGetDeviceCapabilitiesResult(ex, mr, devCaps, userData);
	}

	private void OnGetMediaInfoResponse(Throwable ex, UPNPDevice mr, Action action, Object userData) {
		MediaInfo mediaInfo = null;
		if (ex == null) {
			try {
				MediaInfo info = new MediaInfo();
				info.numTracks = action.GetIntegerArgumentValue("NrTracks");
				String durStr = action.GetStringArgumentValue("MediaDuration");
				// This check is case-insensitive. NOT_IMPLEMENTED gives a duration of 0, while a
				// value that parses to a negative number fails the whole response.
				if ("NOT_IMPLEMENTED".equalsIgnoreCase(durStr))
					info.mediaDuration = 0;
				else {
					info.mediaDuration = Didl.ParseTimeStamp(durStr);
					if (info.mediaDuration < 0) {
						throw new UPnPException(R.string.upnpDidlInvalidFormat);
					}
				}
				info.curURI = action.GetStringArgumentValue("CurrentURI");
				info.curMetadata = action.GetStringArgumentValue("CurrentURIMetaData");
				info.nextURI = action.GetStringArgumentValue("NextURI");
				info.nextMetadata = action.GetStringArgumentValue("NextURIMetaData");
				info.playMedium = action.GetStringArgumentValue("PlayMedium");
				info.recMedium = action.GetStringArgumentValue("RecordMedium");
				info.writeStatus = action.GetStringArgumentValue("WriteStatus");
				mediaInfo = info;
			} catch (Exception e) {
				ex = e;
			}
		}
		_delegate.OnGetMediaInfoResult(ex, mr, mediaInfo, userData);
	}

	private void OnGetPositionInfoResponse(Throwable ex, UPNPDevice mr, Action action, Object userData) {
		PositionInfo posInfo = null;
		if (ex == null) {
			try {
				PositionInfo info = new PositionInfo();
				info.track = action.GetIntegerArgumentValue("Track");
				// Unlike MediaDuration, a negative TrackDuration is clamped to 0 rather than
				// failing the response.
				info.trackDuration = Didl.ParseTimeStamp(action.GetStringArgumentValue("TrackDuration"));
				// Clamp an invalid (negative) duration to zero
				if (info.trackDuration < 0)
					info.trackDuration = 0;
				info.trackMetadata = action.GetStringArgumentValue("TrackMetaData");
				info.trackURI = action.GetStringArgumentValue("TrackURI");
				String relTime = action.GetStringArgumentValue("RelTime");
				// Here -1 marks the time as unavailable. The match is case-sensitive, unlike
				// MediaDuration, and a null value throws, failing the response.
				if (relTime.equals("NOT_IMPLEMENTED"))
					info.relTime = -1;
				else
					info.relTime = Didl.ParseTimeStamp(relTime);
				String absTime = action.GetStringArgumentValue("AbsTime");
				if (absTime.equals("NOT_IMPLEMENTED"))
					info.absTime = -1;
				else
					info.absTime = Didl.ParseTimeStamp(absTime);
				info.relCount = action.GetIntegerArgumentValue("RelCount");
				info.absCount = action.GetIntegerArgumentValue("AbsCount");
				posInfo = info;
			} catch (Exception e) {
				ex = e;
			}
		}
		_delegate.OnGetPositionInfoResult(ex, mr, posInfo, userData);
	}

	private void OnGetTransportInfoResponse(Throwable ex, UPNPDevice mr, Action action, Object userData) {
		TransportInfo transInfo = null;
		if (ex == null) {
			try {
				TransportInfo info = new TransportInfo();
				info.curTransportState = action.GetStringArgumentValue("CurrentTransportState");
				info.curTransportStatus = action.GetStringArgumentValue("CurrentTransportStatus");
				info.curSpeed = action.GetStringArgumentValue("CurrentSpeed");
				transInfo = info;
			} catch (Exception e) {
				ex = e;
			}
		}
		_delegate.OnGetTransportInfoResult(ex, mr, transInfo, userData);
	}

	private void OnGetTransportSettingsResponse(Throwable ex, UPNPDevice mr, Action action, Object userData) {
		TransportSettings settings = null;
		if (ex == null) {
			try {
				TransportSettings parsed = new TransportSettings();
				parsed.playMode = action.GetStringArgumentValue("PlayMode");
				parsed.recQualityMode = action.GetStringArgumentValue("RecQualityMode");
				settings = parsed;
			} catch (Exception e) {
				ex = e;
			}
		}
		_delegate.OnGetTransportSettingsResult(ex, mr, settings, userData);
	}

	private void OnGetCurrentConnectionIDsResponse(Throwable ex, UPNPDevice mr, Action action, Object userData) {
		ArrayList<String> connIDs = null;
		if (ex == null) {
			try {
				ArrayList<String> ids = new ArrayList<String>();
				String value = action.GetStringArgumentValue("ConnectionIDs");
				_parseCSV(value, ids);
				connIDs = ids;
			} catch (Exception e) {
				ex = e;
			}
		}
		_delegate.OnGetCurrentConnectionIDsResult(ex, mr, connIDs, userData);
	}

	private void OnGetCurrentConnectionInfoResponse(Throwable ex, UPNPDevice mr, Action action, Object userData) {
		ConnectionInfo connInfo = null;
		if (ex == null) {
			try {
				ConnectionInfo info = new ConnectionInfo();
				info.rcsId = action.GetIntegerArgumentValue("RcsID");
				info.avTransportId = action.GetIntegerArgumentValue("AVTransportID");
				info.protocolInfo = action.GetStringArgumentValue("ProtocolInfo");
				info.peerConnectionMgr = action.GetStringArgumentValue("PeerConnectionManager");
				info.peerConnectionId = action.GetIntegerArgumentValue("PeerConnectionID");
				info.direction = action.GetStringArgumentValue("Direction");
				info.status = action.GetStringArgumentValue("Status");
				connInfo = info;
			} catch (Exception e) {
				ex = e;
			}
		}
		_delegate.OnGetCurrentConnectionInfoResult(ex, mr, connInfo, userData);
	}

	private void OnGetProtocolInfoResponse(Throwable ex, UPNPDevice mr, Action action, Object userData) {
		ArrayList<String> sources = null;
		ArrayList<String> sinks = null;
		if (ex == null) {
			try {
				ArrayList<String> sourceList = new ArrayList<String>();
				_parseCSV(action.GetStringArgumentValue("Source"), sourceList);
				ArrayList<String> sinkList = new ArrayList<String>();
				_parseCSV(action.GetStringArgumentValue("Sink"), sinkList);
				sources = sourceList;
				sinks = sinkList;
			} catch (Exception e) {
				ex = e;
			}
		}
		_delegate.OnGetProtocolInfoResult(ex, mr, sources, sinks, userData);
	}

	private void OnGetMuteResponse(Throwable ex, UPNPDevice mr, Action action, Object userData) {
		// These defaults reach the delegate when ex is set. channel is assigned only after both
		// values are read, so a parse failure leaves it empty.
		String channel = "";
		boolean current = false;
		if (ex == null) {
			try {
				String channelValue = action.GetStringArgumentValue("Channel");
				String currentMute = action.GetStringArgumentValue("CurrentMute");
				current = Service.IsTrue(currentMute);
				channel = channelValue;
			} catch (Exception e) {
				ex = e;
				current = false;
			}
		}
		_delegate.OnGetMuteResult(ex, mr, channel, current, userData);
	}

	private void OnGetVolumeResponse(Throwable ex, UPNPDevice mr, Action action, Object userData) {
		String channel = "";
		// These defaults reach the delegate when ex is set. channel is assigned only after the
		// volume is read, so a parse failure leaves it empty.
		int current = 0;
		if (ex == null) {
			try {
				String channelValue = action.GetStringArgumentValue("Channel");
				current = action.GetIntegerArgumentValue("CurrentVolume");
				channel = channelValue;
			} catch (Exception e) {
				ex = e;
				current = 0;
			}
		}
		_delegate.OnGetVolumeResult(ex, mr, channel, current, userData);
	}

	/**
	 * Each token is trimmed: "a, b ,c" gives ["a", "b", "c"]. An empty string gives one empty
	 * entry, and String.split drops trailing empty tokens. A null input throws
	 * NullPointerException, which the calling handlers report as ex.
	 */
	private static void _parseCSV(String in, List<String> out) {
		String[] toks = in.split(",");
		for (String tok : toks) {
			out.add(tok.trim());
		}
	}
}

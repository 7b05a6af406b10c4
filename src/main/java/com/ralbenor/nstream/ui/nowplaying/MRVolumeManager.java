/*
 * Keeps one MRAudioState per multiroom client id, created on demand when the UI registers a
 * listener, and drives all of them. start launches a background task that, every 200 ms, walks the
 * discovered devices and, for each device with a state, clears expired waits, sends initial
 * queries and pushes pending changes. Device feedback arrives two ways: UPnP notifications from
 * NotificationCentre, matched to a state by UUID and host, and change callbacks from each Leo
 * device's LEVELS object, tracked per client id. stop undoes these registrations and ends the
 * task.
 */
package com.ralbenor.nstream.ui.nowplaying;

import com.ralbenor.MultiroomClient;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.DeviceInfo;
import com.ralbenor.leo.LeoLevels;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.threading.TaskManager;
import com.ralbenor.threading.ThreadTask;
import com.ralbenor.upnp.device.StateVariable;
import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.upnp.service.PlatinumLibNotification;
import com.ralbenor.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class MRVolumeManager implements NotificationCentre.NotificationReceiver, LeoRootObject.OnSSEResult<LeoLevels> {

	private static final String TAG = "MRVolumeManager";  //$NON-NLS-1$

	private static final int POLL_CYCLE_INTERVAL = 200;

	private Map<String, MRAudioState> _audioStates = new HashMap<>();
	private Map<String, LeoLevels> _registeredForUpdates = new HashMap<>();
	private TaskManager _taskManager = new TaskManager();

	/**
	 * Creates and caches a state on first use; if the id resolves through its IP address to a Leo
	 * device, that device's levels are observed as well.
	 */
	MRAudioState getStateForMRId(String aMRId) {
		MRAudioState state;
		synchronized (this) {
			state = _audioStates.get(aMRId);
			if (state == null) {
				String ipAddress = MultiroomClient.Helper.ipAddressFromMRClientId(aMRId);
				Device device = DeviceManager.deviceManager().deviceForIPAddress(ipAddress);
				state = new MRAudioState();
				_audioStates.put(aMRId, state);

				if (device instanceof Leo) {
					_observeLeoDevice((Leo) device);
				}
			}
		}
		return state;
	}

	MRAudioState registerListener(String aMRId, MRVolumeFeedbackListener aListener) {
		MRAudioState state = getStateForMRId(aMRId);
		state.registerListener(aListener);
		return state;
	}

	void deregisterListener(MRAudioState state, MRVolumeFeedbackListener aListener) {
		state.deregisterListener(aListener);
	}

	final private static MRAudioState[] EMPTY_AUDIO_STATES = new MRAudioState[0];

	/**
	 * When sending ends, every state replays the device reports held back during it; the states
	 * are copied under the lock and notified outside it.
	 */
	public void setSending(boolean isSending) {
		MRAudioState.setSending(isSending);
		if (!isSending) {
			MRAudioState[] states;
			synchronized (this) {
				states = _audioStates.values().toArray(EMPTY_AUDIO_STATES);
			}
			for (MRAudioState state : states) {
				state.notifyReceivedChanges();
			}
		}
	}

	public void start() {
		try {
			// Stopping existing tasks first keeps repeated start calls to a single polling task.
			_taskManager.StopAllTasks();
			_taskManager.StartTask(new MultiFeedbackTask());
		} catch (Exception e) {
		}

		NotificationCentre notificationCentre = NotificationCentre.instance();

		notificationCentre.registerReceiver(this, PlatinumLibNotification.GET_MUTE);
		notificationCentre.registerReceiver(this, PlatinumLibNotification.GET_VOLUME);
		notificationCentre.registerReceiver(this, PlatinumLibNotification.MR_STATE_VARIABLE_CHANGED);
		notificationCentre.registerReceiver(this, PlatinumLibNotification.SET_VOLUME);

		notificationCentre.registerReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);
	}

	public void stop() {
		NotificationCentre notificationCentre = NotificationCentre.instance();

		notificationCentre.removeReceiver(this, PlatinumLibNotification.GET_MUTE);
		notificationCentre.removeReceiver(this, PlatinumLibNotification.GET_VOLUME);
		notificationCentre.removeReceiver(this, PlatinumLibNotification.MR_STATE_VARIABLE_CHANGED);
		notificationCentre.removeReceiver(this, PlatinumLibNotification.SET_VOLUME);

		notificationCentre.removeReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);

		// Detaches from every Leo levels object so no further result callbacks arrive.
		for (LeoLevels levels : _registeredForUpdates.values()) {
			levels.removeOnChangeListener(this);
		}
		_registeredForUpdates.clear();

		_taskManager.StopAllTasks();
	}

	private class MultiFeedbackTask extends ThreadTask {

		@Override
		public void DoRun() {
			boolean isRunning = true;

			try {
				while (isRunning) {
					List<Device> devices = DeviceManager.deviceManager().getDiscoveredDevices();
					// One timestamp per cycle is used for every device's timeout checks.
					long firstCycleTime = System.currentTimeMillis();
					for (Device device : devices) {
						MRAudioState state;
						synchronized (MRVolumeManager.this) {
							// Devices nobody has asked about have no state and are skipped.
							state = _audioStates.get(device.getMRClientIdentifier());
						}
						if (state != null) {
							state.clearExpiredTimeouts(firstCycleTime);
							state.sendInitialQueries(device);
							state.sendPendingChanges(device);
						}
						if (IsAborting(0)) {
							break;
						}
					}
					// Sleeps for the rest of the 200 ms cycle: a 50 ms cycle leaves 150 ms, and an
					// overrun is clamped to 0.
					int sleepTime = POLL_CYCLE_INTERVAL - (int)(System.currentTimeMillis() - firstCycleTime);
					if (sleepTime < 0) {
						sleepTime = 0;
					}
					if (IsAborting(sleepTime)) {
						isRunning = false;
					}
				}
			} catch (Throwable e) {
			}
		}

		@Override
		public void DoAbort() {
		}
	}

	@Override
	public void onReceive(NotificationCentre.Notification notification) {
		Object type = notification.getType();
		if (type instanceof PlatinumLibNotification) {
			switch ((PlatinumLibNotification) type) {
				case GET_MUTE:
					_gotMute(notification);
					break;

				case GET_VOLUME:
					_gotVolume(notification);
					break;

				case MR_STATE_VARIABLE_CHANGED:
					_stateVarsChanged(notification);
					break;

				case SET_VOLUME:
					_setVolumeResponse(notification);
					break;

				default:
					break;
			}
		} else if (DeviceManager.Notification.DISCOVERED_DEVICES.equals(type)) {
			_refreshLeoMonitoring();
		}
	}

	/**
	 * Leo change callback. The key is rebuilt from the product's udid and IP, and no state is
	 * created here, so only ids already requested receive updates; volume is truncated to int.
	 */
	@Override
	public void result(LeoLevels levels, JSONObject data, final Throwable error) {
		LeoProduct product = levels.getProductItem();

		String udid = product.SYSTEM.getUdid();
		String ipAddress = (udid == null) ? null : product.getIpAddress();

		MRAudioState audioState = (ipAddress == null) ? null : _audioStates.get(MultiroomClient.Helper.makeMRClientId(udid, ipAddress));

		if (audioState != null) {
			audioState.receivedMute(levels.isMute());
			audioState.receivedVolume((int) levels.getVolume());
		}
	}

	private void _stateVarsChanged(NotificationCentre.Notification notification) {
		PlatinumLibNotification.MRStateVarData stateVarData = (PlatinumLibNotification.MRStateVarData) notification.getUserInfo();

		MRAudioState state = _stateFromUPnPDevice(stateVarData.device);
		// Only RenderingControl events are read; variables from other services are ignored.
		if (state != null && "urn:schemas-upnp-org:service:RenderingControl:1".equals(stateVarData.service.GetServiceType())) { //$NON-NLS-1$
			for (StateVariable var : stateVarData.vars) {
				if ("Volume".equals(var.GetName())) { //$NON-NLS-1$
					// A Volume value that cannot be parsed counts as 0.
					state.receivedVolume(StringUtils.parseInt(var.GetValue(), 0));
				} else if ("Mute".equals(var.GetName())) { //$NON-NLS-1$
					// Any Mute value other than "0" means muted.
					state.receivedMute(!"0".equals(var.GetValue())); //$NON-NLS-1$
				}
			}
		}
	}

	private void _gotVolume(NotificationCentre.Notification notification) {
		PlatinumLibNotification.GetVolumeData volumeData = (PlatinumLibNotification.GetVolumeData) notification.getUserInfo();
		MRAudioState state = _stateFromUPnPDevice(volumeData.device);
		if (state != null) {
			state.receivedVolume(volumeData.volume);
		}
	}

	private void _setVolumeResponse(NotificationCentre.Notification notification) {
		PlatinumLibNotification.Data volumeData = (PlatinumLibNotification.Data) notification.getUserInfo();
		MRAudioState state = _stateFromUPnPDevice(volumeData.device);
		if (state != null) {
			// The Integer in userData is treated as the device volume; any other userData counts
			// as 0.
			state.receivedVolume((volumeData.userData instanceof Integer) ? (Integer)volumeData.userData : Integer.valueOf(0));
		}
	}

	private void _gotMute(NotificationCentre.Notification notification) {
		PlatinumLibNotification.GetMuteData muteData = (PlatinumLibNotification.GetMuteData) notification.getUserInfo();
		MRAudioState state = _stateFromUPnPDevice(muteData.device);
		if (state != null) {
			state.receivedMute(muteData.mute);
		}
	}

	/**
	 * Returns null when the device, its UUID or its host is missing, or when no state exists for
	 * the resulting id.
	 */
	private MRAudioState _stateFromUPnPDevice(UPNPDevice device) {
		String udid = (device == null) ? null : device.getUUID();
		String ipAddress = (udid == null) ? null : device.getHost();
		return (ipAddress == null) ? null : _audioStates.get(MultiroomClient.Helper.makeMRClientId(udid, ipAddress));
	}

	private void _refreshLeoMonitoring() {
		for (Device device : DeviceManager.deviceManager().getDiscoveredDevices()) {
			if (device instanceof Leo) {
				Leo leo = (Leo) device;
				// Only Leo devices with the LeoStreamer capability are observed.
				if (leo.getLeoProduct().getDeviceInfo().hasCapability(DeviceInfo.Capability.LeoStreamer)) {
					_observeLeoDevice(leo);
				}
			}
		}
	}

	/**
	 * Moves the listener to the product's new LEVELS object if it was replaced; if the object is
	 * the same, nothing changes.
	 */
	private void _observeLeoDevice(Leo leo) {
		String key = leo.getMRClientIdentifier();
		final LeoLevels levels = leo.getLeoProduct().LEVELS;
		LeoLevels current = _registeredForUpdates.get(key);

		if (current != null && current != levels) {
			current.removeOnChangeListener(this);
		}

		if (current != levels) {
			levels.addOnChangeListener(this);
			_registeredForUpdates.put(key, levels);

			// After subscribing, the levels are loaded once and, on success, passed through result
			// with an empty JSON object so the state gets initial values without waiting for a
			// change.
			levels.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
				@Override
				public void result(Boolean data, Throwable error) {
					if (error == null && data == Boolean.TRUE) {
						MRVolumeManager.this.result(levels, new JSONObject(), null);
					}
				}
			});
		}
	}
}

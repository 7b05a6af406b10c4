/*
 * Tracks one renderer's volume and mute and reconciles the values the user asked for with the
 * values the device reports. The UI calls sendVolume or sendMute to record a wanted value and
 * raise a changed flag. A polling thread calls clearExpiredTimeouts, sendInitialQueries and
 * sendPendingChanges, in that order, to push the value to the Device. Device reports arrive
 * through receivedVolume and receivedMute. While a send awaits confirmation, its expected-time
 * field is nonzero, the getters return the sent value, and device reports are held back from
 * listeners so the control does not jump back to a stale reading.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.os.Looper;

import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.device.Device;

public class MRAudioState {
	public static final String MASTER = "Master"; //$NON-NLS-1$

	/**
	 * Milliseconds a command or query has to be confirmed before the wait lapses and device
	 * reports count again.
	 */
	private static final int UPNP_COMMAND_TIMEOUT = 3000;

	private static final String TAG = "MRAudioState"; //$NON-NLS-1$

	private static final int MAX_VOLUME = 100;
	private static final int VOLUME_MULTIPLIER = 10;
	/**
	 * Minimum gap in milliseconds between volume sends, so dragging a slider yields at most about
	 * five commands a second.
	 */
	private static final int VOLUME_COMMAND_INTERVAL = 200;

	/**
	 * Shared by every instance; while true, device reports reach listeners only if initial queries
	 * remain.
	 */
	private static boolean g_sending;

	// Volumes are held as 0-1000 (device volume times VOLUME_MULTIPLIER); the device itself uses 0-100
	private int _sentVolume = -1;
	/**
	 * Stays -1 until the first device report; receivedVolume also seeds _sentVolume from that
	 * report.
	 */
	private int _receivedVolume = -1;
	/**
	 * Wall-clock time until which a volume confirmation is awaited; 0 means nothing is pending.
	 */
	private long _volumeExpectedTime;
	/**
	 * Earliest time the next volume command may go out; 0 means one may be sent now.
	 */
	private long _nextSendTime;
	private boolean _sentVolumeChanged;
	private boolean _receivedVolumeChanged;
	/**
	 * Query rounds still allowed; accepting any volume report sets this to 0.
	 */
	private int _remainingInitialQueries = 5;

	private long _nextInitialQueryTime;

	private boolean _sentMute;
	private boolean _receivedMute;
	private long _muteExpectedTime;
	private boolean _sentMuteChanged;
	private boolean _receivedMuteChanged;

	/**
	 * Replaced and never modified in place, so code can read the reference without the lock and
	 * iterate a stable snapshot.
	 */
	private MRVolumeFeedbackListener[] _listeners = new MRVolumeFeedbackListener[0];

	
	public static void setSending(boolean isSending) {
		g_sending = isSending;
	}

	/**
	 * Rounds half up to 0-100: (455+5)/10 gives 46, and 454 gives 45.
	 */
	public static int convertToDeviceVolume(final int value) {
		return (value + VOLUME_MULTIPLIER / 2) / VOLUME_MULTIPLIER;
	}

	/**
	 * Duplicates are ignored. A new listener is told the current volume and mute at once, outside
	 * the lock, and gets the sent values while a confirmation is pending.
	 */
	public void registerListener(MRVolumeFeedbackListener listener) {
		boolean found = false;
		synchronized (this) {
			int i = 0;
			int length = _listeners.length;
			while (!found && i < length) {
				if (_listeners[i] == listener) {
					found = true;
				} else {
					i++;
				}
			}
			if (!found) {
				final MRVolumeFeedbackListener[] listeners = new MRVolumeFeedbackListener[_listeners.length + 1];
				System.arraycopy(_listeners, 0, listeners, 0, _listeners.length);
				listeners[_listeners.length] = listener;
				_listeners = listeners;
			}
		}
		if (!found) {
			if (_volumeExpectedTime > 0) {
				listener.onVolumeChanged(_sentVolume);
			} else {
				listener.onVolumeChanged(_receivedVolume);
			}
			if (_muteExpectedTime > 0) {
				listener.onMuteChanged(_sentMute);
			} else {
				listener.onMuteChanged(_receivedMute);
			}
		}
	}

	public synchronized void deregisterListener(MRVolumeFeedbackListener listener) {
		int index = -1;
		for (int i = 0; index < 0 && i < _listeners.length; i++) {
			if (_listeners[i] == listener) {
				index = i;
			}
		}
		if (index >= 0) {
			// Copies around the removed slot: with three listeners and index 1, element 0 stays
			// where it is and element 2 moves to position 1.
			MRVolumeFeedbackListener[] listeners = new MRVolumeFeedbackListener[_listeners.length - 1];
			if (index > 0) {
				System.arraycopy(_listeners, 0, listeners, 0, index);
			}
			if (index < listeners.length) {
				System.arraycopy(_listeners, index + 1, listeners, index, listeners.length - index);
			}
			_listeners = listeners;
		}
	}

	public int getVolume() {
		// A pending unsent change or an unconfirmed send takes priority over the device report.
		if (_sentVolumeChanged || _volumeExpectedTime > 0) {
			return _sentVolume;
		}
		return _receivedVolume;
	}

	public boolean getMute() {
		if (_sentMuteChanged || _muteExpectedTime > 0) {
			return _sentMute;
		}
		return _receivedMute;
	}

	/**
	 * Clamps to 0..getMaxVolume(). The changed flag is raised only when the rounded device value
	 * differs, so moving from 452 to 454 (both round to 45) updates the local value without
	 * scheduling a command.
	 */
	public synchronized void sendVolume(int value) {
		if (value < 0) {
			value = 0;
		} else if (value > getMaxVolume()) {
			value = getMaxVolume();
		}
		if (value != _sentVolume) {
			if (convertToDeviceVolume(_sentVolume) != convertToDeviceVolume(value)) {
				_sentVolumeChanged = true;
				_volumeExpectedTime = 0;
			}
			_sentVolume = value;
		}
	}

	/**
	 * Listeners are snapshotted before the send and are told the clamped value, not the raw
	 * argument.
	 */
	public void sendVolumeWithFeedback(int value) {
		final MRVolumeFeedbackListener[] listeners = _listeners;

		sendVolume(value);

		int i = 0;
		int count = listeners.length;
		while (i < count) {
			listeners[i].onVolumeChanged(_sentVolume);
			i++;
		}
	}

	/**
	 * Clearing the expected time lets sendPendingChanges send the new mute even while an earlier
	 * one is unconfirmed.
	 */
	public synchronized void sendMute(boolean value) {
		_sentMute = value;
		_sentMuteChanged = true;
		_muteExpectedTime = 0;
	}

	public void sendMuteWithFeedback(boolean value) {
		final MRVolumeFeedbackListener[] listeners = _listeners;

		sendMute(value);

		int i = 0;
		int count = listeners.length;
		while (i < count) {
			listeners[i].onMuteChanged(value);
			i++;
		}
	}

	public void receivedVolume(int value) {
		int remainingInitialQueries = _remainingInitialQueries;
		synchronized (this) {
			// With no local value yet, the device reading becomes the starting sent value.
			if (_sentVolume == -1) {
				_volumeExpectedTime = 0;
				_sentVolume = value * VOLUME_MULTIPLIER;
			} else if (value == convertToDeviceVolume(_sentVolume)) {
				_volumeExpectedTime = 0;
			} else if (!_sentVolumeChanged && _volumeExpectedTime > 0) {
				_volumeExpectedTime = System.currentTimeMillis() + UPNP_COMMAND_TIMEOUT;
			}

			value *= VOLUME_MULTIPLIER;
			// While initial queries remain, even an unchanged reading is marked changed so
			// listeners receive it; accepting any reading ends the queries.
			if (value != _receivedVolume || _remainingInitialQueries > 0) {
				_receivedVolume = value;
				_receivedVolumeChanged = true;
				remainingInitialQueries = 0;
			}
		}

		// Runs before _remainingInitialQueries is updated, so the first reading reaches listeners
		// even while g_sending is set.
		notifyReceivedChanges();

		_remainingInitialQueries = remainingInitialQueries;
	}

	public void receivedMute(boolean isMute) {
		synchronized (this) {
			synchronized (this) {
				// A matching report confirms the sent mute; unlike volume, a mismatch does not
				// extend the wait.
				if (isMute == _sentMute) {
					_muteExpectedTime = 0;
				}
				if (isMute != _receivedMute) {
					_receivedMute = isMute;
					_receivedMuteChanged = true;
				}
			}
			notifyReceivedChanges();
		}
	}

	/**
	 * Each deadline at or before currentTime is reset to 0, which opens the matching send or query
	 * gate.
	 */
	public synchronized void clearExpiredTimeouts(long currentTime) {
		if ((currentTime >= _volumeExpectedTime) && (_volumeExpectedTime > 0)) {
			_volumeExpectedTime = 0;
		}
		if (currentTime >= _muteExpectedTime) {
			_muteExpectedTime = 0;
		}
		if (currentTime >= _nextSendTime) {
			_nextSendTime = 0;
		}
		if (currentTime >= _nextInitialQueryTime) {
			_nextInitialQueryTime = 0;
		}
	}

	public void sendInitialQueries(Device aDevice) {
		// Queries at most once per 3 seconds and never while a volume send awaits confirmation; if
		// either call throws, the round is not counted.
		if ((_remainingInitialQueries > 0) && (_nextInitialQueryTime == 0) && (_volumeExpectedTime == 0)) {
			try {
				aDevice.sendMRGetMute(this);
				aDevice.sendMRGetVolume(this);
				_remainingInitialQueries--;
				_nextInitialQueryTime = System.currentTimeMillis() + UPNP_COMMAND_TIMEOUT;
			} catch (Exception e) {
			}
		}
	}

	public void sendPendingChanges(Device aDevice) {
		// Unlocked precheck; the same conditions are evaluated again under the lock below.
		if ((_sentVolumeChanged && _volumeExpectedTime == 0 && _nextSendTime == 0) ||
			(_sentMuteChanged && _muteExpectedTime == 0)) {
			int volume;
			boolean sendVolume;
			boolean sendMute;
			boolean mute;
			long currentTime = System.currentTimeMillis();
			// A 30 second placeholder deadline blocks repeat sends and feedback while the command
			// is in flight; it is shortened to 3 seconds once the call returns.
			long expectedTime = currentTime + UPNP_COMMAND_TIMEOUT * 10;

			synchronized (this) {
				sendVolume = _sentVolumeChanged && _volumeExpectedTime == 0 && _nextSendTime == 0;
				volume = convertToDeviceVolume(_sentVolume);
				sendMute = _sentMuteChanged && _muteExpectedTime == 0;
				mute = _sentMute;
				if (sendVolume) {
					_sentVolumeChanged = false;
					// Once initial queries are done, a volume the device already reports is
					// dropped without sending.
					if (_remainingInitialQueries == 0 && volume == convertToDeviceVolume(_receivedVolume)) {
						sendVolume = false;
					} else {
						_volumeExpectedTime = expectedTime;
						_nextSendTime = currentTime + VOLUME_COMMAND_INTERVAL;
					}
				}

				if (sendMute) {
					_sentMuteChanged = false;
					_muteExpectedTime = expectedTime;
				}
			}

			if (sendVolume) {
				try {
					aDevice.sendMRSetVolume(this, volume);
					synchronized (this) {
						// A reply during the call may already have cleared the deadline, so the
						// wait restarts only if it is still pending.
						if (_volumeExpectedTime > 0) {
							_volumeExpectedTime = System.currentTimeMillis() + UPNP_COMMAND_TIMEOUT;
						}
					}
				} catch (Exception e) {
					// On failure the change is flagged again so the next poll cycle retries it.
					_sentVolumeChanged = true;
					_volumeExpectedTime = 0;
				}
			}

			if (sendMute) {
				try {
					aDevice.sendMRSetMute(this, mute);
					synchronized (this) {
						if (_muteExpectedTime > 0) {
							_muteExpectedTime = System.currentTimeMillis() + UPNP_COMMAND_TIMEOUT;
						}
					}
				} catch (Exception e) {
					_sentMuteChanged = true;
					_muteExpectedTime = 0;
				}
			}
		}
	}

	public void notifyReceivedChanges() {
		// Each report is delivered once, because its flag is cleared under the lock before
		// listeners are called.
		if (!g_sending || _remainingInitialQueries > 0) {
			if ((_receivedVolumeChanged && !_sentVolumeChanged && _volumeExpectedTime == 0) ||
			(_receivedMuteChanged && !_sentMuteChanged&& _muteExpectedTime == 0)) {
				// Listeners are called only on the main looper thread; from any other thread the
				// method posts itself there and returns.
				if (Looper.myLooper() != Looper.getMainLooper()) {
					NStreamApplication.post(NOTIFY_RECEIVED_CHANGES);
				} else {
					boolean sendVolume;
					int volume;
					boolean sendMute;
					boolean mute;

					final MRVolumeFeedbackListener[] listeners;
					synchronized (this) {
						listeners = _listeners;
						sendVolume = _receivedVolumeChanged && !_sentVolumeChanged && _volumeExpectedTime == 0;
						volume = _receivedVolume;
						sendMute = _receivedMuteChanged && !_sentMuteChanged && _muteExpectedTime == 0;
						mute = _receivedMute;
						if (sendVolume) {
							_receivedVolumeChanged = false;
						}
						if (sendMute) {
							_receivedMuteChanged = false;
						}
					}

					int i = 0;
					int count = listeners.length;
					while (i < count) {
						if (sendVolume) {
							listeners[i].onVolumeChanged(volume);
						}
						if (sendMute) {
							listeners[i].onMuteChanged(mute);
						}
						i++;
					}
				}
			}
		}
	}

	private final Runnable NOTIFY_RECEIVED_CHANGES = new Runnable() {
		@Override
		public void run() {
			notifyReceivedChanges();
		}
	};

	/**
	 * Scaled maximum: 100 * 10 = 1000.
	 */
	public int getMaxVolume() {
		return MAX_VOLUME * VOLUME_MULTIPLIER;
	}
}

/*
 * Drives the start sequence of a BridgeCO connection and then keeps it alive with pings.
 * startSequence sends the API version request, and three notification receivers registered in the
 * constructor chain the next steps. The API version reply sends a request for the app versions.
 * The versions reply stores them and may set a heartbeat timeout. The heartbeat reply ends the
 * sequence as successful and starts a five-second ping loop on a Handler. Each receiver ignores
 * notifications while the manager is stopped, and cleanup must be called to unregister them.
 */
package com.ralbenor.uniti;

import android.os.Handler;

import com.ralbenor.NotificationCentre;
import com.ralbenor.util.StringUtils;

import java.io.IOException;

/**
 * @summary Manager concerned with BridgeCO connection maintenance
 */
class BCManager {
    private static final String TAG = "BCManager";

    private UnitiConnectionManagerService _delegate;

    private boolean _stopped;

    /**
     * The no-argument Handler posts to the looper of the thread that constructs this manager, so
     * the pings run on that thread.
     */
    private Handler _handler = new Handler();

    private NotificationCentre.NotificationReceiver _receiverSetAPIVersion = new NotificationCentre.NotificationReceiver() {
        @Override
        public void onReceive(NotificationCentre.Notification notification) {
            if (_stopped) {
                return;
            }

            CommandDeviceGetBridgeCoVersion getVersionCommand = new CommandDeviceGetBridgeCoVersion(_delegate);
            executeCommand(getVersionCommand);
        }
    };

    private NotificationCentre.NotificationReceiver _receiverGotAppVersion = new NotificationCentre.NotificationReceiver() {
        @Override
        public void onReceive(NotificationCentre.Notification notification) {
            if (_stopped) {
                return;
            }
            Object userInfo = notification.getUserInfo();

            // Any other payload ends the start sequence as failed without storing any versions.
            if (!(userInfo instanceof BCMessageGetBridgeCoAppVersions)) {
                _delegate.BCStartSequenceEnded(false);
                return;
            }

            BCMessageGetBridgeCoAppVersions msg = (BCMessageGetBridgeCoAppVersions) userInfo;
            // All three version strings are required; a missing one is reported as a connection
            // error rather than as a failed start.
            if (msg.getAppVersion() == null || msg.getCneVersion() == null || msg.getBslVersion() == null) {
                connectionErrorInvalidVersion();
                return;
            }

            _delegate.setBridgecoAppVersion(msg.getAppVersion());
            _delegate.setBridgecoCneVersion(msg.getCneVersion());
            _delegate.setBridgecoBslVersion(msg.getBslVersion());

            // Versions below 10000 or above 10722 get a heartbeat timeout; playlists are marked
            // supported below 10000 and from 12290 onwards
            if (StringUtils.parseInt(_delegate.getBridgecoAppVersion(), 0) < 10000) {
                CommandDeviceSetHeartbeatTimeout setHeartbeatCommand = new CommandDeviceSetHeartbeatTimeout(_delegate, 10);
                executeCommand(setHeartbeatCommand);
                _delegate.setPlaylistsSupported(true);
            } else if (StringUtils.parseInt(_delegate.getBridgecoAppVersion(), 0) > StringUtils.parseInt("10722", Integer.MAX_VALUE)) {
                CommandDeviceSetHeartbeatTimeout setHeartbeatCommand = new CommandDeviceSetHeartbeatTimeout(_delegate, 10);
                executeCommand(setHeartbeatCommand);
                _delegate.setPlaylistsSupported(false);
                if(StringUtils.parseInt(_delegate.getBridgecoAppVersion(), 0) >= StringUtils.parseInt("12290", Integer.MAX_VALUE)) {
                    _delegate.setPlaylistsSupported(true);
                }
            } else {
                // Versions from 10000 to 10722, for example 10500, send no heartbeat command and
                // end the start sequence as failed.
                _delegate.BCStartSequenceEnded(false);
            }


        }
    };

    private NotificationCentre.NotificationReceiver _receiverGotSetHeartbeat = new NotificationCentre.NotificationReceiver() {
        @Override
        public void onReceive(NotificationCentre.Notification notification) {
            if (_stopped) {
                return;
            }
            // Only after the heartbeat timeout reply does the sequence succeed and pinging begin.
            endStartSeq();
        }
    };

    public BCManager(UnitiConnectionManagerService delegate) {
        NotificationCentre centre = NotificationCentre.instance();
        _delegate = delegate;
        _stopped = false;

        centre.registerReceiver(_receiverSetAPIVersion, UnitiLibNotification.BC_REQUESTAPIVERSION);
        centre.registerReceiver(_receiverGotAppVersion, UnitiLibNotification.BC_GETBRIDGECOAPPVERSIONS);
        centre.registerReceiver(_receiverGotSetHeartbeat, UnitiLibNotification.BC_SETHEARTBEATTIMEOUT);
    }

    public void cleanup() {
        NotificationCentre centre = NotificationCentre.instance();

        // Pending pings are cancelled before the receivers are removed, so no ping task stays
        // queued on the Handler.
        _handler.removeCallbacks(_pingTask);

        centre.removeReceiver(_receiverSetAPIVersion, UnitiLibNotification.BC_REQUESTAPIVERSION);
        centre.removeReceiver(_receiverGotAppVersion, UnitiLibNotification.BC_GETBRIDGECOAPPVERSIONS);
        centre.removeReceiver(_receiverGotSetHeartbeat, UnitiLibNotification.BC_SETHEARTBEATTIMEOUT);
    }

    public void stopBCManager() {
        _handler.removeCallbacks(_pingTask);
        // The flag makes later notifications and ping calls return without sending commands.
        _stopped = true;
    }

    /**
     * Failures while building or queuing a start-sequence command end the start sequence as
     * failed; ping failures are ignored.
     */
    private void executeCommand(Command command) {
        try {
            command.execute();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            if (!(command instanceof CommandDevicePing)) {
                _delegate.BCStartSequenceEnded(false);
            }
        }
    }

    public void startSequence() {
        // Stops any ping loop left from an earlier sequence before the handshake restarts.
        _handler.removeCallbacks(_pingTask);

        CommandDeviceSetAPIVersion setVersionCommand = new CommandDeviceSetAPIVersion(_delegate);
        executeCommand(setVersionCommand);

        // The manager leaves the stopped state only here and in the constructor, so a stopped
        // manager needs startSequence to resume.
        _stopped = false;
    }

    private void endStartSeq() {
        // Removing the callback first keeps a single ping chain, even if the sequence ends twice.
        _handler.removeCallbacks(_pingTask);
        _handler.postDelayed(_pingTask, 5000L);

        _delegate.BCStartSequenceEnded(true);
    }

    // Ping tasks
    private final Runnable _pingTask = new Runnable() {

        @Override
        public void run() {
            pingTimerFired();
            // Reposts itself every 5000 ms even while stopped; pingTimerFired then sends nothing.
            _handler.postDelayed(_pingTask, 5000L);
        }
    };

    public void pingTimerFired() {
        if (_stopped) {
            return;
        }

        CommandDevicePing pingCommand = new CommandDevicePing(_delegate);
        executeCommand(pingCommand);
    }

    private void connectionErrorInvalidVersion() {
        String errorMessage = "Connection: NetAPI invalid version";
        // Only the message is passed; the other three arguments are null.
        _delegate.handleConnectionError(errorMessage, null, null, null);
    }
}

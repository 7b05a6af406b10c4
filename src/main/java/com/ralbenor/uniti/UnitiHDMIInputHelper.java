package com.ralbenor.uniti;

import com.ralbenor.NotificationCentre;

/**
 * Tracks whether the HDMI input has a signal. Registration and the preamp request happen in the
 * constructor. Each TUNNEL_PREAMP reply sets the flag from field 8 and posts
 * INPUT_HELPER_DID_UPDATE, and stop() unregisters the receiver.
 */
public class UnitiHDMIInputHelper extends UnitiInputHelper implements NotificationCentre.NotificationReceiver {

    private boolean _signalDetected;

    protected UnitiConnectionManager _connectionManager;

    public boolean getSignalDetected() {
        return _signalDetected;
    }

    public UnitiHDMIInputHelper(UnitiConnectionManager connectionManager) {
        super();

        _connectionManager = connectionManager;

        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.TUNNEL_PREAMP);

        _connectionManager.getPreampCommand();
    }

    @Override
    public void stop() {
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.TUNNEL_PREAMP);

        super.stop();
    }

    @Override
    public void onReceive(NotificationCentre.Notification msg) {
        if (msg.getType() == UnitiLibNotification.TUNNEL_PREAMP) {
            gotStatus(msg);
        }
    }

    private void gotStatus(NotificationCentre.Notification msg) {
        // Only the exact text "OFF" clears the flag; any other value, null included, marks a
        // signal as present.
        _signalDetected = !"OFF".equals(((UnitiTunnelMessage) msg.getUserInfo()).getStringAtIndex(
                8));

        NotificationCentre.instance().postNotification(UnitiLibNotification.INPUT_HELPER_DID_UPDATE, this, null);
    }
}

package com.ralbenor.nstream.ui.nowplaying;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.uniti.UnitiConnectionManagerDelegate;
import com.ralbenor.uniti.UnitiLibNotification;
import com.ralbenor.uniti.UnitiTunnelMessage;

/**
 * Volume of an older product over its connection: a slider product takes the volume and mute
 * directly, others take the remote-control volume and mute commands. The product's volume reports
 * feed back what it shows.
 */
public class VolumeHelperUniti extends VolumeHelper implements NotificationCentre.NotificationReceiver {

    private static final Object[] NOTIFICATIONS = {
            UnitiLibNotification.TUNNEL_VOLUP, UnitiLibNotification.TUNNEL_VOLDOWN, UnitiLibNotification.TUNNEL_GETVOL,
            UnitiLibNotification.TUNNEL_PREAMP, UnitiLibNotification.TUNNEL_GETAMPMAXVOL
    };

    private final ProductId _productId;

    public VolumeHelperUniti(ProductId productId) {
        _productId = productId;
        NotificationCentre centre = NotificationCentre.instance();
        for (Object type : NOTIFICATIONS) {
            centre.registerReceiver(this, type);
        }
        UnitiConnectionManager manager = DeviceManager.getConnectionManager();
        if (manager != null) {
            manager.getPreampCommand();
            if (manager.getVolumeScalingSupported() && manager.volumeControlType() == UnitiConnectionManagerDelegate.VolumeType.SLIDER) {
                manager.getMaxVolumeCommand();
            }
        }
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        Object type = notification.getType();
        if (!(notification.getUserInfo() instanceof UnitiTunnelMessage)) {
            return;
        }
        UnitiTunnelMessage message = (UnitiTunnelMessage) notification.getUserInfo();
        if (type == UnitiLibNotification.TUNNEL_PREAMP) {
            volumeReceived(message.getIntAtIndex(1), message.getBoolValueAtIndex(5));
        } else if (type == UnitiLibNotification.TUNNEL_GETAMPMAXVOL) {
            int max = message.getIntAtIndex(1);
            maxVolumeReceived(max > 0 ? max : DEFAULT_MAX_VOLUME);
        } else {
            volumeReceived(message.getIntAtIndex(1), _muted);
        }
    }

    @Override
    protected void volumeUp() {
        UnitiConnectionManager manager = DeviceManager.getConnectionManager();
        if (manager != null) {
            manager.volumeUpCommand();
        }
    }

    @Override
    protected void volumeDown() {
        UnitiConnectionManager manager = DeviceManager.getConnectionManager();
        if (manager != null) {
            manager.volumeDownCommand();
        }
    }

    @Override
    protected void sendVolume(int volume) {
        UnitiConnectionManager manager = DeviceManager.getConnectionManager();
        if (manager != null) {
            manager.setVolumeCommand(volume);
        }
    }

    @Override
    protected void sendMute(boolean mute) {
        UnitiConnectionManager manager = DeviceManager.getConnectionManager();
        if (manager == null) {
            return;
        }
        if (manager.volumeControlType() == UnitiConnectionManagerDelegate.VolumeType.SLIDER) {
            manager.setMuteCommand(mute);
        } else {
            manager.sendRC5Command(mute ? UnitiConnectionManager.RC5_COMMAND_MUTE_ON : UnitiConnectionManager.RC5_COMMAND_MUTE_OFF, false);
        }
    }

    @Override
    protected void sendMaxVolume(int maxVolume) {
        UnitiConnectionManager manager = DeviceManager.getConnectionManager();
        if (manager != null) {
            manager.setMaxVolumeCommand(maxVolume);
        }
        maxVolumeReceived(maxVolume);
    }

    @Override
    public void cleanUp() {
        NotificationCentre centre = NotificationCentre.instance();
        for (Object type : NOTIFICATIONS) {
            centre.removeReceiver(this, type);
        }
        super.cleanUp();
    }
}

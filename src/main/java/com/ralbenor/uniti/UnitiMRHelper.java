package com.ralbenor.uniti;

import com.ralbenor.NotificationCentre;

import java.util.ArrayList;
import java.util.List;

/**
 * The multiroom clients the connected product can stream to, from its GetUPnPMediaRendererList
 * reply, asked for on each connection where the product can be a multiroom master.
 */
public class UnitiMRHelper implements NotificationCentre.NotificationReceiver {
    private final UnitiConnectionManager _connectionManager;
    private List<UnitiMRClientInfo> _clients = new ArrayList<>();

    public UnitiMRHelper(UnitiConnectionManager connectionManager) {
        _connectionManager = connectionManager;
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.DID_CONNECT);
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.BC_GETUPNPMEDIARENDERERLIST);
    }

    public void cleanUp() {
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.DID_CONNECT);
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.BC_GETUPNPMEDIARENDERERLIST);
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        Object info = notification.getUserInfo();
        if (notification.getType() == UnitiLibNotification.DID_CONNECT) {
            _clients = new ArrayList<>();
            if (_connectionManager.getMultiroomMasterSupported()) _connectionManager.getMultiRoomClients();
        } else if (info instanceof BCMessageGetUPnPMediaRendererList) {
            _clients = ((BCMessageGetUPnPMediaRendererList) info).getClients();
        }
    }

    public List<UnitiMRClientInfo> getClients() {
        return _clients;
    }

    public int clientCountMRCapable() {
        int count = 0;
        for (UnitiMRClientInfo client : _clients) {
            if (client.getSupportsMR()) count++;
        }
        return count;
    }
}

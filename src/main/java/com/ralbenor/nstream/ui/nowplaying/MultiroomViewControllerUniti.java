package com.ralbenor.nstream.ui.nowplaying;

import android.widget.CompoundButton;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.MultiroomClient;
import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.uniti.UnitiLibNotification;
import com.ralbenor.uniti.UnitiMRClientInfo;
import com.ralbenor.uniti.UnitiMRHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The multiroom group of an older product: the renderers its connection lists, each with a switch
 * that starts or stops it as a client of this product. The rows follow the product's renderer
 * list.
 */
public class MultiroomViewControllerUniti extends MultiroomViewController {

    /**
     * A renderer of the product's list, with the row's spinner and volume flags.
     */
    private static class Client implements MultiroomClient {
        final UnitiMRClientInfo info;
        private boolean _showSpinner;
        private boolean _showVolume = true;

        Client(UnitiMRClientInfo info) {
            this.info = info;
        }

        @Override public boolean isMRClient() { return info.getIsStreaming(); }
        @Override public String getMRUDN() { return info.getUDN(); }
        @Override public String getIpAddress() { return info.getIpAddress(); }
        @Override public String getMRClientIdentifier() { return MultiroomClient.Helper.makeMRClientId(info.getUDN(), info.getIpAddress()); }
        @Override public String getMRClientName() { return info.getName(); }
        @Override public void setShowSpinner(boolean value) { _showSpinner = value; }
        @Override public boolean shouldShowSpinner() { return _showSpinner; }
        @Override public void setShowVolume(boolean value) { _showVolume = value; }
        @Override public boolean shouldShowVolume() { return _showVolume; }
    }

    private final Map<String, Client> _clients = new HashMap<>();
    private final Set<String> _joining = new HashSet<>();
    private final Set<String> _leaving = new HashSet<>();

    private final NotificationCentre.NotificationReceiver _onRendererList = new NotificationCentre.NotificationReceiver() {
        @Override
        public void onReceive(NotificationCentre.Notification notification) {
            // The list has changed, so any switch still waiting has had its answer.
            _joining.clear();
            _leaving.clear();
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    listUpdated();
                }
            });
        }
    };

    public MultiroomViewControllerUniti(ProductId productId) {
        super(productId);
        NotificationCentre.instance().registerReceiver(_onRendererList, UnitiLibNotification.BC_GETUPNPMEDIARENDERERLIST);
        UnitiConnectionManager manager = DeviceManager.getConnectionManager();
        if (manager != null) {
            manager.getMultiRoomClients();
        }
    }

    /**
     * The renderers that can join a group; the same row object is kept for a renderer while it
     * stays in the list.
     */
    @Override
    protected List<MultiroomClient> getMultiroomClients() {
        List<MultiroomClient> clients = new ArrayList<>();
        UnitiConnectionManager manager = DeviceManager.getConnectionManager();
        UnitiMRHelper helper = (manager == null) ? null : manager.getMRHelper();
        if (helper == null || helper.getClients() == null) {
            return clients;
        }
        Map<String, Client> current = new HashMap<>();
        for (UnitiMRClientInfo info : helper.getClients()) {
            if (!info.getSupportsMR()) {
                continue;
            }
            Client client = new Client(info);
            Client previous = _clients.get(client.getMRClientIdentifier());
            if (previous != null) {
                client.setShowSpinner(previous.shouldShowSpinner());
                client.setShowVolume(previous.shouldShowVolume());
            }
            current.put(client.getMRClientIdentifier(), client);
            clients.add(client);
        }
        _clients.clear();
        _clients.putAll(current);
        return clients;
    }

    @Override
    protected boolean isClientJoiningMultiroom(MultiroomClient client) {
        return _joining.contains(client.getMRClientIdentifier());
    }

    @Override
    protected boolean isClientLeavingMultiroom(MultiroomClient client) {
        return _leaving.contains(client.getMRClientIdentifier());
    }

    @Override
    protected CompoundButton.OnCheckedChangeListener getOnClientSwitchedListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                Object tag = button.getTag();
                Client client = (tag instanceof String) ? _clients.get(tag) : null;
                UnitiConnectionManager manager = DeviceManager.getConnectionManager();
                if (client == null || manager == null) {
                    return;
                }
                String id = client.getMRClientIdentifier();
                if (isChecked) {
                    _joining.add(id);
                    manager.multiroomClientStart(client.getMRUDN());
                } else {
                    _leaving.add(id);
                    manager.multiroomClientStop(client.getMRUDN());
                }
                listUpdated();
                manager.getMultiRoomClients();
            }
        };
    }

    @Override
    public void cleanUp() {
        NotificationCentre.instance().removeReceiver(_onRendererList, UnitiLibNotification.BC_GETUPNPMEDIARENDERERLIST);
        super.cleanUp();
    }
}

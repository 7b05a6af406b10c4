package com.ralbenor.nstream.ui.nowplaying;

import android.widget.CompoundButton;

import com.ralbenor.MultiroomClient;
import com.ralbenor.leo.LeoMultiroom;
import com.ralbenor.leo.LeoMultiroomPlayer;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.device.Leo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The multiroom group of a Leo product: the other players its multiroom object lists, each with a
 * switch that adds it to the group or takes it out. The rows follow the product's reports.
 */
public class MultiroomViewControllerLeo extends MultiroomViewController {

    private final Leo _leo;
    private final Set<String> _joining = new HashSet<>();
    private final Set<String> _leaving = new HashSet<>();

    public MultiroomViewControllerLeo(Leo leo) {
        super(leo.getId());
        _leo = leo;
        LeoMultiroom multiroom = _multiroom();
        if (multiroom != null) {
            multiroom.observe(new LeoRootObject.OnResult<LeoMultiroom>() {
                @Override
                public void result(LeoMultiroom value, Throwable error) {
                    if (error == null) {
                        _handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listUpdated();
                            }
                        });
                    }
                }
            });
        }
    }

    private LeoMultiroom _multiroom() {
        LeoProduct product = _leo.getLeoProduct();
        return (product == null) ? null : product.MULTIROOM;
    }

    /**
     * The players that report whether they are in the group, less this product itself.
     */
    @Override
    protected List<MultiroomClient> getMultiroomClients() {
        List<MultiroomClient> clients = new ArrayList<>();
        LeoMultiroom multiroom = _multiroom();
        if (multiroom == null || multiroom.getChildrenList() == null) {
            return clients;
        }
        String myIpAddress = _leo.getIpAddress();
        for (LeoMultiroomPlayer player : multiroom.getChildrenList()) {
            if (player.hasIsClient() && (myIpAddress == null || !myIpAddress.equals(player.getIpAddress()))) {
                clients.add(player);
            }
        }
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
                LeoMultiroomPlayer player = (tag instanceof String) ? _playerFor((String) tag) : null;
                if (player == null) {
                    return;
                }
                final String id = player.getMRClientIdentifier();
                LeoRootObject.OnResult<Boolean> done = new LeoRootObject.OnResult<Boolean>() {
                    @Override
                    public void result(Boolean ok, Throwable error) {
                        _handler.post(new Runnable() {
                            @Override
                            public void run() {
                                _joining.remove(id);
                                _leaving.remove(id);
                                listUpdated();
                            }
                        });
                    }
                };
                if (isChecked) {
                    _joining.add(id);
                    player.addToGroup(done);
                } else {
                    _leaving.add(id);
                    player.leaveGroup(done);
                }
                listUpdated();
            }
        };
    }

    private LeoMultiroomPlayer _playerFor(String identifier) {
        for (MultiroomClient client : getMultiroomClients()) {
            if (identifier.equals(client.getMRClientIdentifier())) {
                return (LeoMultiroomPlayer) client;
            }
        }
        return null;
    }
}

package com.ralbenor.uniti;

import java.util.List;

/**
 * A GetUPnPMediaRendererList reply: the multiroom clients the product sees and how many are
 * active.
 */
public class BCMessageGetUPnPMediaRendererList extends UnitiBCMessage {
    private final int _activeClientsCount;
    private final List<UnitiMRClientInfo> _clients;

    BCMessageGetUPnPMediaRendererList(String messageType, String messageName, int messageID,
                                      int activeClientsCount, List<UnitiMRClientInfo> clients) {
        super(messageType, messageName, messageID);
        _activeClientsCount = activeClientsCount;
        _clients = clients;
    }

    public int getActiveClientsCount() { return _activeClientsCount; }
    public List<UnitiMRClientInfo> getClients() { return _clients; }
}

package com.ralbenor.uniti;

/**
 * A TunnelFromHost event: the bytes of tunnel records the product sent.
 */
class BCMessageTunnelFromHost extends UnitiBCMessage {
    private final byte[] _data;

    BCMessageTunnelFromHost(String messageType, String messageName, int messageID, byte[] data) {
        super(messageType, messageName, messageID);
        _data = data;
    }

    byte[] getData() {
        return _data;
    }
}

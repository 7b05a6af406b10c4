package com.ralbenor.uniti;

/**
 * A parsed BC message: its type (reply, event or error), its command or event name and the id
 * that ties a reply to its command (0 for events).
 */
public class UnitiBCMessage {
    private final String _messageType;
    private final String _messageName;
    private final int _messageID;

    UnitiBCMessage(String messageType, String messageName, Integer messageID) {
        _messageType = messageType;
        _messageName = messageName;
        _messageID = messageID == null ? 0 : messageID;
    }

    public String getMessageType() {
        return _messageType;
    }

    public String getMessageName() {
        return _messageName;
    }

    public int getMessageID() {
        return _messageID;
    }

    @Override
    public String toString() {
        return _messageType + " " + _messageName + " [" + _messageID + "]";
    }
}

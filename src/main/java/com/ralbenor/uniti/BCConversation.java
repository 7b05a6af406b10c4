package com.ralbenor.uniti;

/**
 * @summary An instance of this class represents an exchange of NetApi messages between client and server
 */
class BCConversation {
    /**
     * Timeout in seconds used unless a command sets its own.
     */
    private static final int DEFAULT_TIMEOUT = 5;

    private String _messageName;
    private int _messageID;
    private String _content;
    private int _timeout;
    private boolean _fastAck;

    /**
     * Create a new conversation instance with default values for variables and no content.
     */
    public BCConversation() {
        _timeout = DEFAULT_TIMEOUT;
        _fastAck = false;
    }

    public void setFastAck(boolean fastAck) {
        _fastAck = fastAck;
    }

    public boolean getFastAck() {
        return _fastAck;
    }

    public void setMessageID(int messageID) {
        this._messageID = messageID;
    }

    public int getMessageID() {
        return _messageID;
    }

    public void setContent(String content) {
        this._content = content;
    }

    public void setMessageName(String messageName) {
        this._messageName = messageName;
    }

    public String getMessageName() {
        return _messageName;
    }

    public void setTimeoutSec(int timeout) {
        this._timeout = timeout;
    }

    public int getTimeoutSec() {
        return _timeout;
    }

    /**
     * Check if a message "returned" belongs to this conversation
     *
     * @param msg message returned by manager
     * @return true if belongs to this conversation, false otherwise
     */
    public boolean messageReturned(UnitiBCMessage msg) {
        // Matching is by message ID only. Subclasses override this to also post the reply.
        if (msg.getMessageID() != _messageID) {
            return false;
        }

        return true;
    }

    /**
     * Holds the XML document that the command serialized.
     */
    public String getContentAsString() {
        return _content;
    }
}

package com.ralbenor.uniti;

/**
 * An interface for receiving a callback when a new {@link UnitiBCMessage} has been received
 */
public interface BCParserManagerDelegate
{
    /**
     * Called when a message has been received
     * @param msg The message received
     */
    void messageReceived(UnitiBCMessage msg);
}

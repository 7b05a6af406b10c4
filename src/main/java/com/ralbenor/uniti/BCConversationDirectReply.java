/*
 * A conversation that, when a message with its own ID comes back, posts the reply to the one
 * receiver given at construction; a message with any other ID returns false and posts nothing.
 */
package com.ralbenor.uniti;

import com.ralbenor.NotificationCentre;

/**
 * A conversation whose reply is posted to a specific notification receiver
 */
public class BCConversationDirectReply extends BCConversation {
    private NotificationCentre.NotificationReceiver _receiver;

    public BCConversationDirectReply(NotificationCentre.NotificationReceiver receiver) {
        _receiver = receiver;
    }

    @Override
    public boolean messageReturned(UnitiBCMessage msg) {
        if (msg.getMessageID() != this.getMessageID())
            return false;

        UnitiLibNotification.postBCNotificationToReceiver(this, msg, _receiver);
        return true;
    }
}

/*
 * Posts a BC notification for a returned message whose ID matches this conversation; other
 * messages return false.
 */
package com.ralbenor.uniti;

public class BCConversationWithReply extends BCConversation {
    @Override
    public boolean messageReturned(UnitiBCMessage msg) {
        if(msg.getMessageID() != this.getMessageID()) {
            return false;
        }

        UnitiLibNotification.postBCNotification(this, msg);
        return true;
    }
}

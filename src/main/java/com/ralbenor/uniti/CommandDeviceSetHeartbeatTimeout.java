package com.ralbenor.uniti;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Sets how many seconds the product waits without a ping before it drops the connection; the
 * reply is posted as BC_SETHEARTBEATTIMEOUT.
 */
class CommandDeviceSetHeartbeatTimeout extends UnitiBCCommand {
    private final int _timeout;

    CommandDeviceSetHeartbeatTimeout(UnitiConnectionManagerService manager, int timeout) {
        super(manager);
        _timeout = timeout;
    }

    @Override
    public void execute() throws IllegalArgumentException, IllegalStateException, IOException {
        BCConversation conversation = new BCConversationWithReply();
        int messageID = getManager().getMessageID();
        conversation.setMessageID(messageID);
        conversation.setMessageName("SetHeartbeatTimeout");

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startTag("", COMMAND);
        addStringToElement(serializer, NAME, "SetHeartbeatTimeout");
        addStringToElement(serializer, ID, String.valueOf(messageID));
        serializer.startTag("", MAP);
        addItem(serializer, "timeout", INT, String.valueOf(_timeout));
        serializer.endTag("", MAP);
        serializer.endTag("", COMMAND);
        serializer.endDocument();

        conversation.setContent(writer.toString());
        getManager().addBCCommand(conversation, false, false);
    }
}

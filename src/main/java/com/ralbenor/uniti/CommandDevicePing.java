/*
 * Builds a Ping command XML with a fresh message ID and queues it in a plain conversation, which
 * posts no reply notification. BCManager sends it every five seconds and ignores its failures.
 */
package com.ralbenor.uniti;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * @summary Pings bridgeCO to keep the connection alive.
 */

public class CommandDevicePing extends UnitiBCCommand {

    public CommandDevicePing(UnitiConnectionManagerService manager) {
        super(manager);
    }

    @Override
    public void execute() throws IllegalArgumentException, IllegalStateException, IOException {
        BCConversation conversation = new BCConversation();

        int messageID = getManager().getMessageID();

        conversation.setMessageID(messageID);
        conversation.setMessageName("Ping");

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);

        serializer.startTag("", "command"); // set document
        addStringToElement(serializer, "name", "Ping");
        addStringToElement(serializer, "id", String.valueOf(messageID));

        serializer.endTag("", "command");
        // endDocument closes open tags and flushes the serializer, so the writer holds the full
        // XML when it is read.
        serializer.endDocument();

        conversation.setContent(writer.toString());

        BCQueue queue = getManager().getBCQueue();
        // Without a queue the ping is silently not sent.
        if (queue != null) {
            queue.addConversationToQueue(conversation, true, false);
        }

    }

}

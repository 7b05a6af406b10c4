/*
 * Builds the RequestAPIVersion command, naming module NAIM at version 1, and queues it in a
 * conversation that posts a BC notification when the matching reply returns. BCManager sends it
 * first when starting its sequence.
 */
package com.ralbenor.uniti;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class CommandDeviceSetAPIVersion extends UnitiBCCommand {

    public CommandDeviceSetAPIVersion(UnitiConnectionManagerService manager) {
        super(manager);
    }

    @Override
    public void execute() throws IllegalArgumentException, IllegalStateException, IOException {

        BCConversation conversation = new BCConversationWithReply();

        // The same ID goes into both the XML and the conversation, so the reply can be matched
        // back to it.
        int messageID = getManager().getMessageID();

        // Waits 2 seconds for the reply instead of the default 5.
        conversation.setTimeoutSec(2);
        conversation.setMessageID(messageID);
        conversation.setMessageName("RequestAPIVersion");

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);

        serializer.startTag("", "command"); // set document
        addStringToElement(serializer, "name", "RequestAPIVersion");
        addStringToElement(serializer, "id", String.valueOf(messageID));

        serializer.startTag("", "map");

        serializer.startTag("", "item");
        addStringToElement(serializer, "name", "module");
        addStringToElement(serializer, "string", "NAIM"); // const
        serializer.endTag("", "item");

        serializer.startTag("", "item");
        addStringToElement(serializer, "name", "version");
        addStringToElement(serializer, "string", "1"); // const
        serializer.endTag("", "item");

        serializer.endTag("", "map");
        serializer.endTag("", "command");
        // Must run before the writer is read, because it closes open tags and flushes the output.
        serializer.endDocument();

        // set up conversation
        conversation.setContent(writer.toString());

        BCQueue queue = getManager().getBCQueue();
        // With no queue the command is dropped without raising an exception, so BCManager does not
        // end the sequence as failed.
        if (queue != null) {
            queue.addConversationToQueue(conversation, false, false);
        }

    }

}

/*
 * Sends a SetSeek2Time command carrying the target time as an int item named pos, in a
 * conversation that posts a BC notification for its reply.
 */
package com.ralbenor.uniti;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

class CommandNetAPIPlayerSeekToTime extends UnitiBCCommand {

    private int _time;

    CommandNetAPIPlayerSeekToTime(UnitiConnectionManagerService manager, int time) {
        super(manager);
        _time = time;
    }

    @Override
    public void execute() throws IllegalArgumentException, IllegalStateException, IOException {
        BCConversation conv = new BCConversationWithReply();

        // The ID is taken on each execution, so each execute() call yields a new conversation and
        // a new ID.
        int messageID = getManager().getMessageID();

        // No timeout is set, so the conversation keeps the default of 5 seconds.
        conv.setMessageID(messageID);
        conv.setMessageName("SetSeek2Time");

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startTag("", "command"); // set document
        addStringToElement(serializer, "name", "SetSeek2Time");
        addStringToElement(serializer, "id", String.valueOf(messageID));

        serializer.startTag("", "map");
        // add item
        addItem(serializer, "pos", "int", String.valueOf(_time));

        serializer.endTag("", "map");
        serializer.endTag("", "command");
        serializer.endDocument();

        conv.setContent(writer.toString());

        BCQueue queue = getManager().getBCQueue();
        if (queue != null) {
            // Skipped silently when no queue is available.
            queue.addConversationToQueue(conv, false, false);
        }

    }
}

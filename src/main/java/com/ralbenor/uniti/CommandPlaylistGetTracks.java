/*
 * Requests a slice of the playlist with a GetPlaylist command whose map holds a start index and a
 * count, both as int attributes. It queues the command in a conversation that posts a BC
 * notification for the reply.
 */
package com.ralbenor.uniti;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

class CommandPlaylistGetTracks extends UnitiBCCommand {

    /**
     * Both values are sent as given, with no range check here; e.g. start 20 and count 10 write
     * start="20" and count="10" items.
     */
    private int _startIndex, _count;

    public CommandPlaylistGetTracks(UnitiConnectionManagerService manager, int startIndex, int count) {
        super(manager);
        this._startIndex = startIndex;
        this._count = count;
    }

    @Override
    public void execute() throws IllegalArgumentException, IllegalStateException, IOException {
        BCConversation conv = new BCConversationWithReply();

        int messageID = getManager().getMessageID();

        conv.setMessageID(messageID);
        conv.setMessageName("GetPlaylist");
        // Allows 10 seconds for the reply.
        conv.setTimeoutSec(10);

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);

        serializer.startTag("", "command"); // set document
        serializer.attribute("", "name", "GetPlaylist");
        // The same ID on the conversation and in the XML lets messageReturned match the reply.
        serializer.attribute("", "id", String.valueOf(messageID));

        serializer.startTag("", "map");
        {
            // add item start
            serializer.startTag("", "item");
            serializer.attribute("", "name", "start");
            serializer.attribute("", "int", String.valueOf(_startIndex));
            serializer.endTag("", "item");

            // add item count
            serializer.startTag("", "item");
            serializer.attribute("", "name", "count");
            serializer.attribute("", "int", String.valueOf(_count));
            serializer.endTag("", "item");
        }
        serializer.endTag("", "map");
        serializer.endTag("", "command");
        serializer.endDocument();

        // set up conversation
        conv.setContent(writer.toString());

        BCQueue queue = getManager().getBCQueue();
        if (queue != null) {
            // With no queue nothing is sent, and no exception reaches the caller.
            queue.addConversationToQueue(conv, false, false);
        }
    }
}

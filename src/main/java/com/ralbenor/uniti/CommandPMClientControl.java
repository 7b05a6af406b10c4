/*
 * Sends a PMClientControl command for the given udn, asking to start or stop, in a conversation
 * that posts a BC notification when its reply returns.
 */
package com.ralbenor.uniti;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

class CommandPMClientControl extends UnitiBCCommand {

    private String _udn;
    private boolean _start;

    CommandPMClientControl(UnitiConnectionManagerService manager, String udn, boolean start) {
        super(manager);
        this._udn = udn;
        this._start = start;
    }

    @Override
    public void execute() throws IllegalArgumentException, IllegalStateException, IOException {

        BCConversation conv = new BCConversationWithReply();

        int messageID = getManager().getMessageID();

        conv.setMessageID(messageID);
        conv.setMessageName("PMClientControl");
        // Allows 10 seconds for the reply instead of the default 5.
        conv.setTimeoutSec(10);

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);

        serializer.startTag("", "command"); // set document
        // Unlike the Ping and API version commands, name and id are written here as attributes of
        // the command element rather than through addStringToElement.
        serializer.attribute("", "name", "PMClientControl");
        serializer.attribute("", "id", String.valueOf(messageID));

        serializer.startTag("", "map");

        {
            serializer.startTag("", "item");
            serializer.attribute("", "name", "udn");
            serializer.attribute("", "string", _udn); // variable
            serializer.endTag("", "item");

            serializer.startTag("", "item");
            serializer.attribute("", "name", "cmd");
            // cmd is 1 when starting and 2 when stopping.
            if (_start) {
                serializer.attribute("", "int", "1"); // variable
            } else {
                serializer.attribute("", "int", "2"); // variable
            }
            serializer.endTag("", "item");
        }
        serializer.endTag("", "map");
        serializer.endTag("", "command");
        // Closes open tags and flushes the output before the writer is read.
        serializer.endDocument();

        // set up conversation
        conv.setContent(writer.toString());

        BCQueue queue = getManager().getBCQueue();
        if (queue != null) {
            // Dropped without error when no queue exists.
            queue.addConversationToQueue(conv, false, false);
        }
    }
}

/*
 * Builds and queues a TidalRemoveToken command that carries only its name and a message ID, with
 * no parameter map. It follows the same order as the login command: take an ID from the manager,
 * set it on a BCConversationWithReply, serialise the XML into a string and add the conversation to
 * the manager's BC queue.
 */
package com.ralbenor.uniti;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

//------------------------------------------------------------------------------
public class CommandTidalOAuthLogout extends UnitiBCCommand {

    public CommandTidalOAuthLogout(UnitiConnectionManagerService connectionManager) {
        super(connectionManager);
    }
    
//    @formatter:off
    // e.g.
//    <command>
//        <name>TidalRemoveToken</name>
//        <id>450</id>
//    </command>
    //  @formatter:on
    
    @Override
    public void execute() throws IllegalArgumentException, IllegalStateException, IOException {
        String msgName = "TidalRemoveToken";
        BCConversation conversation = new BCConversationWithReply();
        // Each call takes a new ID, so executing the same object twice queues two separate
        // messages.
        int messageID = getManager().getMessageID();
        conversation.setMessageID(messageID);
        conversation.setMessageName(msgName);
        
        XmlSerializer __serializer = Xml.newSerializer();
        StringWriter __writer = new StringWriter();
        __serializer.setOutput(__writer);

        __serializer.startTag("", UnitiBCCommand.COMMAND);
            addStringToElement(__serializer, UnitiBCCommand.NAME, msgName);
            addStringToElement(__serializer, UnitiBCCommand.ID, String.valueOf(messageID));
        __serializer.endTag("", UnitiBCCommand.COMMAND);
        __serializer.endDocument();
        
        conversation.setContent(__writer.toString());
        BCQueue __queue = getManager().getBCQueue();
        // Queuing is skipped, without an exception, if the manager returns no BC queue.
        if (__queue != null) {
            __queue.addConversationToQueue(conversation, false, false);
        }
    }

    
}

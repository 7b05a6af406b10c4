/*
 * Builds a TidalPropagateToken command that hands an access token and a refresh token to the
 * device, then queues it for sending. The constructor only stores the two tokens. execute takes a
 * fresh message ID from the connection manager and sets it on a BCConversationWithReply. It then
 * serialises the command XML into a string and adds the conversation to the manager's BC queue.
 * Both token items are written even when a token is empty, so the map always holds two items.
 */
package com.ralbenor.uniti;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

//------------------------------------------------------------------------------
public class CommandTidalOAuthLogin extends UnitiBCCommand {

    /**
     * Both tokens are kept exactly as given; execute sends any value that StringUtils.isEmpty
     * reports as empty as an empty string element.
     */
    private String _accessToken;
    private String _refreshToken;
    
    public CommandTidalOAuthLogin(UnitiConnectionManagerService connectionManager, String accessToken, String refreshToken) {
        super(connectionManager);
        _accessToken = accessToken;
        _refreshToken = refreshToken;
    }
    
//    @formatter:off
    // e.g.
//    <command>
//       <name>TidalPropagateToken</name>
//       <id>401</id>
//       <map>
//        <item>
//            <name>accesstoken</name>
//            <string>TOKEN</string>
//        </item>
//        <item>
//            <name>refreshtoken</name>
//            <string>EXAMPLE_REFRESH_TOKEN</string>  -- **must** be supplied even if empty
//        </item>
//       </map>
//    </command>
//  @formatter:on
    
    @Override
    public void execute() throws IllegalArgumentException, IllegalStateException, IOException {
        String msgName = "TidalPropagateToken";
        BCConversation conversation = new BCConversationWithReply();
        // The ID is read once and used both on the conversation and in the id element, so the two
        // always agree.
        int messageID = getManager().getMessageID();
        conversation.setMessageID(messageID);
        conversation.setMessageName(msgName);
        
        XmlSerializer __serializer = Xml.newSerializer();
        StringWriter __writer = new StringWriter();
        __serializer.setOutput(__writer);

        __serializer.startTag("", UnitiBCCommand.COMMAND);
            addStringToElement(__serializer, UnitiBCCommand.NAME, msgName);
            addStringToElement(__serializer, UnitiBCCommand.ID, String.valueOf(messageID));
            __serializer.startTag("", UnitiBCCommand.MAP);
                __serializer.startTag("", UnitiBCCommand.ITEM);
                    addStringToElement(__serializer, UnitiBCCommand.NAME, "accesstoken");
                    // Passing true keeps the string element for an empty token. The three-argument
                    // overload would instead drop the element and leave an item holding only its
                    // name.
                    addStringToElement(__serializer, UnitiBCCommand.STRING, _accessToken, true);
                __serializer.endTag("", UnitiBCCommand.ITEM);
                __serializer.startTag("", UnitiBCCommand.ITEM);
                addStringToElement(__serializer, UnitiBCCommand.NAME, "refreshtoken");
                addStringToElement(__serializer,  UnitiBCCommand.STRING, _refreshToken, true);
                    __serializer.endTag("", UnitiBCCommand.ITEM);
            __serializer.endTag("", UnitiBCCommand.MAP);
        __serializer.endTag("", UnitiBCCommand.COMMAND);
        __serializer.endDocument();
        
        conversation.setContent(__writer.toString());
        BCQueue __queue = getManager().getBCQueue();
        // With no queue the command is dropped without error: execute returns normally and the
        // message ID taken above goes unused.
        if (__queue != null) {
            __queue.addConversationToQueue(conversation, false, false);
        }
    }

    
}

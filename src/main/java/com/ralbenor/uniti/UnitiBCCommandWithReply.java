package com.ralbenor.uniti;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

// In this variant, the command is queued as a BCConversationWithReply
public class UnitiBCCommandWithReply extends UnitiBCCommand {

  /**
   * Differs from the base class only in queueing a BCConversationWithReply.
   */
  public UnitiBCCommandWithReply(UnitiConnectionManagerService connectionManager) {
    super(connectionManager);
  }

  @Override
  public void execute() throws IllegalArgumentException, IllegalStateException, IOException {
    BCConversation conversation = new BCConversationWithReply();
    // One ID for both the conversation and the <id> element.
    int messageID = _connectionManager.getMessageID();
    String msgName = _command;
    conversation.setMessageID(messageID);
    conversation.setMessageName(msgName);

    XmlSerializer serializer = Xml.newSerializer();
    StringWriter writer = new StringWriter();
    serializer.setOutput(writer);

    // @formatter:off
    /*
<command>
    <name>ClearInfo</name>
    <id>27</id>
    <map>
        <item>
            <name>1</name>
            <bool>1</bool>                            -- optional
        </item>
    </map>
    <array>
        <element>                                     -- there should be no <name> within an array
            <value>
                "13"                                  -- value string should be in quotes
            </value>
        </element>
    </array>
</command>
     */
    // @formatter:on

    serializer.startTag("", UnitiBCCommand.COMMAND);
    addStringToElement(serializer, UnitiBCCommand.NAME, msgName);
    addStringToElement(serializer, UnitiBCCommand.ID, String.valueOf(messageID));
    serializer.endTag("", UnitiBCCommand.COMMAND);
    // endDocument flushes the serializer so the writer holds the full XML.
    serializer.endDocument();

    conversation.setContent(writer.toString());
    // The duplicate and send-next flags come from the factory that built this command.
    _connectionManager.addBCCommand(conversation, _discardIfDuplicate, _sendNext);
  }
}

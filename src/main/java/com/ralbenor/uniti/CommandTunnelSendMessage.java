package com.ralbenor.uniti;

import android.util.Base64;
import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

//------------------------------------------------------------------------------  
//This is the command that transmits a tunnel message to the device, wrapped
//as base64 data in a TunnelToHost BC command.
class CommandTunnelSendMessage extends UnitiBCCommand {

  private static final String TAG = "CommandTunnelSendMessage";

  private TunnelConversation _message;

  public CommandTunnelSendMessage(UnitiConnectionManagerService connectionManager,
      TunnelConversation message) {
    super(connectionManager);
    _message = message;
  }

  // e.g.
  // <command>
  // <name>TunnelToHost</name>
  // <id>555</id>
  // <map>
  // <item>
  // <name>data</name> -- standard binary item
  // <base64>RlBWMQ==</base64>
  // </item>
  // </map>
  // </command>

  @Override
  public void execute() throws IllegalArgumentException, IllegalStateException, IOException {
    // The tunnel text goes out as UTF-8 bytes in Base64. Base64.DEFAULT wraps long output and ends
    // with a newline, so the <base64> text can contain line breaks.
    String b64 = Base64.encodeToString(_message.getCommand().getBytes("UTF-8"), Base64.DEFAULT);

    String msgName = "TunnelToHost";
    BCConversation conversation = new BCConversationWithReply();
    int messageID = getManager().getMessageID();
    conversation.setMessageID(messageID);
    conversation.setMessageName(msgName);
    // The fast-ack setting is carried over from the tunnel message to the BC conversation that
    // wraps it.
    conversation.setFastAck(_message.getFastAck());

    XmlSerializer __serializer = Xml.newSerializer();
    StringWriter __writer = new StringWriter();
    __serializer.setOutput(__writer);

    // @formatter:off
    /*
<command>
    <name>TunnelToHost</name>
    <id>555</id>
        <map>
            <item>
                <name>data</name> -- standard binary item
                <base64>RlBWMQ==</base64>
            </item>
        </map>
</command>  
     * */
    // @formatter:on

    __serializer.startTag("", UnitiBCCommand.COMMAND);
    addStringToElement(__serializer, UnitiBCCommand.NAME, msgName);
    addStringToElement(__serializer, UnitiBCCommand.ID, String.valueOf(messageID));
    __serializer.startTag("", UnitiBCCommand.MAP);
    __serializer.startTag("", UnitiBCCommand.ITEM);
    // An item named "data" with a <base64> value is the binary item format shown above; the
    // command holds only this one item.
    addStringToElement(__serializer, UnitiBCCommand.NAME, "data");
    addStringToElement(__serializer, UnitiBCCommand.BASE64, b64);
    __serializer.endTag("", UnitiBCCommand.ITEM);
    __serializer.endTag("", UnitiBCCommand.MAP);
    __serializer.endTag("", UnitiBCCommand.COMMAND);
    __serializer.endDocument();

    conversation.setContent(__writer.toString());
    BCQueue __queue = getManager().getBCQueue();
    // With no queue the message is not sent and no error is raised.
    if (__queue != null) {
      __queue.addConversationToQueue(conversation, false, false);
    }
  }
}

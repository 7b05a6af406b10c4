/*
 * Base for BC commands: it holds the connection manager, the XML element names every command
 * shares, and helpers that write string elements and attribute items through an XmlSerializer. The
 * static factories create name-only commands, choosing between this class and
 * UnitiBCCommandWithReply and setting the duplicate and send-next flags. execute then serialises
 * the name and ID and passes the conversation to the manager with those flags. Subclasses override
 * execute to add a map of items, and may add their conversation to the manager's BC queue directly
 * instead.
 */
package com.ralbenor.uniti;

import android.util.Xml;

import com.ralbenor.util.StringUtils;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

class UnitiBCCommand implements Command {

  static final String COMMAND = "command";
  static final String NAME = "name";
  static final String ID = "id";
  static final String MAP = "map";
  static final String ITEM = "item";
  static final String ARRAY = "array";
  static final String BASE64 = "base64";
  static final String INT = "int";
  static final String STRING = "string";

  protected UnitiConnectionManagerService _connectionManager;

  /**
   * Used by execute as the message name; the factory methods set it, and the constructor leaves it
   * null.
   */
  protected String _command;

  /**
   * Passed to addBCCommand by execute; of the factories, only
   * makeSimpleCommandWithReplyDiscardIfDuplicate sets it true.
   */
  protected boolean _discardIfDuplicate;

  /**
   * Also passed to addBCCommand; every factory sets it false.
   */
  protected boolean _sendNext;

  UnitiBCCommand(UnitiConnectionManagerService connectionManager) {
    _connectionManager = connectionManager;
  }

  public UnitiConnectionManagerService getManager() {
    return _connectionManager;
  }

  void addStringToElement(XmlSerializer serializer, String elementName, String stringValue)
      throws IllegalArgumentException, IllegalStateException, IOException {
    addStringToElement(serializer, elementName, stringValue, false);
  }

  /**
   * When StringUtils.isEmpty reports the value empty, the element is written with empty text if
   * permitEmptyString is true and left out entirely otherwise. For example, an empty string with
   * false writes no tag at all.
   */
  void addStringToElement(XmlSerializer serializer, String elementName, String stringValue,
      boolean permitEmptyString) throws IllegalArgumentException, IllegalStateException,
      IOException {
    String _stringValue = stringValue;
    if (StringUtils.isEmpty(_stringValue)) {
      if (permitEmptyString) {
        // Replaces whatever value counted as empty with a real empty string before it reaches
        // serializer.text.
        _stringValue = "";
      } else {
        return;
      }
    }
    serializer.startTag("", elementName);
    serializer.text(_stringValue);
    serializer.endTag("", elementName);
  }

  public static UnitiBCCommand makeSimpleCommand(String commandName,
      UnitiConnectionManagerService m) {
    UnitiBCCommand command = new UnitiBCCommand(m);
    command._command = commandName;
    command._discardIfDuplicate = false;
    command._sendNext = false;
    return command;
  }

  public static UnitiBCCommand makeSimpleCommandWithReply(String commandName,
      UnitiConnectionManagerService m) {
    // The declared type is the base class, but the instance is UnitiBCCommandWithReply, so that
    // class's overriding execute is the one that runs.
    UnitiBCCommand command = new UnitiBCCommandWithReply(m);
    command._command = commandName;
    command._discardIfDuplicate = false;
    command._sendNext = false;
    return command;
  }

  public static UnitiBCCommand makeSimpleCommandWithReplyDiscardIfDuplicate(String commandName,
      UnitiConnectionManagerService m) {
    UnitiBCCommand command = new UnitiBCCommandWithReply(m);
    command._command = commandName;
    command._discardIfDuplicate = true;
    command._sendNext = false;
    return command;
  }

  /**
   * Build an XML version of the command and queue it.
   * 
   * @throws IOException
   * @throws IllegalStateException
   * @throws IllegalArgumentException
   *           if chars are invalid in XML file.
   */
  @Override
  public void execute() throws IllegalArgumentException, IllegalStateException, IOException {
    // The base path queues a plain BCConversation; the with-reply factories avoid this path by
    // returning the subclass.
    BCConversation conversation = new BCConversation();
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
    // No map or array is written, so only the name and ID are sent. startDocument is never called,
    // so there is no XML declaration; endDocument closes any open tags and flushes into the
    // writer.
    serializer.endTag("", UnitiBCCommand.COMMAND);
    serializer.endDocument();

    conversation.setContent(writer.toString());
    // This path hands the conversation to the manager's addBCCommand together with both flags,
    // rather than adding it to the BC queue directly as the Tidal commands do.
    _connectionManager.addBCCommand(conversation, _discardIfDuplicate, _sendNext);
  }

  /**
   * Writes an item whose name and value are attributes rather than child elements; addItem(s, "1",
   * "bool", "1") gives an item with name="1" and bool="1" and no content. No empty check is made,
   * so an empty value still produces the attribute.
   */
  void addItem(XmlSerializer serializer, String name, String attributeKey, String attributeValue)
      throws IllegalArgumentException, IllegalStateException, IOException {
    // Some commands send an empty value but it is OK:
    // <item name="String"></item>
    serializer.startTag("", ITEM);
    serializer.attribute("", NAME, name);
    serializer.attribute("", attributeKey, attributeValue);
    serializer.endTag("", ITEM);
  }
}

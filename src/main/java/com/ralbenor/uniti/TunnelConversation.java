package com.ralbenor.uniti;

// A tunnel conversation represents the send/receive cycle involved in sending a
// tunnel command.
class TunnelConversation {

  private String _command;

  private String _commandOpcode;

  private boolean _fastAck;

  public TunnelConversation(String msg) {
    _command = msg;
    // e.g. "00 02 4a .\n"); // PAU
    // e.g. "00 02 53 .\n"); // SEL (volume setting)
    // e.g. "00 05 47 55 49 .\n"); // GUI (e.g. for settings menu)
    int len = msg.length();
    // The opcode is the second token left after the first and last characters of the message are
    // removed.
    String commandAndArgsStr = msg.substring(1, len - 1); // drop first and last characters
    String[] commandAndArgs = commandAndArgsStr.split("\\s"); // now e.g. 00 02 53
    // A message with fewer than two whitespace-separated tokens gets a null opcode.
    if (commandAndArgs.length > 1) {
      _commandOpcode = commandAndArgs[1]; // always read second element for command
    } else {
      _commandOpcode = null; // invalid message
    }
    _fastAck = false;
  }

  public String getCommand() {
    return _command;
  }

  public boolean getFastAck() {
    return _fastAck;
  }

  public void setFastAck(boolean fastAck) {
    _fastAck = fastAck;
  }

  public String getCommandOpcode() {
    return _commandOpcode;
  }

  public boolean rowReturned(UnitiTunnelMessage message, UnitiConnectionManagerService manager) {
    // A null opcode never matches, because equals(null) is false.
    return message.getCommand().equals(_commandOpcode);
  }

  public final void setCommandOpcode(String commandOpcode) {
    _commandOpcode = commandOpcode;
  }
}

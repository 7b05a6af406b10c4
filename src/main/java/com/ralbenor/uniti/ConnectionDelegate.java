/*
 * Declares the callbacks a Connection uses to report to its owner, plus fixed error texts for
 * disconnect notifications. handleConnectionError receives an error string with line number and
 * function name parameters and the connection concerned. connectionIsReady and
 * connectionDisconnected each pass the connection they refer to.
 */
package com.ralbenor.uniti;

public interface ConnectionDelegate {

  // Error strings sent by disconnect notifications
  public static final String kUnitiConnectionErrorWriteError = "Connection: Write error";
  public static final String kUnitiConnectionErrorReadError = "Connection: Read error";
  public static final String kUnitiConnectionErrorConnectionRefused = "Connection: Open refused";
  public static final String kUnitiConnectionErrorConnectionOpenTimedOut = "Connection: Open timed out";
  public static final String kUnitiConnectionErrorReadStreamError = "Connection: Read stream error";
  public static final String kUnitiConnectionErrorWriteStreamError = "Connection: Write stream error";
  public static final String kUnitiConnectionErrorReadStreamErrorEndEvent = "Connection: Read stream end event";
  public static final String kUnitiConnectionErrorWriteStreamErrorEndEvent = "Connection: Write stream end event";
  /**
   * These two texts name a stream event that the message itself marks as one that should not
   * occur.
   */
  public static final String kUnitiConnectionErrorReadStreamHasSpaceAvailable = "Connection: Read stream: NSStreamEventHasSpaceAvailable (should never be called)";
  public static final String kUnitiConnectionErrorWriteStreamHasSpaceAvailable = "Connection: Write stream: NSStreamEventHasSpaceAvailable (should never be called)";
  public static final String kUnitiConnectionErrorNetAPIInvalidVersion = "Connection: NetAPI invalid version";

  // Methods
  public void handleConnectionError(String errMsg, Integer errorLineNumber, String func,
      Connection theConnection);

  public void connectionIsReady(Connection theConnection);

  public void connectionDisconnected(Connection theConnection);

  /**
   * Lets a connection ask its owner for the address of the connected device.
   */
  public String getConnectedDeviceIPAddress();
}

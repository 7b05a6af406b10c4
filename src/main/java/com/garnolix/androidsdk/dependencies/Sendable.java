/*
 * Exposes a send step taking a SpeedTestException, plus timeout and count values.
 */
package com.garnolix.androidsdk.dependencies;

public interface Sendable
{
  void send(SpeedTestException cause) throws SpeedTestException;
  int getTimeout();
  int getCount();
}

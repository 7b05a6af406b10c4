package com.ralbenor.nstream.device.firmware;

/**
 * Static logging config for use in logging actions
 */
class L
{
  static public final int LOGGING_LEVEL = 0;

  /**
   * All flags are false and LOGGING_LEVEL is 0; this package keeps its own copy.
   */
  static public final boolean V = false;
  static public final boolean D = false;
  static public final boolean I = false;
  static public final boolean W = false;
  static public final boolean E = false;
}

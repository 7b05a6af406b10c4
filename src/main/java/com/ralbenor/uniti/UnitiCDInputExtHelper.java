/*
 * Maps CD transport and keypad presses to named RC5 commands sent through the inherited connection
 * manager. Each method sends one fixed command name, and the boolean says whether the held variant
 * is sent. Next and previous send CDNEXT and CDPREV for a short press. Their fast-forward and
 * fast-rewind methods send CDFFWD or CDFRWD, either once or as held.
 */
package com.ralbenor.uniti;

public class UnitiCDInputExtHelper extends UnitiDigitalInputHelper {

  public UnitiCDInputExtHelper(UnitiConnectionManager connectionManager) {
    super(connectionManager);
  }

  public void nextPressed() {
    _connectionManager.sendRC5Command("CDNEXT", false); // no support for sending 'held' variant
  }

  public void nextPressedFastFwd() {
    _connectionManager.sendRC5Command("CDFFWD", false); 
  }

  /**
   * Same command as nextPressedFastFwd, but with held set to true.
   */
  public void nextHeld() {
    _connectionManager.sendRC5Command("CDFFWD", true);
  }

  public void prevPressed() {
    _connectionManager.sendRC5Command("CDPREV", false); // no support for sending 'held' variant
  }

  public void prevPressedFastRwd() {
    _connectionManager.sendRC5Command("CDFRWD", false); 
  }

  public void prevHeld() {
    _connectionManager.sendRC5Command("CDFRWD", true);
  }

  public void stopPressed() {
    _connectionManager.sendRC5Command("CDSTOP", false);
  }

  public void playPressed() {
    _connectionManager.sendRC5Command("CDPLAY", false);
  }

  public void pausePressed() {
    _connectionManager.sendRC5Command("CDPAUSE", false);
  }

  /**
   * Repeat, random, program and display each send one non-held command; random is sent as
   * CDSHUFFLE.
   */
  public void repeatPressed() {
    _connectionManager.sendRC5Command("CDREPEAT", false);
  }

  public void randomPressed() {
    _connectionManager.sendRC5Command("CDSHUFFLE", false);
  }

  public void progPressed() {
    _connectionManager.sendRC5Command("CDPROGRAM", false);
  }

  public void dispPressed() {
    _connectionManager.sendRC5Command("CDDISPLAY", false);
  }

  /**
   * Digits 0 to 9 map to CDNUM0 to CDNUM9, so 7 sends CDNUM7; any other value, such as -1 or 10,
   * sends nothing.
   */
  public void numberButtonPressed(int numberAsInt) {
    switch (numberAsInt) {
    case 0:
      _connectionManager.sendRC5Command("CDNUM0", false);
      break;
    case 1:
      _connectionManager.sendRC5Command("CDNUM1", false);
      break;
    case 2:
      _connectionManager.sendRC5Command("CDNUM2", false);
      break;
    case 3:
      _connectionManager.sendRC5Command("CDNUM3", false);
      break;
    case 4:
      _connectionManager.sendRC5Command("CDNUM4", false);
      break;
    case 5:
      _connectionManager.sendRC5Command("CDNUM5", false);
      break;
    case 6:
      _connectionManager.sendRC5Command("CDNUM6", false);
      break;
    case 7:
      _connectionManager.sendRC5Command("CDNUM7", false);
      break;
    case 8:
      _connectionManager.sendRC5Command("CDNUM8", false);
      break;
    case 9:
      _connectionManager.sendRC5Command("CDNUM9", false);
      break;
    default:
      break;
    }
  }

}

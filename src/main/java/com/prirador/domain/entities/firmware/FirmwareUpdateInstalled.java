/*
 * Defines how a firmware installation result is reported: a success flag and a message.
 */
package com.prirador.domain.entities.firmware;

public interface FirmwareUpdateInstalled {

    String getMessage();
    boolean isSuccessful();

}

/*
 * Defines Bluetooth controls to start and stop pairing, forget the device and drop the connection.
 */
package com.ralbenor.naimproduct.model

interface Bluetooth {

    fun startPairing()

    fun stopPairing()

    fun forgetDevice()

    fun dropConnection()

}

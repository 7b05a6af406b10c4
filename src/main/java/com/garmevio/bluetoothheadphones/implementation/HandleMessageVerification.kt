package com.garmevio.bluetoothheadphones.implementation

/**
 * Verifies the connection state of the headphones when the message handler fires.
 */
internal suspend fun BluetoothHeadphonesImpl.handleMessageVerification() {
    // Called when the message handler fires; the connection state check is its only work.
    verifyConnectionState()
}

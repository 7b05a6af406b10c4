package com.garmevio.bluetoothheadphones.implementation

import kotlinx.coroutines.delay

/**
 * Requests the battery status again after a delay of 30 seconds.
 */
internal suspend fun BluetoothHeadphonesImpl.requestBatteryStatusLater() {
    // Waits 30 seconds; cancelling the coroutine during the wait skips the request.
    delay(30000L)
    _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_BATTERY_STATUS)
}

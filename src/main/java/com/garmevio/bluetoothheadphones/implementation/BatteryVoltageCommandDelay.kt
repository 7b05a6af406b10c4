/*
 * Waits 30 seconds, then asks the headset for its current battery level through _gaiaManager.
 */
package com.garmevio.bluetoothheadphones.implementation

import kotlinx.coroutines.delay

internal suspend fun BluetoothHeadphonesImpl.sendBatteryVoltageCommandAfterDelay() {
    delay(30000L)
    _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_CURRENT_BATTERY_LEVEL)
}

package com.garmevio.bluetoothheadphones.implementation

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay

/**
 * After a short delay, resets the device count and requests the device list again,
 * cancelling the pending timeout of that request first.
 *
 * @param deviceCount Counter of received devices, reset to zero.
 */
internal suspend fun BluetoothHeadphonesImpl.resetDeviceCount(deviceCount: Ref.IntRef) {
    delay(500L)
    // Counting restarts at zero so devices from the new reply are not added to the old total.
    deviceCount.element = 0
    // The previous request's pending timeout is cancelled first, so it cannot fire against the
    // resent request.
    _gaiaManager.cancelTimeOutRequestRunnable(HeadphonesCommands.COMMAND_GET_DEVICE_LIST)
    _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_DEVICE_LIST)
}

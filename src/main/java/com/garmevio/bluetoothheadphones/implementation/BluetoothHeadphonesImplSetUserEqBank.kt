/*
 * Selects an EQ bank by preset number and suspends until the set-bank observer on _gaiaManager
 * reports a Status, which is returned unchanged.
 */
package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.Status
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

// Sends command 532 and suspends until the registered observer reports the status.
internal suspend inline fun BluetoothHeadphonesImpl.sendSetUserEqBank(
    preset: Int
): Status {
    return suspendCancellableCoroutine { continuation ->
        val observer: (status: Status) -> Unit = { status ->
            continuation.resume(status)
        }

        _gaiaManager.addSetUserEQBankObservers(observer)
        // Sent after registration so the reply cannot arrive with no observer present.
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_SET_EQ_BANK, preset)
    }
}

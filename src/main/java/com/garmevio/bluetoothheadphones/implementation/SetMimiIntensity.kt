/*
 * Sets the Mimi intensity by sending a two-byte payload after registering the callback that owns
 * the continuation.
 */
package com.garmevio.bluetoothheadphones.implementation

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun BluetoothHeadphonesImpl.setMimiIntensity(
    finalValue: Ref.ObjectRef<Any>,
    intensity: Double
) {
    finalValue.element = suspendCancellableCoroutine { continuation ->
        _gaiaManager.addSetMimiIntensityObservers(
            SetMimiIntensityCallback(continuation = continuation)
        )

        // Scales the intensity to a percentage and truncates it toward zero. For example, 0.75
        // gives 75 and is sent as [0, 75], because index 0 stays zero and only the low byte is
        // stored.
        val intValue = (intensity * 100).toInt()
        val payload = ByteArray(2)
        payload[1] = intValue.toByte()

        _gaiaManager.sendCommand(
            HeadphonesCommands.COMMAND_SET_MIMI_INTENSITY, payload
        )
    }
}

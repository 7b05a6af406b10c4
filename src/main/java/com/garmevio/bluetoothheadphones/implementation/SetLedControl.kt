/*
 * Registers a callback that holds the coroutine continuation, then sends the set-LED command, so
 * the caller stays suspended until that continuation is resumed.
 */
package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.LedState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun BluetoothHeadphonesImpl.setLedControl(
    finalValue: Ref.ObjectRef<Any>,
    ledState: LedState
) {
    finalValue.element = suspendCancellableCoroutine { continuation ->
        _gaiaManager.addSetLedControlObservers(
            LedControlCallback(
                bluetoothHeadphonesImpl = this,
                continuation = continuation
            )
        )
        _gaiaManager.sendCommand(
            HeadphonesCommands.COMMAND_SET_LED_CONTROL,
            when (ledState) {
                LedState.DISABLE -> 0
                LedState.DIMMED -> 1
                LedState.DEFAULT -> 2
            }
        )
    }
}

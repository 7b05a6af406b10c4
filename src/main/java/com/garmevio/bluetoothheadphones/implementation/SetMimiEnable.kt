/*
 * Turns Mimi on or off. It registers a callback that owns the continuation, then passes the
 * boolean straight to the set-enable command, and finalValue takes the resumed result.
 */
package com.garmevio.bluetoothheadphones.implementation

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun BluetoothHeadphonesImpl.setMimiEnable(
    finalValue: Ref.ObjectRef<Any>,
    isEnable: Boolean,
) {
    finalValue.element = suspendCancellableCoroutine { continuation ->
        _gaiaManager.addSetMimiEnableEnableObservers(
            SetMimiEnableCallback(
                impl = this,
                continuation = continuation
            )
        )

        _gaiaManager.sendCommand(
            HeadphonesCommands.COMMAND_SET_MIMI_ENABLE,
            isEnable
        )
    }
}

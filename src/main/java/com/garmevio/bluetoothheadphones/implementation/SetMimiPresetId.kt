/*
 * Sets the Mimi preset id. After the callback owning the continuation is registered, the hex
 * string is decoded to bytes and sent as the command argument.
 */
package com.garmevio.bluetoothheadphones.implementation

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun BluetoothHeadphonesImpl.setMimiPresetId(
    finalValue: Ref.ObjectRef<Any>,
    presetId: String,
) {
    finalValue.element = suspendCancellableCoroutine { continuation ->
        _gaiaManager.addSetMimiPresetIdObservers(SetMimiPresetIdCallback(continuation = continuation))

        _gaiaManager.sendCommand(
            HeadphonesCommands.COMMAND_SET_MIMI_PRESET_ID,
            presetId.decodeHex()
        )
    }
}

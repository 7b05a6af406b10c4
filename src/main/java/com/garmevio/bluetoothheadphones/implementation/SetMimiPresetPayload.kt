/*
 * Uploads a Mimi preset payload in two parts. The decoded bytes are split at
 * mimiPresetPayloadLength, and each part is prefixed with a marker byte: 1 for the first part and
 * 2 for the second. Only the first part is sent here. The second part goes to the status listener,
 * along with the callback that owns the continuation.
 */
package com.garmevio.bluetoothheadphones.implementation

import com.qualcomm.qti.libraries.gaia.GaiaUtils
import kotlin.collections.copyOfRange
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

internal suspend fun BluetoothHeadphonesImpl.setMimiPresetPayload(
    finalValue: Ref.ObjectRef<Any>,
    presetPayload: String,
) {
    finalValue.element = suspendCancellableCoroutine { continuation ->
        val mimiPresetPayloadCallback = SetMimiPresetPayloadCallback(continuation)
        val presetPayloadByteArray = presetPayload.decodeHex()
        Timber.i("presetPayloadByteArray ${
            GaiaUtils.getHexadecimalStringFromBytes(presetPayloadByteArray)
        }")
        // The !! throws if decoding yields null, and copyOfRange throws if the payload is shorter
        // than mimiPresetPayloadLength.
        val firstPartPresetPayloadByteArray =
            byteArrayOf(1) + presetPayloadByteArray!!.copyOfRange(0, mimiPresetPayloadLength)
        // The second part is boxed in a Ref, so the listener receives this same holder object.
        val secondPartPresetPayloadByteArray = Ref.ObjectRef<ByteArray>()
        secondPartPresetPayloadByteArray.element = byteArrayOf(2)
        secondPartPresetPayloadByteArray.element = secondPartPresetPayloadByteArray.element +
                presetPayloadByteArray.copyOfRange(
                    mimiPresetPayloadLength,
                    presetPayloadByteArray.size
                )
        _gaiaManager.addSetMimiPresetPayloadFirstPartObservers(
            SetMimiPresetPayloadStatusListener(
                impl = this,
                callback = mimiPresetPayloadCallback,
                mimiPresetPayloadSecondPart = secondPartPresetPayloadByteArray
            )
        )
        _gaiaManager.sendCommand(
            HeadphonesCommands.COMMAND_SET_MIMI_PAYLOAD,
            firstPartPresetPayloadByteArray
        )
    }
}

/*
 * Changes the local voice assistant type. A callback wrapping the continuation is registered
 * first, then a set command and a get command are sent carrying the same id, and finalValue
 * receives whatever resumes the continuation.
 */
package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.LocalAssistantType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun BluetoothHeadphonesImpl.setLocalVoiceAssistantType(
    finalValue: Ref.ObjectRef<Any>,
    localVoiceAssistant: LocalAssistantType
) {
    finalValue.element = suspendCancellableCoroutine { continuation ->
        val localVoiceAssistantTypeMonitor = SetLocalVoiceAssistantTypeCallback(continuation = continuation)
        val id = when (localVoiceAssistant) {
            LocalAssistantType.AMAZON_GOOGLE -> 0
            LocalAssistantType.LOCAL -> 1
        }

        // The observer is added before any command goes out, so it is already in place when
        // replies arrive.
        _gaiaManager.addSetLocalVoiceAssistantTypeObservers(localVoiceAssistantTypeMonitor)

        _gaiaManager.sendCommand(
            HeadphonesCommands.COMMAND_SET_LOCAL_VOICE_ASSISTANT_TYPE,
            id
        )
        _gaiaManager.sendCommand(
            HeadphonesCommands.COMMAND_GET_LOCAL_VOICE_ASSISTANT_TYPE,
            id
        )
    }
}

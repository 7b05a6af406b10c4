package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.Status
import kotlin.jvm.internal.Ref

internal class SetMimiPresetPayloadStatusListener(
    private val impl: BluetoothHeadphonesImpl,
    private val callback: (Status) -> Unit,
    private val mimiPresetPayloadSecondPart: Ref.ObjectRef<ByteArray>,
) : (Status) -> Unit {
    override fun invoke(status: Status) {
        // On any other status, callback is invoked directly with that status.
        if (status == Status.SUCCESS) {
            // Registered before sending, so the reply is not missed. The element is read now, not
            // at construction.
            impl._gaiaManager.addSetMimiPresetPayloadSecondPartObservers(callback)

            // send subsequent packet for the remaining payload
            impl._gaiaManager.sendCommand(
                HeadphonesCommands.COMMAND_SET_MIMI_PAYLOAD,
                mimiPresetPayloadSecondPart.element,
            )
        } else {
            callback(status)
        }
    }
}

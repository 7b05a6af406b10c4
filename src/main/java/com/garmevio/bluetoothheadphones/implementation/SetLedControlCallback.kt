/*
 * On each status it sends the get-LED-control command to query the setting again, then resumes the
 * waiting coroutine with that status wrapped as success, whatever its value.
 */
package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.models.Status
import kotlin.Result
import kotlinx.coroutines.CancellableContinuation

internal class SetLedControlCallback(
    private val impl: BluetoothHeadphonesImpl,
    private val continuation: CancellableContinuation<Result<Status>>,
) : (Status) -> Unit {
    override fun invoke(status: Status) {
        impl._gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_LED_CONTROL)
        continuation.resume(Result.success(status), null)
    }
}

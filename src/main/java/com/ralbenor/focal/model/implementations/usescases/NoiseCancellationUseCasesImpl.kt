/*
 * Adapts a BluetoothHeadphones device to the NoiseCancellationUseCases interface by translating
 * noise-cancellation modes between the device's AncMode and the domain Mode. Each emission of the
 * device flows is mapped to a pair of a wrapped HeadphonesStatus and the translated value. Setters
 * translate the request, call the device and wrap what it returns. No state is held beyond the
 * injected headphones.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.AncMode
import com.prirador.domain.entities.focal.HeadphonesStatus
import com.prirador.domain.entities.focal.Mode
import com.prirador.domain.usecases.NoiseCancellationUseCases
import com.ralbenor.focal.model.implementations.entities.HeadphonesStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class NoiseCancellationUseCasesImpl(
    private val bluetoothHeadphones: BluetoothHeadphones
) : NoiseCancellationUseCases {

    // The headphones report a plain status; it is wrapped as a successful Result for conversion.
    override val ancMode: Flow<Pair<HeadphonesStatus, Mode>> get() =
        bluetoothHeadphones.ancMode.map { (status, mode) ->
            when (mode) {
                AncMode.SILENT -> Pair(HeadphonesStatus(Result.success(status)), Mode.SILENT)
                AncMode.SOFT -> Pair(HeadphonesStatus(Result.success(status)), Mode.SOFT)
                else -> Pair(HeadphonesStatus(Result.success(status)), Mode.NOT_SUPPORTED)
            }
        }

    /**
     * The transparency value passes through unchanged; only the status is wrapped.
     */
    override val transparencyEnabled: Flow<Pair<HeadphonesStatus, Boolean>> get() =
        bluetoothHeadphones.transparencyEnable.map { (status, value) ->
            Pair(HeadphonesStatus(Result.success(status)), value)
        }

    override suspend fun setAncMode(mode: Mode): HeadphonesStatus {
        // Domain modes other than SOFT and SILENT are still sent to the device, as
        // AncMode.NOT_SUPPORTED, rather than rejected here.
        val ancMode = when (mode) {
            Mode.SOFT -> AncMode.SOFT
            Mode.SILENT -> AncMode.SILENT
            else -> AncMode.NOT_SUPPORTED
        }
        // The device call's return value is wrapped directly, with no Result.success step as in
        // the flows.
        return HeadphonesStatus(bluetoothHeadphones.setAncMode(ancMode))
    }

    override suspend fun setTransparencyEnabled(enabled: Boolean): HeadphonesStatus {
        return HeadphonesStatus(bluetoothHeadphones.setTransparencyEnable(enabled))
    }
}

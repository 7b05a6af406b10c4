/*
 * Adapts the Bluetooth headphones library to the domain's noise-cancelling use cases by
 * translating values in both directions. On the read side, the library's ancMode, ancEnable and
 * transparencyEnable flows emit pairs, and only each pair's second element is mapped to a domain
 * value. On the write side, each setter forwards to the matching library call and passes its
 * result through getHeadphonesStatus, so callers only ever see HeadphonesStatus. The class keeps
 * no state of its own beyond the injected bluetoothHeadphones.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.AncMode
import com.garmevio.bluetoothheadphones.models.Status
import com.prirador.domain.entities.focal.HeadphonesStatus
import com.prirador.domain.entities.focal.Mode
import com.prirador.domain.usecases.AncUseCases
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class AncUseCasesImpl(private val bluetoothHeadphones: BluetoothHeadphones) : AncUseCases {

    /**
     * Only SOFT and SILENT have domain equivalents; any other library mode is emitted as
     * Mode.NOT_SUPPORTED.
     */
    override val mode: Flow<Mode> = bluetoothHeadphones.ancMode.map {
        when (it.second) {
            AncMode.SOFT -> Mode.SOFT
            AncMode.SILENT -> Mode.SILENT
            else -> Mode.NOT_SUPPORTED
        }
    }

    /**
     * As with mode, the pair's first element is ignored and its Boolean second element passes
     * through unchanged.
     */
    override val isEnableMode: Flow<Boolean> = bluetoothHeadphones.ancEnable.map { it.second }

    override val isTransparencyEnable: Flow<Boolean> =
        bluetoothHeadphones.transparencyEnable.map { it.second }

    override suspend fun setMode(ancMode: Mode): HeadphonesStatus {
        // Domain modes other than SOFT and SILENT are not rejected here; they are still sent to
        // the headphones, as AncMode.NOT_SUPPORTED.
        val ancModeToSet: AncMode = when (ancMode) {
            Mode.SOFT -> AncMode.SOFT
            Mode.SILENT -> AncMode.SILENT
            else -> {
                AncMode.NOT_SUPPORTED
            }
        }
        return getHeadphonesStatus(bluetoothHeadphones.setAncMode(ancModeToSet).getOrNull())
    }

    override suspend fun setTransparencyEnable(isEnable: Boolean): HeadphonesStatus {
        return getHeadphonesStatus(bluetoothHeadphones.setTransparencyEnable(isEnable).getOrNull())
    }

    override suspend fun setAncEnable(isEnable: Boolean): HeadphonesStatus {
        return getHeadphonesStatus(bluetoothHeadphones.setAncEnable(isEnable).getOrNull())
    }

    /**
     * A null status, which getOrNull yields when a call fails, falls to the else branch and
     * becomes NOT_STATUS, as does any library status not listed here.
     */
    private fun getHeadphonesStatus(status: Status?): HeadphonesStatus {
        return when (status) {
            Status.NOT_STATUS -> HeadphonesStatus.NOT_STATUS
            Status.SUCCESS -> HeadphonesStatus.SUCCESS
            Status.NOT_SUPPORTED -> HeadphonesStatus.NOT_SUPPORTED
            Status.NOT_AUTHENTICATED -> HeadphonesStatus.NOT_AUTHENTICATED
            Status.INSUFFICIENT_RESOURCES -> HeadphonesStatus.INSUFFICIENT_RESOURCES
            Status.AUTHENTICATING -> HeadphonesStatus.AUTHENTICATING
            Status.INVALID_PARAMETER -> HeadphonesStatus.INVALID_PARAMETER
            Status.INCORRECT_STATE -> HeadphonesStatus.INCORRECT_STATE
            Status.IN_PROGRESS -> HeadphonesStatus.IN_PROGRESS
            else -> HeadphonesStatus.NOT_STATUS
        }
    }

}

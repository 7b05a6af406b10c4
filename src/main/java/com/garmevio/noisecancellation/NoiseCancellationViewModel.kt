/*
 * Presents headphone noise cancellation to the UI as one mode plus a settled-or-pending status,
 * built from two device flows (the transparency flag and the ANC mode) and exposed as LiveData.
 * The init collector recomputes the state whenever either flow emits. setMode first writes an
 * optimistic SETTING state, so the collector keeps showing the requested mode until neither flow
 * reports IN_PROGRESS. The product type is found by matching the connected device's type against
 * the known product list.
 */
package com.garmevio.noisecancellation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.focal.FocalProductType
import com.prirador.domain.entities.focal.HeadphonesStatus
import com.prirador.domain.entities.focal.Mode
import com.prirador.domain.usecases.FocalProductTypesUseCases
import com.prirador.domain.usecases.NoiseCancellationUseCases
import com.prirador.domain.usecases.ProductStateUseCases
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NoiseCancellationViewModel : ViewModel(), KoinComponent {
    private val noiseCancellationUseCases: NoiseCancellationUseCases by inject()
    private val productStateUseCases: ProductStateUseCases by inject()
    private val productTypeUseCases: FocalProductTypesUseCases by inject()

    enum class NoiseCancellationMode {
        SILENT, SOFT, TRANSPARENCY, NONE
    }

    enum class NoiseCancellationStatus {
        SET, SETTING
    }

    data class NoiseCancellationState(
        val mode: NoiseCancellationMode,
        val status: NoiseCancellationStatus
    )

    /**
     * Starts as NONE/SETTING until the device flows first emit, and is written by both the init
     * collector and setMode.
     */
    private val _noiseCancellationState =
        MutableStateFlow(
            NoiseCancellationState(NoiseCancellationMode.NONE, NoiseCancellationStatus.SETTING)
        )
    val noiseCancellationState: LiveData<NoiseCancellationState> = _noiseCancellationState.asLiveData()

    /**
     * Emits null when no known product's identifier equals the device type, and recomputes
     * whenever either source flow emits.
     */
    val productType: LiveData<FocalProductType?> = productTypeUseCases.focalProductTypes.combine(
        productStateUseCases.productType
    ) { productTypes, deviceType ->
        productTypes.find { it.identifier == deviceType }
    }.asLiveData()

    init {
        viewModelScope.launch {
            noiseCancellationUseCases.transparencyEnabled.combine(
                noiseCancellationUseCases.ancMode
            ) { transparencyStateHolder, ancStateHolder ->
                val (transparencyStatus, transparencyEnabled) = transparencyStateHolder
                val (ancStatus, ancMode) = ancStateHolder

                // SET needs both holders out of IN_PROGRESS; for example, transparency done but
                // ANC still IN_PROGRESS gives SETTING.
                val status =
                    if (transparencyStatus != HeadphonesStatus.IN_PROGRESS && ancStatus != HeadphonesStatus.IN_PROGRESS) NoiseCancellationStatus.SET else NoiseCancellationStatus.SETTING

                // While a change is in progress, keep showing the mode that was requested
                val selectedMode =
                    if (status == NoiseCancellationStatus.SETTING) _noiseCancellationState.value.mode else when {
                        // Transparency takes precedence, so an enabled flag shows TRANSPARENCY
                        // even while ANC reports SILENT.
                        transparencyEnabled -> NoiseCancellationMode.TRANSPARENCY
                        ancMode == Mode.SILENT -> NoiseCancellationMode.SILENT
                        ancMode == Mode.SOFT -> NoiseCancellationMode.SOFT
                        else -> NoiseCancellationMode.NONE
                    }

                NoiseCancellationState(selectedMode, status)
            }.collect {
                _noiseCancellationState.value = it
            }
        }
    }

    suspend fun setMode(mode: NoiseCancellationMode): HeadphonesStatus {
        _noiseCancellationState.value =
            NoiseCancellationState(mode, NoiseCancellationStatus.SETTING)

        // Transparency returns right after enabling the flag and sends no ANC mode.
        if (mode == NoiseCancellationMode.TRANSPARENCY) {
            return noiseCancellationUseCases.setTransparencyEnabled(true)
        }

        // NONE maps to Mode.NOT_SUPPORTED; TRANSPARENCY never reaches this point because of the
        // early return.
        val ancMode = when (mode) {
            NoiseCancellationMode.SILENT -> Mode.SILENT
            NoiseCancellationMode.SOFT -> Mode.SOFT
            else -> Mode.NOT_SUPPORTED
        }

        // Selecting any other mode turns transparency off before the ANC mode is sent, because an
        // enabled transparency flag would otherwise be shown instead.
        if (mode != NoiseCancellationMode.TRANSPARENCY) {
            noiseCancellationUseCases.setTransparencyEnabled(false)
        }

        // The caller gets only the ANC call's status; the result of disabling transparency is not
        // returned.
        return noiseCancellationUseCases.setAncMode(ancMode)
    }
}

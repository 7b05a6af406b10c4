/*
 * Builds the UI state for a streamer's root settings page from product capabilities and live
 * flows. The constructor takes its use cases from Koin and derives a flow that reports whether
 * room correction is set. It then seeds the state with fixed flags. The init block combines the
 * sleep timer, room correction and beta-feature flows and rewrites the state on each emission.
 * Instances are built through Factory so that each one receives its product id.
 */
package com.ralbenor.settings.streamer.pages.root

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.roomcalibration.RoomCalState
import com.prirador.domain.usecases.LeoSettingsUseCases
import com.prirador.domain.usecases.RoomCalibrationUseCases
import com.prirador.domain.usecases.SleepTimerUseCases
import com.ralbenor.certificate.usecases.CertificateUseCases
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class StreamerSettingsViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {

    private val leoSettingsUseCases: LeoSettingsUseCases = get()
    internal val sleepTimerUseCases: SleepTimerUseCases = get()
    internal val certificateUseCases: CertificateUseCases = get()
    internal val roomCalibrationUseCases: RoomCalibrationUseCases = get()

    /**
     * Read once at construction, so later capability changes are not seen here, whereas the
     * developer flag below is observed live.
     */
    private val hasRoomCorrectionCapability = roomCalibrationUseCases.hasRoomCorrectionCapability(productId)

    // null when room correction is unavailable or no profile is selected
    internal val roomCorrectionIsSetFlow: Flow<Boolean?> =
        roomCalibrationUseCases
            .calibrationDetailsFlow(productId)
            .combine(certificateUseCases.allowDevRoomCorrection) { roomCorrectionDetails, allowDevRoomCorrection ->
                if (hasRoomCorrectionCapability || allowDevRoomCorrection)
                    // The developer room-correction flag lets the details through even when the
                    // product lacks the capability.
                    roomCorrectionDetails
                else
                    null
            }
            .transformLatest { roomCorrection ->
                if (roomCorrection == null) {
                    emitAll(flowOf(null))
                } else if (roomCorrection.currentProfile == null) {
                    emitAll(flowOf(null))
                } else if (roomCorrection.currentProfile!!.isBlank()) {
                    // A blank profile name yields false, meaning not set, rather than the null
                    // that marks room correction as unavailable.
                    emitAll(flowOf(false))
                } else {
                    // Because this runs inside transformLatest, a change in the calibration
                    // details cancels the previous profile subscription. It emits true only when
                    // the profile's state is Calibrated, and false when the profile details are
                    // null or in any other state.
                    emitAll(
                        roomCalibrationUseCases.profileDetailsFlow(
                            productId,
                            roomCorrection.currentProfile!!
                        ).map { it?.state == RoomCalState.Calibrated }
                    )
                }
            }

    class Factory(
        private val productId: ProductId
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return StreamerSettingsViewModel(productId) as T
        }
    }

    private val _uiState: MutableStateFlow<StreamerSettingsUiState>
    val uiState: StateFlow<StreamerSettingsUiState>

    init {
        // This flag sets the initial state and also decides whether the timer flow is subscribed
        // to at all.
        val hasAlarmAndSleep = leoSettingsUseCases.hasAlarmClock(productId)

        _uiState = MutableStateFlow(
            StreamerSettingsUiState(
                hasServicesAndAccounts = leoSettingsUseCases.getModel(productId) != ProductType.CORE,
                hasAlarmAndSleep = hasAlarmAndSleep
            )
        )
        uiState = _uiState.asStateFlow()

        viewModelScope.launch {
            // combine emits only after every source has produced a value, so flowOf(null) stands
            // in for the timer when there is no alarm or sleep feature. Collection runs until
            // viewModelScope is cancelled.
            combine(
                if (hasAlarmAndSleep)
                    sleepTimerUseCases.getTimerFlow(productId)
                else
                    flowOf(null),
                roomCorrectionIsSetFlow,
                certificateUseCases.showBetaFeatures,
            ) { sleepMinutes, roomCorrectionSet, showBetaFeatures ->
                _uiState.update {
                    // With no timer minutes the text stays null; otherwise the use case formats
                    // it, for example from a value of 30.
                    val sleepTimerText = if (sleepMinutes != null) sleepTimerUseCases.formatTimerText(sleepMinutes) else null
                    // The first emission from the sources ends loading.
                    it.copy(
                        isLoading = false,
                        sleepTimerValue = sleepTimerText,
                        roomCorrectionIsSet = roomCorrectionSet,
                        showBetaFeatures = showBetaFeatures
                    )
                }
            }.collect()
        }
    }
}

/*
 * Exposes one product's room-calibration state as StateFlows and forwards user actions to domain
 * use cases. Calibration details are collected eagerly from construction. The profile flow is
 * built lazily from the first profile id present at its first access. The centre and tonal phase
 * flows follow that profile's phaseUssi. Distances entered in the selected unit are converted to
 * millimetres before being sent, and a single dialog state serves both step errors and
 * caller-requested confirmations. Construction starts a system kick job, which runs until
 * stopSystemKickJob is called.
 */
package com.ralbenor.roomcorrection.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.roomcalibration.CalibrationDetails
import com.prirador.domain.entities.roomcalibration.PhaseDetails
import com.prirador.domain.entities.roomcalibration.ProfileDetails
import com.prirador.domain.usecases.NowPlayingUseCases
import com.prirador.domain.usecases.RoomCalibrationUseCases
import com.prirador.domain.usecases.SystemUseCases
import com.ralbenor.roomcorrection.DistanceUnit
import com.ralbenor.roomcorrection.R
import com.ralbenor.roomcorrection.RoomCorrectionDialogState
import com.ralbenor.roomcorrection.RoomCorrectionPreferences
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The use-case dependencies are resolved from Koin while the instance is constructed, so each must
 * be registered before the factory creates this ViewModel.
 */
class RoomCalibrationViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {
    private val roomCalibrationUseCases: RoomCalibrationUseCases = get()
    private val nowPlayingUseCases: NowPlayingUseCases = get()
    private val systemUseCases: SystemUseCases = get()
    private val roomCorrectionPreferences = RoomCorrectionPreferences()

    val distanceUnit: StateFlow<DistanceUnit> =
        roomCorrectionPreferences.distanceUnit

    /**
     * Null emissions are dropped. Eager sharing starts collection at construction, so value holds
     * the default CalibrationDetails() only until the first non-null emission; getProfileUssi
     * reads this value.
     */
    val calibrationDetailsFlow: StateFlow<CalibrationDetails> =
        roomCalibrationUseCases.calibrationDetailsFlow(productId)
            .filterNotNull()
            .stateIn(viewModelScope, SharingStarted.Eagerly, CalibrationDetails())

    /**
     * The lazy block runs on first read, and getProfileUssi is evaluated only then. Later changes
     * to the calibration's profile list do not change which profile this flow follows.
     */
    val profileDetailsFlow: StateFlow<ProfileDetails> by lazy {
        roomCalibrationUseCases.profileDetailsFlow(productId, getProfileUssi()).filterNotNull()
            .stateIn(viewModelScope, SharingStarted.Eagerly, ProfileDetails())
    }

    val centrePhaseDetailsFlow: StateFlow<PhaseDetails> by lazy {
        // flatMapLatest cancels the previous phase subscription whenever a new profile emission
        // arrives, then subscribes with the new phaseUssi. The initial ProfileDetails() default is
        // also mapped this way.
        profileDetailsFlow.flatMapLatest {
            roomCalibrationUseCases.centrePhaseDetailsFlow(productId, it.phaseUssi).filterNotNull()
        }.stateIn(viewModelScope, SharingStarted.Eagerly, PhaseDetails())
    }

    val tonalPhaseDetailsFlow: StateFlow<PhaseDetails> by lazy {
        profileDetailsFlow.flatMapLatest {
            roomCalibrationUseCases.tonalPhaseDetailsFlow(productId, it.phaseUssi).filterNotNull()
        }.stateIn(viewModelScope, SharingStarted.Eagerly, PhaseDetails())
    }

    /**
     * This holds the one dialog model shared by the step-error paths and showDialog; the UI
     * observes dialogState.
     */
    private val _dialogState = MutableStateFlow(RoomCorrectionDialogState())
    val dialogState = _dialogState.asStateFlow()

    init {
        // This job is started once per instance and is not stopped when the ViewModel is cleared;
        // only stopSystemKickJob ends it.
        systemUseCases.startKickJob(productId)
    }

    /**
     * Returns the first calibration profile id, or an empty string when the list is empty, for
     * example before the first emission arrives.
     */
    private fun getProfileUssi(): String = calibrationDetailsFlow.value.calibrationProfiles.firstOrNull() ?: ""

    /**
     * The launched Job is returned so callers can join or cancel creation.
     */
    fun createCalibration(): Job = viewModelScope.launch { roomCalibrationUseCases.createCalibration(productId) }
    fun resetCalibration() {
        viewModelScope.launch {
            // Delete and create run in sequence in one coroutine, so creation begins only after
            // deletion returns.
            roomCalibrationUseCases.deleteCalibration(productId, getProfileUssi())
            roomCalibrationUseCases.createCalibration(productId)
        }
    }

    fun setDistanceUnit(unit: DistanceUnit) {
        viewModelScope.launch { roomCorrectionPreferences.setDistanceUnit(unit) }
    }

    fun setCalibrationDepth(depth: Int) {
        viewModelScope.launch {
            roomCalibrationUseCases.setCalibrationDepth(productId, depth)
        }
    }

    fun toggleProfileEnabled(enabled: Boolean) {
        viewModelScope.launch {
            roomCalibrationUseCases.toggleProfileEnabled(productId, enabled)
        }
    }

    /**
     * Each distance is converted with the unit current at call time. For example, switching units
     * between two calls changes how the same number is sent.
     */
    fun setBackWallDistances(leftDistance: Double, rightDistance: Double) {
        // This call runs directly on the caller's thread, not inside viewModelScope like the
        // calibration-depth and toggle actions.
        roomCalibrationUseCases.setBackWallDistances(
            productId,
            getProfileUssi(),
            distanceUnit.value.toMillimeters(leftDistance),
            distanceUnit.value.toMillimeters(rightDistance)
        )
    }
    fun setSideWallDistances(leftDistance: Double, rightDistance: Double) {
        roomCalibrationUseCases.setSideWallDistances(
            productId,
            getProfileUssi(),
            distanceUnit.value.toMillimeters(leftDistance),
            distanceUnit.value.toMillimeters(rightDistance)
        )
    }
    fun setBetweenDistance(betweenDistance: Double) {
        roomCalibrationUseCases.setBetweenDistance(
            productId,
            getProfileUssi(),
            distanceUnit.value.toMillimeters(betweenDistance)
        )
    }

    fun setListeningPointDistance(listeningPointDistance: Double) {
        roomCalibrationUseCases.setListeningPointDistance(
            productId,
            getProfileUssi(),
            distanceUnit.value.toMillimeters(listeningPointDistance)
        )
    }

    fun setKeepAliveTimeout(seconds: Int) {
        roomCalibrationUseCases.setKeepAliveTimeout(productId, seconds)
    }

    fun startCalibration() {
        roomCalibrationUseCases.startCalibration(productId, getProfileUssi())
    }

    fun stopCalibration() {
        roomCalibrationUseCases.stopCalibration(productId, getProfileUssi())
    }

    fun startTonalCalibration() {
        viewModelScope.launch { roomCalibrationUseCases.startTonalCalibration(productId, getProfileUssi()) }
    }

    fun stopPlayback() {
        nowPlayingUseCases.stop(productId)
    }

    fun startTestTone() {
        roomCalibrationUseCases.startTestTone(productId, getProfileUssi())
    }

    fun stopTestTone() {
        roomCalibrationUseCases.stopTestTone(productId, getProfileUssi())
    }

    /**
     * If the use case returns false, the dialog opens with the setup-error title, the calibration
     * error body and the caller's action as its confirmation. On success, the dialog state is left
     * unchanged.
     */
    fun nextCalibrationStep(onErrorAction: () -> Unit) {
        viewModelScope.launch {
            val nextStepSuccess = roomCalibrationUseCases.nextCalibrationStep(productId, getProfileUssi())

            if (!nextStepSuccess) {
                _dialogState.update {
                    it.copy(
                        isShown = true,
                        titleResId = R.string.ui_str_nstream_alert_atom_setup_error,
                        bodyResId = R.string.ui_str_room_correction_calibration_error_message,
                        onConfirmation = onErrorAction
                    )
                }
            }
        }
    }

    fun previousCalibrationStep(onErrorAction: () -> Unit) {
        viewModelScope.launch {
            // The local name is reused from nextCalibrationStep, but here it holds the result of
            // stepping backwards.
            val nextStepSuccess = roomCalibrationUseCases.previousCalibrationStep(productId, getProfileUssi())

            if (!nextStepSuccess) {
                _dialogState.update {
                    it.copy(
                        isShown = true,
                        titleResId = R.string.ui_str_nstream_alert_atom_setup_error,
                        bodyResId = R.string.ui_str_room_correction_calibration_error_message,
                        onConfirmation = onErrorAction
                    )
                }
            }
        }
    }

    fun setCurrentPhaseStep(amount: Int, phaseUssi: String, stepProperty: String) {
        // The caller supplies the phase id and property key, and amount is passed last to the use
        // case.
        roomCalibrationUseCases.setPhaseProperty(productId, phaseUssi, stepProperty, amount)
    }

    fun stopSystemKickJob() {
        systemUseCases.stopKickJob(productId)
    }

    /**
     * Both resource ids default to -1 when omitted. copy keeps any other dialog fields from the
     * current state.
     */
    fun showDialog(title: Int = -1, body: Int = -1, onConfirm: () -> Unit) {
        viewModelScope.launch {
            _dialogState.update {
                it.copy(
                    isShown = true,
                    titleResId = title,
                    bodyResId = body,
                    onConfirmation = onConfirm
                )
            }
        }
    }

    fun dismissDialog() {
        viewModelScope.launch {
            // Only isShown is cleared; the title, body and confirmation action remain until the
            // next show overwrites them.
            _dialogState.update {
                it.copy(isShown = false)
            }
        }
    }

    /**
     * create ignores modelClass and always builds a RoomCalibrationViewModel with an unchecked
     * cast, so this factory must only be used for that class.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return RoomCalibrationViewModel(productId) as T
        }
    }
}

/*
 * Exposes the state of sound processing and preset fine-tuning to the UI as a single StateFlow,
 * and passes user actions on to use cases. Five event flows are merged and folded, one event at a
 * time, into a UiState by the reducer, starting from UiState.default. The action methods never
 * write uiState themselves; a change shows up only when the matching event flow reports it. While
 * the state is ProcessingSessionUnavailable, enabled, intensity and preset events leave it
 * unchanged, but fine-tuning events are still applied.
 */
package io.mimi.sdk.profile.processing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.mimi.sdk.core.MimiCore
import io.mimi.sdk.core.controller.ProcessingController
import io.mimi.sdk.core.launchHandled
import io.mimi.sdk.core.model.personalization.Personalization
import io.mimi.sdk.core.util.Log
import io.mimi.sdk.profile.asUiStateFlow
import io.mimi.sdk.profile.processing.analytics.TrackProcessingSetEnabledUseCase
import io.mimi.sdk.profile.processing.analytics.TrackProcessingSetIntensityUseCase
import io.mimi.sdk.profile.processing.analytics.TrackProfilePresetTypeSetUseCase
import io.mimi.sdk.profile.processing.analytics.TrackProfilePresetsFetchUseCase
import io.mimi.sdk.profile.processing.usecase.FetchUpDownPresetsUseCase
import io.mimi.sdk.profile.processing.usecase.FetchUpDownPresetsUseCaseImpl
import io.mimi.sdk.profile.processing.usecase.GetActiveProcessingSessionEventFlowUseCase
import io.mimi.sdk.profile.processing.usecase.GetActiveProcessingSessionImplUseCase
import io.mimi.sdk.profile.processing.usecase.GetFineTuningEventFlowUseCase
import io.mimi.sdk.profile.processing.usecase.GetFineTuningEventFlowUseCaseImpl
import io.mimi.sdk.profile.processing.usecase.GetIntensityParameterEventFlowUseCase
import io.mimi.sdk.profile.processing.usecase.GetIntensityParameterEventFlowUseCaseImpl
import io.mimi.sdk.profile.processing.usecase.GetIsEnabledParameterEventFlowUseCase
import io.mimi.sdk.profile.processing.usecase.GetIsEnabledParameterEventFlowUseCaseImpl
import io.mimi.sdk.profile.processing.usecase.GetPresetParameterEventFlowUseCase
import io.mimi.sdk.profile.processing.usecase.GetPresetParameterEventFlowUseCaseImpl
import io.mimi.sdk.profile.processing.usecase.SelectPresetTypeUseCase
import io.mimi.sdk.profile.processing.usecase.SelectPresetTypeUseCaseImpl
import io.mimi.sdk.profile.processing.usecase.SetProcessingEnabledUseCase
import io.mimi.sdk.profile.processing.usecase.SetProcessingEnabledUseCaseImpl
import io.mimi.sdk.profile.processing.usecase.SetProcessingIntensityUseCase
import io.mimi.sdk.profile.processing.usecase.SetProcessingIntensityUseCaseImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch

/**
 * The defaults are evaluated in order when the view model is built. The parameter flows take the
 * controller's current session then; with none active they are empty. One
 * fineTuningPresetRepository instance is shared by the fetch, select and fine-tuning flows, so all
 * three see the same preset state.
 */
class ProcessingViewModel(
    processingController: ProcessingController = MimiCore.processingController,
    fineTuningPresetRepository: FineTuningPresetRepository = FineTuningPresetRepositoryImpl(
        MimiCore.personalizationController,
        processingController
    ),
    getActiveProcessingSessionEventFlow: GetActiveProcessingSessionEventFlowUseCase =
        GetActiveProcessingSessionImplUseCase(processingController),
    getIsEnabledParameterEventFlowUseCase: GetIsEnabledParameterEventFlowUseCase =
        GetIsEnabledParameterEventFlowUseCaseImpl(
            processingController.activeSession.state
        ),
    getIntensityParameterEventFlowUseCase: GetIntensityParameterEventFlowUseCase =
        GetIntensityParameterEventFlowUseCaseImpl(
            processingController.activeSession.state
        ),
    getPresetParameterEventFlowUseCase: GetPresetParameterEventFlowUseCase =
        GetPresetParameterEventFlowUseCaseImpl(
            processingController.activeSession.state
        ),
    getFineTuningEventFlowUseCase: GetFineTuningEventFlowUseCase =
        GetFineTuningEventFlowUseCaseImpl(fineTuningPresetRepository),
    private val setProcessingEnabledUseCase: SetProcessingEnabledUseCase =
        SetProcessingEnabledUseCaseImpl(
            processingController,
            TrackProcessingSetEnabledUseCase(),
        ),
    private val setProcessingIntensityUseCase: SetProcessingIntensityUseCase =
        SetProcessingIntensityUseCaseImpl(
            processingController,
            TrackProcessingSetIntensityUseCase(),
        ),
    private val setPresetTypeSetUseCase: SelectPresetTypeUseCase = SelectPresetTypeUseCaseImpl(
        fineTuningPresetRepository,
        TrackProfilePresetTypeSetUseCase()
    ),
    private val fetchUpDownPresetsUseCase: FetchUpDownPresetsUseCase =
        FetchUpDownPresetsUseCaseImpl(
            fineTuningPresetRepository,
            TrackProfilePresetsFetchUseCase(),
        ),
) : ViewModel() {

    // Handed to asUiStateFlow together with the scope and the initial state.
    private val log by Log

    // merge collects all five flows at the same time and passes their events on as they arrive, so
    // there is no fixed order between events from different sources.
    private val dataEvents: Flow<DataEvent> = merge(
        getActiveProcessingSessionEventFlow(),
        getIsEnabledParameterEventFlowUseCase(),
        getIntensityParameterEventFlowUseCase(),
        getPresetParameterEventFlowUseCase(),
        getFineTuningEventFlowUseCase(),
    )

    // scan emits UiState.default first, then one new state for each event, built from the previous
    // state. The reducer must therefore stay a pure function of its two inputs.
    val uiState: StateFlow<UiState> =
        dataEvents.scan(UiState.default) { uiState, parameterChanged ->
            reducer(parameterChanged, uiState)
        }
            .asUiStateFlow(viewModelScope, UiState.default, log)

    fun setProcessingEnabled(enabled: Boolean) {
        // Runs in viewModelScope, so the call is cancelled when the view model is cleared; the new
        // value reaches the UI only through the enabled parameter flow.
        viewModelScope.launch {
            setProcessingEnabledUseCase(enabled)
        }
    }

    fun setProcessingIntensity(intensity: Int) {
        viewModelScope.launch {
            // This reads the state when the coroutine runs, not when the method is called, and
            // passes the preset selection the UI currently shows together with the intensity.
            val currentPresetType = uiState.value.fineTuningState.presetSelection
            setProcessingIntensityUseCase(intensity, currentPresetType)
        }
    }

    fun selectUpDownPreset(presetType: PresetType) {
        // The preset calls use launchHandled, while the two setters above use plain launch.
        viewModelScope.launchHandled {
            setPresetTypeSetUseCase(presetType)
        }
    }

    fun fetchUpDownPresets() {
        // The fetched presets reach uiState only through the fine-tuning event flow, which shares
        // the same repository.
        viewModelScope.launchHandled {
            fetchUpDownPresetsUseCase()
        }
    }

    // Folds each incoming data event into the current UI state.
    private val reducer: (DataEvent, UiState) -> UiState = { parameterChanged, currentState ->
        when (parameterChanged) {
            is DataEvent.IntensityParameterChanged -> mapIntensityChangeToUiState(
                parameterChanged,
                currentState
            )

            is DataEvent.IsEnabledParameterChanged -> mapIsEnabledChangeToUiState(
                parameterChanged,
                currentState
            )

            is DataEvent.PresetParameterChanged -> mapPresetParameterChangeToUiState(
                parameterChanged,
                currentState
            )

            is DataEvent.SessionActivated -> mapSessionActivatedToUiState(
                parameterChanged,
                currentState
            )

            is DataEvent.FineTuningPresetSettingsChanged -> mapFineTuningSettingsChangeToUiState(
                parameterChanged,
                currentState
            )

            // Deactivation replaces the whole state with the default. Enabled, intensity, errors
            // and also the fine-tuning selection and availability are discarded.
            DataEvent.SessionDeactivated -> UiState.default
        }
    }

    private fun mapFineTuningSettingsChangeToUiState(
        event: DataEvent.FineTuningPresetSettingsChanged,
        state: UiState
    ): UiState {
        // Applied in both states. A selection fetched before a session exists is therefore kept
        // and carried into the available state when a session is activated.
        return when (state) {
            is UiState.ProcessingSessionUnavailable -> state.copy(
                fineTuningState = state.fineTuningState.copy(
                    presetSelection = event.selection,
                    presetAvailability = event.availability
                )
            )

            is UiState.ProcessingSessionAvailable -> state.copy(
                fineTuningState = state.fineTuningState.copy(
                    presetSelection = event.selection,
                    presetAvailability = event.availability
                )
            )
        }
    }

    private fun mapPresetParameterChangeToUiState(
        event: DataEvent.PresetParameterChanged,
        state: UiState
    ): UiState {
        // The safe cast checks only the Failed class, because the type argument is erased. Any
        // event that is not a failure gives null here, which clears an earlier presetError.
        val failedState = event.state as? ParameterState.Failed<Personalization.PersonalizationPreset>
        val error = failedState?.cause

        // The preset event only updates the error; the selection itself comes from the fine-tuning
        // events.
        return when (state) {
            is UiState.ProcessingSessionUnavailable -> state
            is UiState.ProcessingSessionAvailable -> state.copy(
                errors = state.errors.copy(presetError = error)
            )
        }
    }

    private fun mapSessionActivatedToUiState(
        event: DataEvent.SessionActivated,
        currentState: UiState
    ): UiState {
        // The enabled and intensity values are read from the new session only on the move from
        // unavailable to available. A second activation while already available keeps the current
        // values, and the later parameter events bring any changes.
        return when (currentState) {
            is UiState.ProcessingSessionUnavailable -> UiState.ProcessingSessionAvailable(
                isEnabled = event.session.isEnabled.value as Boolean,
                intensity = event.session.intensity.value.toDouble().toPercentage(),
                errors = ProcessingParameterErrors(),
                fineTuningState = currentState.fineTuningState
            )

            is UiState.ProcessingSessionAvailable -> currentState
        }
    }

    private fun mapIsEnabledChangeToUiState(
        event: DataEvent.IsEnabledParameterChanged,
        currentState: UiState
    ): UiState {
        // Null unless the parameter is in the Failed state, so a successful change clears
        // isEnabledError.
        val failedState = event.state as? ParameterState.Failed<Boolean>
        val error = failedState?.cause
        // The current value must be a non-null Boolean, or this cast throws. It is read even when
        // the state is unavailable and the result is then dropped.
        val isEnabled = event.state.current as Boolean

        // The value and the error are written together, so a failed event still shows its current
        // value.
        return when (currentState) {
            is UiState.ProcessingSessionUnavailable -> currentState
            is UiState.ProcessingSessionAvailable -> currentState.copy(
                isEnabled = isEnabled,
                errors = currentState.errors.copy(isEnabledError = error)
            )
        }
    }

    private fun mapIntensityChangeToUiState(
        event: DataEvent.IntensityParameterChanged,
        currentState: UiState
    ): UiState {
        // Only the Failed class is checked at runtime; any event that is not a failure resets
        // intensityError to null.
        val failedState = event.state as? ParameterState.Failed<Double>
        val error = failedState?.cause
        // Converted to Double before scaling, so the same percentage rule is used here and at
        // session activation.
        val intensity = event.state.current.toDouble()
        val intensityPercentage = intensity.toPercentage()

        // While unavailable, intensity events are dropped; the value is picked up from the session
        // when it becomes available.
        return when (currentState) {
            is UiState.ProcessingSessionUnavailable -> currentState
            is UiState.ProcessingSessionAvailable -> currentState.copy(
                intensity = intensityPercentage,
                errors = currentState.errors.copy(intensityError = error)
            )
        }
    }

    // Converts a 0..1 fraction to a whole percentage, truncating.
    private fun Double.toPercentage(): Int {
        // toInt truncates toward zero, so 0.999 becomes 99.9 and then 99, and 0.5 becomes 50.
        // Values above 1 give percentages above 100, because nothing here clamps the result.
        return (this * 100).toInt()
    }
}

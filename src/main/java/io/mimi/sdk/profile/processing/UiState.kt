/*
 * Models the processing screen as either no session or an available session with its enabled flag,
 * intensity and errors; both cases carry fine-tuning state.
 */
package io.mimi.sdk.profile.processing

sealed class UiState {

    companion object {
        /**
         * The starting state has no session and default fine-tuning.
         */
        val default: UiState = ProcessingSessionUnavailable(FineTuningUiState.default)
    }

    abstract val fineTuningState: FineTuningUiState

    data class ProcessingSessionUnavailable(
        override val fineTuningState: FineTuningUiState,
    ) : UiState()

    data class ProcessingSessionAvailable(
        val isEnabled: Boolean,
        val intensity: Int,
        val errors: ProcessingParameterErrors,
        override val fineTuningState: FineTuningUiState
    ) : UiState()
}

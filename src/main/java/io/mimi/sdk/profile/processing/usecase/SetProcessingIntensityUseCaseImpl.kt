/*
 * Scales an integer intensity by 0.01 and applies it to the intensity parameter of the current
 * session. It records an analytics event only when the controller reports Success.
 */
package io.mimi.sdk.profile.processing.usecase

import io.mimi.sdk.core.controller.ProcessingController
import io.mimi.sdk.core.controller.processing.ProcessingParameterResult
import io.mimi.sdk.core.controller.processing.ProcessingSession
import io.mimi.sdk.profile.processing.PresetType
import io.mimi.sdk.profile.processing.analytics.TrackProcessingSetIntensityUseCase

internal class SetProcessingIntensityUseCaseImpl(
    private val processingController: ProcessingController,
    private val trackProcessingSetIntensityUseCase: TrackProcessingSetIntensityUseCase,
) : SetProcessingIntensityUseCase {

    override suspend fun invoke(intensity: Int, presetSelection: PresetType) {
        val normalized = normalized(intensity)
        val session: ProcessingSession? = processingController.activeSession.state
        // With no active session, this returns early, so nothing is applied and nothing is
        // tracked.
        val parameterResult = session?.intensity?.apply(normalized) ?: return

        // Any result other than Success skips tracking.
        if (parameterResult == ProcessingParameterResult.Success) {
            trackProcessingSetIntensityUseCase(normalized, presetSelection)
        }
    }

    /**
     * For example, 75 becomes 0.75. There is no clamping, so 150 gives 1.5 and -10 gives -0.1.
     */
    private fun normalized(intensity: Int): Double {
        return (intensity * 0.01)
    }
}

/*
 * Interrupts the processing session under a named interruption and returns the result, or returns
 * null without acting when no session was provided.
 */
package io.mimi.sdk.testflow.activity.usecase

import io.mimi.sdk.core.controller.processing.InterruptionRequestResult
import io.mimi.sdk.core.controller.processing.ProcessingSession
import io.mimi.sdk.core.controller.processing.ProcessingSessionInterruption

internal class DisableMimiProcessingUseCaseImpl(private val processingSession: ProcessingSession?) :
    DisableMimiProcessingUseCase {

    override suspend fun invoke(): InterruptionRequestResult? =
        processingSession?.interrupt(ProcessingSessionInterruption("testflowStopMimification"))

}

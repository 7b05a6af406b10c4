/*
 * Resolves the interruption raised under the same name when disabling, so processing can resume;
 * with a null session it skips the call and returns null.
 */
package io.mimi.sdk.testflow.activity.usecase

import io.mimi.sdk.core.controller.processing.InterruptionRequestResult
import io.mimi.sdk.core.controller.processing.ProcessingSession
import io.mimi.sdk.core.controller.processing.ProcessingSessionInterruption

internal class RestoreMimiProcessingUseCaseImpl(
    private val processingSession: ProcessingSession?
) : RestoreMimiProcessingUseCase {
    override suspend fun invoke(): InterruptionRequestResult? =
        processingSession?.resolve(ProcessingSessionInterruption("testflowStopMimification"))
}

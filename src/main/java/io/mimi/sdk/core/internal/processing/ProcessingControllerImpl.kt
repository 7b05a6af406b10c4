/*
 * Implements the processing controller by forwarding every call to ProcessingRepository, which
 * owns the session state. activeSession is read from the repository once at construction, so
 * callers observe the repository's own stream.
 */
package io.mimi.sdk.core.internal.processing

import io.mimi.sdk.core.common.MimiObservable
import io.mimi.sdk.core.controller.ProcessingController
import io.mimi.sdk.core.controller.processing.MimiPresetParameterDataSource
import io.mimi.sdk.core.controller.processing.ProcessingSession

internal class ProcessingControllerImpl(
    private val processingRepository: ProcessingRepository
) : ProcessingController {

    override val activeSession: MimiObservable<ProcessingSession?> = processingRepository.activeSession

    override suspend fun activateSession(presetDataSource: MimiPresetParameterDataSource) =
        processingRepository.activateSession(presetDataSource)

    override suspend fun deactivateSession() = processingRepository.deactivateSession()
}

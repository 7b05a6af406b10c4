package io.mimi.sdk.core.controller

import io.mimi.sdk.core.common.MimiObservable
import io.mimi.sdk.core.controller.processing.MimiPresetParameterDataSource
import io.mimi.sdk.core.controller.processing.ProcessingSession

/**
 * A background processing wrapper that enables generating responses from a processor using frequency domain character data
 */
interface ProcessingController {
    /**
     * An observable state that contains the currently active session
     */
    val activeSession: MimiObservable<ProcessingSession?>

    /**
     * Activates a new processing session using the provided type
     *
     * NOTE: Only one session can be active at one time
     * @param presetDataSource The type of preset data source return preset data from
     * @return A newly activated session
     */
    suspend fun activateSession(presetDataSource: MimiPresetParameterDataSource): ProcessingSession

    /**
     * Deactivates the currently active session
     */
    suspend fun deactivateSession()
}

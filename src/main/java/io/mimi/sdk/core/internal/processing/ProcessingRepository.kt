/*
 * Holds at most one observable active processing session, which activating replaces and
 * deactivating clears.
 */
package io.mimi.sdk.core.internal.processing

import io.mimi.sdk.core.common.MimiObservable
import io.mimi.sdk.core.controller.processing.MimiPresetParameterDataSource
import io.mimi.sdk.core.controller.processing.ProcessingSession

internal interface ProcessingRepository {
    val activeSession: MimiObservable<ProcessingSession?>
    /**
     * Returns the session that is now active.
     */
    suspend fun activateSession(presetParameterDataSource: MimiPresetParameterDataSource): ProcessingSession
    suspend fun deactivateSession()
}

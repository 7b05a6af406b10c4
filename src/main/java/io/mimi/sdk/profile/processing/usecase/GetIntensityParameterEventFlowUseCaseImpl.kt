/*
 * Turns the active session's intensity parameter into a flow of change events and drops Applying
 * states, so only other states are emitted; with no session the flow is empty.
 */
package io.mimi.sdk.profile.processing.usecase

import io.mimi.sdk.core.controller.processing.ProcessingSession
import io.mimi.sdk.profile.processing.DataEvent
import io.mimi.sdk.profile.processing.ParameterState
import io.mimi.sdk.profile.processing.asParameterFlow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map

internal class GetIntensityParameterEventFlowUseCaseImpl(
    private val activeSession: ProcessingSession?
) : GetIntensityParameterEventFlowUseCase {

    override fun invoke(): Flow<DataEvent> {
        // The SessionActivated wrapper is built only to read back the same session.
        return activeSession?.let { session ->
            DataEvent.SessionActivated(session).session.intensity.asParameterFlow()
                .filterNot { it is ParameterState.Applying }
                .map { DataEvent.IntensityParameterChanged(it) }
        } ?: emptyFlow()
    }
}

/*
 * Turns the session's isEnabled parameter into a stream of IsEnabledParameterChanged events,
 * dropping Applying states so that only settled values reach collectors. When no session is
 * active, the returned flow is empty.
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

internal class GetIsEnabledParameterEventFlowUseCaseImpl(
    private val activeSession: ProcessingSession?,
) : GetIsEnabledParameterEventFlowUseCase {

    override fun invoke(): Flow<DataEvent> {
        // The session is wrapped in SessionActivated only to be read back. A null session falls
        // through to emptyFlow, which completes without emitting.
        return activeSession?.let { DataEvent.SessionActivated(it) }?.let { sessionActivated ->
            sessionActivated.session.isEnabled.asParameterFlow()
                .filterNot { it is ParameterState.Applying }
                .map { DataEvent.IsEnabledParameterChanged(it) }
        } ?: emptyFlow()
    }
}

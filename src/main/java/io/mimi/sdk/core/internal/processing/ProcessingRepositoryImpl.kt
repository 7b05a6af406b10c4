/*
 * Keeps the single active ProcessingSession in an observable and builds each new session from the
 * shared parameter cache, a new recommendation engine and the dispatcher provider. Both activation
 * and deactivation run inside one update call on the observable, whose block receives a setter
 * that takes a transform of the current value. Activation first clears the old session to null and
 * then sets the new one.
 */
package io.mimi.sdk.core.internal.processing

import io.mimi.sdk.core.DispatcherProvider
import io.mimi.sdk.core.common.MimiObservable
import io.mimi.sdk.core.controller.processing.MimiPresetParameterDataSource
import io.mimi.sdk.core.controller.processing.ProcessingSession
import io.mimi.sdk.core.internal.processing.recommendation.RecommendationEngineFactory
import io.mimi.sdk.core.util.Log

internal class ProcessingRepositoryImpl(
        private val paramCache: ParamCache,
        private val recommendationEngineFactory: RecommendationEngineFactory,
        private val dispatcherProvider: DispatcherProvider,
) : ProcessingRepository {
    private val log: Log by Log

    override val activeSession: MimiObservable<ProcessingSession?> = MimiObservable(null, "activeProcessingSession")

    override suspend fun activateSession(presetParameterDataSource: MimiPresetParameterDataSource): ProcessingSession {
        // update returns the block's last value, which here is the newly built session.
        return activeSession.update("activatingProcessingSession") {
            performDeactivateSession(this)
            performActivateSession(presetParameterDataSource, this)
        }
    }

    override suspend fun deactivateSession() {
        activeSession.update("deactivatingProcessingSession") { performDeactivateSession(this) }
    }

    private fun performActivateSession(
            presetParameterDataSource: MimiPresetParameterDataSource,
            function: ((ProcessingSession?) -> ProcessingSession?) -> Unit
    ): ProcessingSession {
        log.i("Activating ProcessingSession with presetParameterDataSource: ${presetParameterDataSource::class.java.simpleName} ")
        // Each activation asks the factory for a new recommendation engine, while paramCache is
        // shared across sessions.
        return ProcessingSession(presetParameterDataSource, paramCache, recommendationEngineFactory.create(), dispatcherProvider)
                .apply {
                    // The transform ignores the previous session and returns the one just built.
                    function { this@apply }
                }
    }

    private fun performDeactivateSession(function: ((ProcessingSession?) -> ProcessingSession?) -> Unit) {
        // The transform ignores the current session and always stores null.
        function { null }
    }
}

/*
 * Builds a ProcessingController that keeps its parameters in memory and uses a recommendation
 * engine with no side effects. The engine's state machine starts at
 * ProcessingRecommendationState.Start with a default TransitionRegistry. Beyond those two
 * stand-alone parts, the controller uses the regular repository and controller implementations.
 */
package io.mimi.sdk.core.internal.processing.testing

import io.mimi.sdk.core.DispatcherProvider
import io.mimi.sdk.core.controller.ProcessingController
import io.mimi.sdk.core.internal.processing.InMemParamCache
import io.mimi.sdk.core.internal.processing.ParamCache
import io.mimi.sdk.core.internal.processing.ProcessingControllerImpl
import io.mimi.sdk.core.internal.processing.ProcessingRepository
import io.mimi.sdk.core.internal.processing.ProcessingRepositoryImpl
import io.mimi.sdk.core.internal.processing.recommendation.ProcessingRecommendationState
import io.mimi.sdk.core.internal.processing.recommendation.RecommendationEngine
import io.mimi.sdk.core.internal.processing.recommendation.RecommendationEngineFactory
import io.mimi.sdk.core.internal.processing.recommendation.RecommendationStateMachineImpl
import io.mimi.sdk.core.internal.processing.recommendation.TransitionRegistry
import kotlinx.coroutines.flow.emptyFlow

/**
 * Each call of this lambda creates a new engine. Its side-effect flow is emptyFlow, so any
 * collector completes at once without receiving anything.
 */
private val dummyRecommendationEngine: () -> RecommendationEngine = {
    RecommendationEngine(
        sideEffects = emptyFlow(),
        stateMachine = {
            RecommendationStateMachineImpl(
                initialState = ProcessingRecommendationState.Start(),
                transitionRegistry = TransitionRegistry()
            )
        }
    )
}

/**
 * The cache and engine factory are created inside each call, so controllers built here share no
 * parameter state. The dispatcherProvider is handed only to the repository.
 */
fun createInMemoryProcessingController(dispatcherProvider: DispatcherProvider): ProcessingController {
    val paramCache: ParamCache = InMemParamCache()
    val recommendationEngineFactory = RecommendationEngineFactory(dummyRecommendationEngine)

    val processingRepository: ProcessingRepository =
        ProcessingRepositoryImpl(
            paramCache,
            recommendationEngineFactory,
            dispatcherProvider
        )

    return ProcessingControllerImpl(processingRepository)
}

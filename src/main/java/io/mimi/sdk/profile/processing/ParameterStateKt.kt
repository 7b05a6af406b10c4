package io.mimi.sdk.profile.processing

import io.mimi.sdk.core.controller.processing.MimiFetchedProcessingParameter
import io.mimi.sdk.core.controller.processing.MimiProcessingParameter
import io.mimi.sdk.core.controller.processing.ProcessingParameterSupersededException
import io.mimi.sdk.core.controller.processing.ProcessingRecommendationSupersededException
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Observes the state of a [MimiProcessingParameter] and emits updates over time.
 *
 * This function converts the callback-based state of a parameter into a cold [Flow],
 * emitting [ParameterState] values for each lifecycle stage (apply, success, failure).
 * In case of failure, the state is not emitted for superseded exceptions
 * (see [isIgnorableExceptionUpdate]).
 *
 * Note: This differs from [asParameterFlow] because it does not support fetching state.
 */
fun <T> MimiProcessingParameter<T>.asParameterFlow(): Flow<ParameterState<T>> = channelFlow {
    // Failures whose cause is a superseded exception emit nothing, so after an Applying state the
    // collector may see no Failed state for that value.
    observe(
        applyingBlock = { current, applying -> trySendBlocking(ParameterState.Applying(current, applying)) },
        failureBlock = { current, failedToApply, cause ->
            if (!cause.isIgnorableExceptionUpdate()) {
                // trySendBlocking blocks the observer callback's thread until the channel has
                // room; if the channel is closed, the failed result is returned and dropped here,
                // not thrown.
                trySendBlocking(
                    ParameterState.Failed(current, failedToApply, cause)
                )
            }
        },
        readyBlock = {
            current -> trySendBlocking(ParameterState.Ready(current))
        },
    )
}

/**
 * Observes the state of a [MimiFetchedProcessingParameter] and emits parameter change updates as a cold [Flow].
 *
 * This function is similar to [asParameterFlow], but additionally emits [ParameterState.Fetching]
 * while the parameter is being fetched.
 */
fun <T> MimiFetchedProcessingParameter<T>.asParameterFlow(): Flow<ParameterState<T>> = channelFlow {
    observe(
        fetchingBlock = {
            newValue -> trySendBlocking(ParameterState.Fetching(newValue))
        },
        applyingBlock = { oldValue, appliedValue ->
            trySendBlocking(ParameterState.Applying(oldValue, appliedValue))
        },
        failureBlock = { current, failedToApply, cause ->
            if (!cause.isIgnorableExceptionUpdate()) {
                // The send behaves as in the non-fetched flow: it blocks when the channel is full,
                // and a failed send is dropped.
                trySendBlocking(
                    ParameterState.Failed(
                        current = current,
                        failedToApply = failedToApply,
                        cause = cause
                    )
                )
            }
        },
        readyBlock = {
            newValue -> trySendBlocking(ParameterState.Ready(newValue))
        }
    )
}

/*
 * Determines whether a given [Exception] should be ignored when emitting state updates.
 *
 * The exception is ignored if it, or its direct cause, is a
 * [ProcessingRecommendationSupersededException] or a [ProcessingParameterSupersededException].
 *
 * @return `true` if the exception should be ignored; `false` otherwise.
 */
internal fun Exception.isIgnorableExceptionUpdate(): Boolean {
    // Only the exception and its direct cause are checked, so a superseded exception nested two
    // levels deep still emits Failed. A null cause counts as not ignorable.
    return isIgnorable() || (cause?.isIgnorable() ?: false)
}

/**
 * The receiver is Throwable so the same check also applies to cause, which is typed Throwable
 * rather than Exception.
 */
private fun Throwable.isIgnorable(): Boolean {
    return this is ProcessingRecommendationSupersededException ||
            this is ProcessingParameterSupersededException
}

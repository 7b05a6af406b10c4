/*
 * Checks each value with the supplied guard, then runs the supplied suspend apply under a time
 * limit, and turns every outcome into a ProcessingParameterResult instead of a thrown exception.
 * latestValue becomes Applied only after a successful apply, so refused, failed or timed-out
 * attempts leave it unchanged. remove passes this instance to the onRemove callback.
 */
package io.mimi.sdk.core.internal.processing

import io.mimi.sdk.core.controller.processing.MimiParameterApplicator
import io.mimi.sdk.core.controller.processing.ProcessingParameterApplicatorRefusedException
import io.mimi.sdk.core.controller.processing.ProcessingParameterResult
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal class ProcessingParameterApplicatorImpl<T>(
        override var latestValue: ApplicatorValue<T>,
        private val canApply: (T)->Boolean,
        private val apply: suspend (T)->Unit,
        private val applyTimeoutMillis: Long,
        private val onRemove: (ProcessingParameterApplicator<T>)->Unit,
) : ProcessingParameterApplicator<T>, MimiParameterApplicator {

    override fun canApplyValue(value: T): Boolean = canApply(value)

    override suspend fun applyValue(value: T): ProcessingParameterResult {
        return if (canApplyValue(value)) {
            try {
                // Only runApply is timed; the canApply check runs before the timer starts.
                withTimeout(applyTimeoutMillis) { runApply(value) }
                    .also { if (it == ProcessingParameterResult.Success) latestValue = ApplicatorValue.Applied(value) }
            } catch (e: TimeoutCancellationException) {
                ProcessingParameterResult.Failure(e)
            }
        } else {
            // The guard's refusal is reported as a Failure, and apply is never called.
            ProcessingParameterResult.Failure(ProcessingParameterApplicatorRefusedException("Applicator refused to apply: $value"))
        }
    }

    override fun remove() {
        onRemove(this)
    }

    /**
     * Any Exception thrown by apply becomes a Failure value, so callers get a result instead of an
     * exception.
     */
    private suspend fun runApply(value: T): ProcessingParameterResult {
        return try {
            apply(value)
            ProcessingParameterResult.Success
        } catch (e: Exception) {
            ProcessingParameterResult.Failure(e)
        }
    }
}

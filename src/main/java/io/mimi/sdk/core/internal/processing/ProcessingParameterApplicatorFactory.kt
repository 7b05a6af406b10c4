/*
 * Builds ProcessingParameterApplicatorImpl instances from the given callbacks and millisecond
 * timeout, passing remove through as onRemove. It keeps no state, so one factory can create any
 * number of applicators.
 */
package io.mimi.sdk.core.internal.processing

internal class ProcessingParameterApplicatorFactory<T> {

    fun create(
        latestValue: ApplicatorValue<T>,
        canApply: (value: T) -> Boolean,
        apply: suspend (value: T) -> Unit,
        applyTimeoutMillis: Long,
        remove: (ProcessingParameterApplicator<T>) -> Unit
    ): ProcessingParameterApplicatorImpl<T> =
        ProcessingParameterApplicatorImpl(
            latestValue = latestValue,
            canApply = canApply,
            apply = apply,
            applyTimeoutMillis = applyTimeoutMillis,
            onRemove = remove
        )
}

/*
 * Core contract for a parameter that exposes its current value and a mutable delivery mode, and
 * registers applicators, each with a guard, a suspending action and a timeout.
 */
package io.mimi.sdk.core.controller.processing

interface ProcessingParameter<T> {
    val value: T
    var deliveryMode: ParameterDeliveryMode
    fun addApplicator(
        canApply: (T) -> Boolean,
        apply: suspend (T) -> Unit,
        applyTimeoutMillis: Long
    ): MimiParameterApplicator

    /**
     * Suspending overload that also takes a value and returns the applicator paired with a
     * ProcessingParameterResult.
     */
    suspend fun addApplicator(
        value: T,
        canApply: (T) -> Boolean,
        apply: suspend (T) -> Unit,
        applyTimeoutMillis: Long
    ): Pair<MimiParameterApplicator, ProcessingParameterResult>

    suspend fun apply(value: T): ProcessingParameterResult
    suspend fun synchronize(): ProcessingParameterResult
}

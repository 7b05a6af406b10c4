/*
 * Contract for an object that checks whether a value can be applied, applies it asynchronously and
 * exposes its latest value.
 */
package io.mimi.sdk.core.internal.processing

import io.mimi.sdk.core.controller.processing.ProcessingParameterResult

internal interface ProcessingParameterApplicator<T> {

    val latestValue: ApplicatorValue<T>

    fun canApplyValue(value: T): Boolean

    suspend fun applyValue(value: T): ProcessingParameterResult
}

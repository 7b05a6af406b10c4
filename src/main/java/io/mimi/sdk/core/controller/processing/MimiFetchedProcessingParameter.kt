/*
 * Extends ProcessingParameter with a suspending fetch that yields a result, and an observe call
 * whose optional, tagged callbacks cover the fetching, applying, failed and ready stages.
 */
package io.mimi.sdk.core.controller.processing

interface MimiFetchedProcessingParameter<T> : ProcessingParameter<T> {
    suspend fun fetch(): ProcessingParameterResult
    suspend fun observe(
        tag: String? = null,
        fetching: ((old: T) -> Unit)? = null,
        applying: ((old: T, new: T) -> Unit)? = null,
        failed: ((old: T, new: T, exception: Exception) -> Unit)? = null,
        ready: ((new: T) -> Unit)? = null
    )
}

/*
 * Extends ProcessingParameter with an observe call whose optional, tagged callbacks cover the
 * applying, failed and ready stages, with no fetching stage.
 */
package io.mimi.sdk.core.controller.processing

interface MimiProcessingParameter<T> : ProcessingParameter<T> {
    suspend fun observe(
        tag: String? = null,
        applying: ((old: T, new: T) -> Unit)? = null,
        failed: ((old: T, new: T, exception: Exception) -> Unit)? = null,
        ready: ((new: T) -> Unit)? = null
    )
}

/*
 * Contract for a suspending source that produces a new T from the current one.
 */
package io.mimi.sdk.core.controller.processing

interface MimiFetchedParameterDataSource<T> {
    suspend fun fetch(current: T): T
}

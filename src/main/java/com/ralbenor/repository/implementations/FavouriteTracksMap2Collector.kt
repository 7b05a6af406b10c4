/*
 * Forwards each emitted collection downstream after turning it into a List.
 */
package com.ralbenor.repository.implementations

import kotlinx.coroutines.flow.FlowCollector

internal class FavouriteTracksMap2Collector<T>(
    private val collector: FlowCollector<List<T>>
) : FlowCollector<Collection<T>> {
    override suspend fun emit(value: Collection<T>) {
        // Order follows the collection's iteration order.
        return collector.emit(value.toList())
    }
}

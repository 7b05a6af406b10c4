/*
 * Forwards each pair's Boolean second element to the wrapped collector unchanged, while the first
 * element is dropped and never inspected.
 */
package com.ralbenor.focal.model.implementations.usescases

import kotlinx.coroutines.flow.FlowCollector

class ProductStateUseCasesImplSpecialMap14Collector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Pair<*, Boolean>> {
    override suspend fun emit(value: Pair<*, Boolean>) {
        return collector.emit(value.second)
    }
}

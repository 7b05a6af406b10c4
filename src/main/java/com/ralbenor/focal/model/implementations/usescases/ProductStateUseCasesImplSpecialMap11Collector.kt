/*
 * Passes each pair's Int second element straight to the wrapped collector, and ignores the first
 * element whatever its type.
 */
package com.ralbenor.focal.model.implementations.usescases

import kotlinx.coroutines.flow.FlowCollector

class ProductStateUseCasesImplSpecialMap11Collector(private val collector: FlowCollector<Int>) :
    FlowCollector<Pair<*, Int>> {
    override suspend fun emit(value: Pair<*, Int>) {
        return collector.emit(value.second)
    }
}

/*
 * Forwards the second element of each incoming pair to the wrapped collector and drops the first,
 * suspending until that emit returns.
 */
package com.ralbenor.focal.model.implementations.usescases

import kotlinx.coroutines.flow.FlowCollector

class ProductStateUseCasesImplSpecialMap10Collector(private val collector: FlowCollector<ByteArray>) :
    FlowCollector<Pair<*, ByteArray>> {
    override suspend fun emit(value: Pair<*, ByteArray>) {
        return collector.emit(value.second)
    }
}

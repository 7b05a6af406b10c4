/*
 * Emits the Boolean second element of each incoming pair downstream with no filtering, so repeated
 * equal values all pass through.
 */
package com.ralbenor.focal.model.implementations.usescases

import kotlinx.coroutines.flow.FlowCollector

class ProductStateUseCasesImplSpecialMap12Collector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Pair<*, Boolean>> {
    override suspend fun emit(value: Pair<*, Boolean>) {
        return collector.emit(value.second)
    }
}

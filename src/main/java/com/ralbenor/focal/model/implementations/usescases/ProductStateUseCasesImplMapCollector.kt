/*
 * Forwards only the Boolean half of each incoming pair to the wrapped collector and drops the
 * first element.
 */
package com.ralbenor.focal.model.implementations.usescases

import kotlinx.coroutines.flow.FlowCollector

class ProductStateUseCasesImplMapCollector(val collector: FlowCollector<Boolean>): FlowCollector<Pair<Any, Boolean>> {
    override suspend fun emit(value: Pair<Any, Boolean>) {
        collector.emit(value.second)
    }
}

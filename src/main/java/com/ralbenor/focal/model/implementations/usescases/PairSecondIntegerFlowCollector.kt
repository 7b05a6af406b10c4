/*
 * Passes each pair's Int second element to the wrapped collector and discards the first element.
 */
package com.ralbenor.focal.model.implementations.usescases

import kotlinx.coroutines.flow.FlowCollector

class PairSecondIntegerFlowCollector(private val collector: FlowCollector<Int>) :
    FlowCollector<Pair<*, Int>> {
    override suspend fun emit(value: Pair<*, Int>) =
        collector.emit(value.second)
}

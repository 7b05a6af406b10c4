/*
 * Forwards only the Int second element of each received pair to the wrapped collector and drops
 * the first.
 */
package com.ralbenor.focal.model.implementations.usescases

import kotlinx.coroutines.flow.FlowCollector

class PairSecondIntegerFlowBCollector(private val collector: FlowCollector<Int>) :
    FlowCollector<Pair<*, Int>> {
    override suspend fun emit(value: Pair<*, Int>) =
        collector.emit(value.second)
}

/*
 * Turns a flow of pairs into a flow of their Int second elements by collecting upstream through
 * PairSecondIntegerFlowCollector.
 */
package com.ralbenor.focal.model.implementations.usescases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PairSecondIntegerFlow(private val upstream: Flow<Pair<*, Int>>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) = upstream.collect(
        PairSecondIntegerFlowCollector(collector)
    )
}

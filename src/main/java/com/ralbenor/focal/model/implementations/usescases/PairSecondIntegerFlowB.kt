/*
 * Turns a flow of pairs into a flow of their Int second elements, collecting upstream through
 * PairSecondIntegerFlowBCollector.
 */
package com.ralbenor.focal.model.implementations.usescases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PairSecondIntegerFlowB(private val upstream: Flow<Pair<*, Int>>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) = upstream.collect(
        PairSecondIntegerFlowBCollector(collector)
    )
}

/*
 * Turns a flow of pairs into a flow of their Int second elements by collecting the source through
 * ProductStateUseCasesImplSpecialMap11Collector for each downstream collector.
 */
package com.ralbenor.focal.model.implementations.usescases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProductStateUseCasesImplSpecialMap11(private val flow: Flow<Pair<*, Int>>) :
    Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(
            ProductStateUseCasesImplSpecialMap11Collector(
                collector
            )
        )
    }
}

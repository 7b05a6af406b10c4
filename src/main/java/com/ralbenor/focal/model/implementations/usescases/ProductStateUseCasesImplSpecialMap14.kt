/*
 * Narrows a flow of pairs to a flow of their Boolean second elements, handing each emission to
 * ProductStateUseCasesImplSpecialMap14Collector.
 */
package com.ralbenor.focal.model.implementations.usescases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProductStateUseCasesImplSpecialMap14(private val flow: Flow<Pair<*, Boolean>>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(
            ProductStateUseCasesImplSpecialMap14Collector(
                collector
            )
        )
    }
}

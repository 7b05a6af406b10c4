/*
 * Projects a flow of pairs down to their Boolean second elements, and collecting it collects the
 * source once through a new ProductStateUseCasesImplSpecialMap12Collector.
 */
package com.ralbenor.focal.model.implementations.usescases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProductStateUseCasesImplSpecialMap12(private val flow: Flow<Pair<*, Boolean>>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(
            ProductStateUseCasesImplSpecialMap12Collector(
                collector
            )
        )
    }
}

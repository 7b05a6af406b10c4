/*
 * Exposes only the ByteArray half of each upstream pair as a Flow<ByteArray>, handing the
 * unwrapping to ProductStateUseCasesImplSpecialMap10Collector; the first element is discarded.
 */
package com.ralbenor.focal.model.implementations.usescases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProductStateUseCasesImplSpecialMap10(private val flow: Flow<Pair<*, ByteArray>>) :
    Flow<ByteArray> {
    override suspend fun collect(collector: FlowCollector<ByteArray>) {
        flow.collect(
            ProductStateUseCasesImplSpecialMap10Collector(
                collector
            )
        )
    }
}

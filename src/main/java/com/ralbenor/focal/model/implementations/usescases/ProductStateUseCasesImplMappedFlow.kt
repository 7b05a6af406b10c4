/*
 * Turns a flow of pairs into a flow of Booleans by collecting the upstream through the
 * pair-dropping collector, so nothing runs until something collects it.
 */
package com.ralbenor.focal.model.implementations.usescases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProductStateUseCasesImplMappedFlow(val upstream: Flow<Pair<Any, Boolean>>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ProductStateUseCasesImplMapCollector(collector))
    }
}

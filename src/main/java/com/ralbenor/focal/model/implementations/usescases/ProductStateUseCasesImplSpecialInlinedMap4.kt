/*
 * Exposes the Boolean second elements of an upstream pair flow; each collect re-subscribes
 * upstream, wrapping the caller's collector in a fresh extracting collector.
 */
package com.ralbenor.focal.model.implementations.usescases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair

class ProductStateUseCasesImplSpecialInlinedMap4(val thisUnsafeTransformInlined: Flow<Pair<*, Boolean>>) :
    Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        thisUnsafeTransformInlined.collect(
            ProductStateUseCasesImplSpecialInlinedMap4Collector(collector)
        )
    }

}

/*
 * Exposes the String second elements of an upstream pair flow, re-subscribing upstream with a new
 * extracting collector on every collect call.
 */
package com.ralbenor.focal.model.implementations.usescases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair

class ProductStateUseCasesImplSpecialInlinedMap8(private val thisUnsafeTransformInlined: Flow<Pair<*, String>>) :
    Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        thisUnsafeTransformInlined.collect(
            ProductStateUseCasesImplSpecialInlinedMap8Collector(collector)
        )
    }

}

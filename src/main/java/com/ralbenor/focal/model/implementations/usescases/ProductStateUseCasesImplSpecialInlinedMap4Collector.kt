/*
 * Unwraps each incoming pair and passes its Boolean second element straight to the wrapped
 * collector.
 */
package com.ralbenor.focal.model.implementations.usescases

import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair

/**
 * Emits the second element of each incoming pair.
 */
class ProductStateUseCasesImplSpecialInlinedMap4Collector<T>(
    private val thisUnsafeFlow: FlowCollector<Boolean>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value that is not a Pair throws ClassCastException here, before anything is emitted.
        val isConnected = (value as Pair<*, Boolean>).second
        thisUnsafeFlow.emit(isConnected)
    }

}

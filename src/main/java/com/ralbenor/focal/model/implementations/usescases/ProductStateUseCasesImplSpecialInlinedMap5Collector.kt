/*
 * Forwards each pair's String second element downstream unchanged.
 */
package com.ralbenor.focal.model.implementations.usescases

import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair

/**
 * Emits the second element of each incoming pair.
 */
class ProductStateUseCasesImplSpecialInlinedMap5Collector<T>(
    private val thisUnsafeFlow: FlowCollector<String>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Non-Pair values fail this cast with ClassCastException before anything is emitted.
        val fotaVersion = (value as Pair<*, String>).second
        thisUnsafeFlow.emit(fotaVersion)
    }

}

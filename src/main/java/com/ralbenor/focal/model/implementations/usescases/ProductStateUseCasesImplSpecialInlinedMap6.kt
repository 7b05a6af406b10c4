/*
 * Re-types a flow of FocalProductType into a flow of FocalProductTypeIdentifier.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.FocalProductType
import com.prirador.domain.entities.focal.FocalProductTypeIdentifier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProductStateUseCasesImplSpecialInlinedMap6(
    val thisUnsafeTransformInlined: Flow<FocalProductType>
) : Flow<FocalProductTypeIdentifier> {

    override suspend fun collect(collector: FlowCollector<FocalProductTypeIdentifier>) {
        // Each collect re-subscribes upstream; mapped values are emitted from the upstream's
        // coroutine, so slow downstream handling suspends the upstream.
        thisUnsafeTransformInlined.collect(
            ProductStateUseCasesImplSpecialInlinedMap6Collector(collector)
        )
    }

}

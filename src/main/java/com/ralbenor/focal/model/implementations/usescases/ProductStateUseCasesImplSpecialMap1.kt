/*
 * Adapts a flow of pairs into a flow of HeadphonesCodec values, where each upstream pair goes to
 * ProductStateUseCasesImplSpecialMap1Collector, which converts its second element.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.Codec
import com.prirador.domain.entities.focal.HeadphonesCodec
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProductStateUseCasesImplSpecialMap1(private val flow: Flow<Pair<*, Codec>>) :
    Flow<HeadphonesCodec> {
    override suspend fun collect(collector: FlowCollector<HeadphonesCodec>) {
        // Each call to collect starts its own collection of the wrapped flow.
        flow.collect(
            ProductStateUseCasesImplSpecialMap1Collector(
                collector
            )
        )
    }
}

/*
 * Converts a flow of pairs carrying ChargeStatus into a flow of HeadphonesChargeStatus, and each
 * collect call wraps the downstream collector in ProductStateUseCasesImplSpecialMap13Collector,
 * which does the enum translation.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.prirador.domain.entities.focal.HeadphonesChargeStatus
import com.garmevio.bluetoothheadphones.models.ChargeStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProductStateUseCasesImplSpecialMap13(private val flow: Flow<Pair<*, ChargeStatus>>) :
    Flow<HeadphonesChargeStatus> {
    override suspend fun collect(collector: FlowCollector<HeadphonesChargeStatus>) {
        flow.collect(
            ProductStateUseCasesImplSpecialMap13Collector(
                collector
            )
        )
    }
}

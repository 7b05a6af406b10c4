/*
 * Translates the ChargeStatus in each pair's second element to the HeadphonesChargeStatus constant
 * of the same name and emits it, ignoring the first element.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.ChargeStatus
import com.prirador.domain.entities.focal.HeadphonesChargeStatus
import kotlinx.coroutines.flow.FlowCollector

class ProductStateUseCasesImplSpecialMap13Collector(private val collector: FlowCollector<HeadphonesChargeStatus>) :
    FlowCollector<Pair<*, ChargeStatus>> {
    override suspend fun emit(value: Pair<*, ChargeStatus>) {
        return collector.emit(
            when (value.second) {
                ChargeStatus.NOT_IN_CHARGING -> HeadphonesChargeStatus.NOT_IN_CHARGING
                ChargeStatus.CHARGING -> HeadphonesChargeStatus.CHARGING
                ChargeStatus.CHARGE_FULL -> HeadphonesChargeStatus.CHARGE_FULL
                ChargeStatus.NOT_SUPPORT -> HeadphonesChargeStatus.NOT_SUPPORT
            }
        )
    }
}

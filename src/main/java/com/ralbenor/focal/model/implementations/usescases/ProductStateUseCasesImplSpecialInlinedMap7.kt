/*
 * Adapts an upstream flow of pairs carrying DeviceInformation into a flow of DeviceInfo, building
 * one new DeviceInfo per element.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.DeviceInformation
import com.prirador.domain.entities.focal.DeviceInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair

class ProductStateUseCasesImplSpecialInlinedMap7(private val thisUnsafeTransformInlined: Flow<Pair<*, DeviceInformation>>) :
    Flow<DeviceInfo> {

    override suspend fun collect(collector: FlowCollector<DeviceInfo>) {
        // Each collect re-subscribes upstream through a fresh converting collector.
        thisUnsafeTransformInlined.collect(
            ProductStateUseCasesImplSpecialInlinedMap7Collector(collector)
        )
    }

}

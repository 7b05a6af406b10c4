/*
 * Copies six fields of each pair's DeviceInformation into a new DeviceInfo and emits it, ignoring
 * the pair's first element.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.DeviceInformation
import com.prirador.domain.entities.focal.DeviceInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair

/**
 * This function creates an instance of type [DeviceInfo] from the second element
 * of each incoming pair.
 */
class ProductStateUseCasesImplSpecialInlinedMap7Collector<T>(
    private val thisUnsafeFlow: FlowCollector<DeviceInfo>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Destructuring skips the first component; the constructor arguments are positional, so
        // their order must match DeviceInfo's parameters, with modelNumber first and
        // manufactureDate last.
        val deviceInfo = (value as Pair<*, DeviceInformation>).let { (_, deviceInformation) ->
            DeviceInfo(
                deviceInformation.modelNumber,
                deviceInformation.variant,
                deviceInformation.manufacturer,
                deviceInformation.hardVersion,
                deviceInformation.serialNumber,
                deviceInformation.manufactureDate
            )
        }
        thisUnsafeFlow.emit(deviceInfo)
    }

}

/*
 * Converts an upstream flow of pairs into a flow of LocalVoiceAssistantType values; nothing runs
 * until collect, and each collect subscribes upstream anew through a fresh mapping collector
 * wrapping the caller's.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.LocalAssistantType
import com.prirador.domain.entities.focal.LocalVoiceAssistantType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair

class ProductStateUseCasesImplSpecialInlinedMap3(val thisUnsafeTransformInlined: Flow<Pair<*, LocalAssistantType>>) :
    Flow<LocalVoiceAssistantType> {

    override suspend fun collect(collector: FlowCollector<LocalVoiceAssistantType>) {
        thisUnsafeTransformInlined.collect(
            ProductStateUseCasesImplSpecialInlinedMap3Collector(collector)
        )
    }

}

/*
 * Turns a flow of pairs with an Int code into a flow of VoiceAssistantType, using
 * VoiceAssistantTypeFlowCollector on each collect.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.prirador.domain.entities.focal.VoiceAssistantType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VoiceAssistantTypeFlow(private val upstream: Flow<Pair<*, Int>>) :
    Flow<VoiceAssistantType> {
    override suspend fun collect(collector: FlowCollector<VoiceAssistantType>) = upstream.collect(
        VoiceAssistantTypeFlowCollector(collector)
    )
}

/*
 * Maps each pair's Int second element to a VoiceAssistantType and emits it downstream.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.prirador.domain.entities.focal.VoiceAssistantType
import kotlinx.coroutines.flow.FlowCollector

class VoiceAssistantTypeFlowCollector(private val collector: FlowCollector<VoiceAssistantType>) :
    FlowCollector<Pair<*, Int>> {
    override suspend fun emit(value: Pair<*, Int>) {
        // Code 0 gives GOOGLE and 1 gives AMAZON, while any other value, such as 2 or -1, gives
        // UNKNOWN.
        val type: VoiceAssistantType = when (value.second) {
            0 -> VoiceAssistantType.GOOGLE
            1 -> VoiceAssistantType.AMAZON
            else -> VoiceAssistantType.UNKNOWN
        }
        collector.emit(type)
    }
}

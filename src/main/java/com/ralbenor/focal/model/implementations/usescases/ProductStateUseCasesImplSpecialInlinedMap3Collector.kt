package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.LocalAssistantType
import com.prirador.domain.entities.focal.LocalVoiceAssistantType
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair

/**
 * Emits the second element of each incoming pair.
 *
 * This function maps the type of assistant into the type used by the application.
 */
class ProductStateUseCasesImplSpecialInlinedMap3Collector<T>(
    private val thisUnsafeFlow: FlowCollector<LocalVoiceAssistantType>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value that is not a Pair throws ClassCastException before anything is emitted.
        val assistant = (value as Pair<*, LocalAssistantType>).second
        thisUnsafeFlow.emit(
            when (assistant) {
                // Only AMAZON_GOOGLE is kept; every other assistant type, including any added
                // later, maps to LOCAL.
                LocalAssistantType.AMAZON_GOOGLE -> LocalVoiceAssistantType.AMAZON_GOOGLE
                else -> LocalVoiceAssistantType.LOCAL
            }
        )
    }

}

/*
 * Maps the Codec in each pair's second element to the HeadphonesCodec constant of the same name
 * and emits it to the wrapped collector.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.garmevio.bluetoothheadphones.models.Codec
import com.prirador.domain.entities.focal.HeadphonesCodec
import kotlinx.coroutines.flow.FlowCollector

class ProductStateUseCasesImplSpecialMap1Collector(private val collector: FlowCollector<HeadphonesCodec>) :
    FlowCollector<Pair<*, Codec>> {
    override suspend fun emit(value: Pair<*, Codec>) {
        return collector.emit(
            when (value.second) {
                Codec.NOT_SUPPORT -> HeadphonesCodec.NOT_SUPPORT
                Codec.NONE -> HeadphonesCodec.NONE
                Codec.CBS -> HeadphonesCodec.CBS
                Codec.MP3 -> HeadphonesCodec.MP3
                Codec.AAC -> HeadphonesCodec.AAC
                Codec.FASTSTREAM -> HeadphonesCodec.FASTSTREAM
                Codec.APTX -> HeadphonesCodec.APTX
                Codec.APTX_LL -> HeadphonesCodec.APTX_LL
                Codec.APTX_SPRINT -> HeadphonesCodec.APTX_SPRINT
                Codec.APTXHD -> HeadphonesCodec.APTXHD
                Codec.APTX_ADAPTIVE -> HeadphonesCodec.APTX_ADAPTIVE
                Codec.HFP -> HeadphonesCodec.HFP
                else -> HeadphonesCodec.NONE
            }
        )
    }
}

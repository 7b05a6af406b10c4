/*
 * Converts every leolib audio levels value into a domain levels details object and forwards it to
 * the wrapped collector, one output for each input and in the same order.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.levels.LevelsDetails
import com.prirador.domain.entities.levels.VolumeMode
import com.ralbenor.leolib.data.model.AudioLevels
import kotlinx.coroutines.flow.FlowCollector

internal class LevelsDetailsFlowMappedCollector(
    private val downstream: FlowCollector<LevelsDetails>
): FlowCollector<AudioLevels> {

    override suspend fun emit(value: AudioLevels) {
        LevelsDetails(
            balance = value.balance,
            headphoneDetect = value.headphoneDetect,
            volumeMode = VolumeMode.fromLeoLib(value.mode),
            mute = value.mute,
            volume = value.volume
        ).also {
            downstream.emit(it)
        }
    }
}

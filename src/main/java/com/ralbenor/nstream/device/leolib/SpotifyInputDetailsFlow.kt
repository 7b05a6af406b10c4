package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow: each collect subscribes to the source again and maps every Input through
 * InputSettingsManagerImplGetSpotifyInputDetailsCollector.
 */
class SpotifyInputDetailsFlow(
    private val flow: Flow<Input>,
    private val manager: InputSettingsManagerImpl,
) : Flow<InputDetails.Spotify> {

    override suspend fun collect(collector: FlowCollector<InputDetails.Spotify>) =
        flow.collect(InputSettingsManagerImplGetSpotifyInputDetailsCollector(collector, manager))
}

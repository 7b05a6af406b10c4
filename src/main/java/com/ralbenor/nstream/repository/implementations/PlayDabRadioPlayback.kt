/*
 * Starts DAB radio playback on a NaimPlayback by passing the station id straight to play.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.DabRadioId
import com.ralbenor.naimproduct.model.NaimPlayback
import com.ralbenor.types.Acknowledgement

suspend fun NaimPlayback.playDabRadio(dabRadioId: DabRadioId): Acknowledgement<NaimPlayback.Failure> {
    return play(dabRadioId)
}

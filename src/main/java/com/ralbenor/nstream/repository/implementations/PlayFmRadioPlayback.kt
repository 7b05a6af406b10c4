/*
 * Starts FM radio playback on a NaimPlayback by passing the station id straight to play.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.FmRadioId
import com.ralbenor.naimproduct.model.NaimPlayback
import com.ralbenor.types.Acknowledgement

suspend fun NaimPlayback.playFmRadio(fmRadioId: FmRadioId): Acknowledgement<NaimPlayback.Failure> {
    return play(fmRadioId)
}

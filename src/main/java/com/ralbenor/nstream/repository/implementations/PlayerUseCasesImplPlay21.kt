/*
 * Forwards an internet radio id to the playback's play overload and returns its acknowledgement
 * unchanged.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.IRadioId
import com.ralbenor.naimproduct.model.NaimPlayback
import com.ralbenor.types.Acknowledgement

suspend inline fun NaimPlayback.playIRadio(
    iRadioId: IRadioId
): Acknowledgement<NaimPlayback.Failure> = play(iRadioId)

/*
 * Narrows a favourite to its DAB radio case and plays that id; any other case throws
 * ClassCastException.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.Favourited
import com.ralbenor.naimproduct.model.NaimPlayback
import com.ralbenor.types.Acknowledgement

suspend inline fun NaimPlayback.playDabRadio(
    favourited: Favourited
): Acknowledgement<NaimPlayback.Failure> = play((favourited as Favourited.DabRadio).dabRadioId)

/*
 * Narrows a favourite to its FM radio case and plays that id; any other case throws
 * ClassCastException.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.Favourited
import com.ralbenor.naimproduct.model.NaimPlayback
import com.ralbenor.types.Acknowledgement

suspend inline fun NaimPlayback.playFmRadio(
    favourited: Favourited
): Acknowledgement<NaimPlayback.Failure> = play((favourited as Favourited.FmRadio).fmId)

/*
 * Narrows a favourite to its Spotify case and plays that id; any other case throws
 * ClassCastException at the cast.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.Favourited
import com.ralbenor.naimproduct.model.NaimPlayback
import com.ralbenor.types.Acknowledgement

suspend inline fun NaimPlayback.playSpotify(
    favourited: Favourited
): Acknowledgement<NaimPlayback.Failure> = play((favourited as Favourited.Spotify).spotifyId)

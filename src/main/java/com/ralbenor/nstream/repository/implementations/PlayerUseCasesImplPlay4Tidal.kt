/*
 * Starts TIDAL playback of a track list at startIndex by delegating to play and returning its
 * acknowledgement unchanged.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.TidalPlayback
import com.ralbenor.types.Acknowledgement

suspend inline fun TidalPlayback.playTidalTracks(
    trackList: List<Track>,
    startIndex: Int
): Acknowledgement<TidalPlayback.Failure> = play(trackList, startIndex)

/*
 * Adds one track to the end of a Tidal queue, with no login passed.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.TidalPlayback

internal suspend fun queueLastOnTidal(playback: TidalPlayback, track: Track) =
    playback.queueLast(track)

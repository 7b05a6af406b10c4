/*
 * Describes the play queue, offering values both as plain snapshots and as observable flows;
 * clear, play and removeTrack suspend and report success as a Boolean.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.TrackType
import com.prirador.domain.entities.ids.TrackId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface PlayQueue {

    val currentTracks: List<TrackId>

    /**
     * Nullable, so callers must handle having no track-type flow at all.
     */
    val currentTrackType: StateFlow<TrackType>?

    val observeCurrentTracks: Flow<List<TrackId>>

    val playingSnapshot: TrackId?

    val playing: StateFlow<TrackId?>

    suspend fun clear(): Boolean

    suspend fun play(position: Int): Boolean

    suspend fun removeTrack(position: Int): Boolean
}

/*
 * Holds one track's metadata as an immutable value, where only id, playKey, source, album and
 * artist must be given and the rest take defaults.
 */
package com.ralbenor.model.types.implementations.media

import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.AudioMode
import com.prirador.domain.entities.media.RipState
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track

/**
 * With defaults, a new track is playable, available and ripped with Success, with number 0,
 * duration 0 and volume 1.
 */
data class TrackImpl(
    override val id: TrackId,
    override val name: String = "",
    override val number: Int = 0,
    override val playKey: String,
    override val source: SourceType,
    override val hiresStreamable: Boolean = false,
    override val maxStreamable: Boolean = false,
    override val explicitLyrics: Boolean = false,
    override val ripState: RipState = RipState.Success,
    override val playable: Boolean = true,
    override val audioModes: List<AudioMode> = listOf(),
    override val isAvailable: Boolean = true,
    override val durationInSeconds: Int = 0,
    override val album: AlbumSummary,
    override val artist: ArtistSummary,
    override val volumeNumber: Int = 1
) : Track {
    /**
     * Returns a shallow copy that differs only in playable, leaving the receiver unchanged and
     * sharing album, artist and audioModes.
     */
    override fun toPlayableTrack(playable: Boolean): TrackImpl {
        return copy(playable = playable)
    }
}

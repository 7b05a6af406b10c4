/*
 * An immutable track record implementing Track, holding album and artist summaries alongside
 * playback data. Data-class equality compares every field, including playKey, hiresStreamable and
 * both nested summaries.
 */
package com.ralbenor.audiometadata.implementations

import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track

data class TrackImpl(
    override val id: TrackId,
    override val name: String,
    override val number: Int,
    override val playKey: String,
    override val source: SourceType,
    override val hiresStreamable: Boolean,
    override val durationInSeconds: Int,
    override val album: AlbumSummary,
    override val artist: ArtistSummary,
) : Track

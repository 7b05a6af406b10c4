/*
 * Adapts a TrackAPI response and its album summary into a TrackSummary, reading every value once
 * at construction. Missing track fields get fixed defaults. The artist and the images come from
 * the album, not from the track.
 */
package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.api.common.AlbumSummaryAPI
import com.ralbenor.qobuzsdk.api.common.TrackAPI
import com.ralbenor.qobuzsdk.domain.AlbumSummary
import com.ralbenor.qobuzsdk.domain.ArtistSummary
import com.ralbenor.qobuzsdk.domain.Images
import com.ralbenor.qobuzsdk.domain.TrackId
import com.ralbenor.qobuzsdk.domain.TrackSummary

/**
 * Abstraction for [TrackAPI]
 */
open class TrackSummaryEntity(track: TrackAPI, album: AlbumSummaryAPI) : TrackSummary {
    override val id: TrackId = TrackIdEntity(track.id.toString())
    override val album: AlbumSummary = AlbumSummaryEntity(album)
    override val title: String = createTitle(track)
    override val trackNumber: Int = track.trackNumber ?: 1
    override val artist: ArtistSummary = ArtistSummaryEntity(album.artist)
    override val images: Images = ImagesEntity.create(album.image)
    override val hiresStreamable: Boolean = track.hiresStreamable ?: false
    /**
     * A null streamable flag counts as streamable, while a null hi-res flag counts as not.
     */
    override val streamable: Boolean = track.streamable ?: true

    override val durationInSeconds: Int = track.duration ?: 0

    companion object {
        private fun createTitle(track: TrackAPI): String {
            val work = track.work
            return if (work != null) {
                // For example, work "Requiem", title "Lacrimosa" and version "Live" give "Requiem
                // : Lacrimosa (Live)". A null title becomes empty, and the version is added only
                // when a work exists.
                work + " : " + (track.title ?: "") + if (track.version == null) "" else " (" + track.version + ")"
            } else {
                track.title ?: ""
            }
        }
    }
}

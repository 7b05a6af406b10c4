/*
 * Converts Qobuz track, album, artist and playlist IDs to plain strings and back. Each from method
 * calls the ID's toString, and each to method wraps the string in the matching entity class.
 */
package com.ralbenor.qobuzsdk.utilities

import com.ralbenor.qobuzsdk.domain.AlbumId
import com.ralbenor.qobuzsdk.domain.ArtistId
import com.ralbenor.qobuzsdk.domain.PlaylistId
import com.ralbenor.qobuzsdk.domain.TrackId
import com.ralbenor.qobuzsdk.model.AlbumIdEntity
import com.ralbenor.qobuzsdk.model.ArtistIdEntity
import com.ralbenor.qobuzsdk.model.PlaylistIdEntity
import com.ralbenor.qobuzsdk.model.TrackIdEntity

class QobuzTypeConvertor {
    /**
     * A round trip gives back the original string only if the ID's toString returns the wrapped
     * value.
     */
    fun fromQobuzTrackId(value: TrackId): String = value.toString()

    fun toQobuzTrackId(value: String): TrackId = TrackIdEntity(value)

    fun fromQobuzAlbumId(value: AlbumId): String = value.toString()

    fun toQobuzAlbumId(value: String): AlbumId = AlbumIdEntity(value)

    fun fromQobuzArtistId(value: ArtistId): String = value.toString()

    fun toQobuzArtistId(value: String): ArtistId = ArtistIdEntity(value)

    fun fromQobuzPlaylistId(value: PlaylistId): String = value.toString()

    fun toQobuzPlaylistId(value: String): PlaylistId = PlaylistIdEntity(value)
}

/*
 * Wraps raw strings in the SDK's typed id interfaces by building the matching model entity, so
 * callers hold domain types while the entity classes stay in the model package. These functions do
 * no checking themselves, and an empty or malformed string goes straight to the entity
 * constructor.
 */
package com.ralbenor.qobuzsdk

import com.ralbenor.qobuzsdk.domain.AlbumId
import com.ralbenor.qobuzsdk.domain.ArtistId
import com.ralbenor.qobuzsdk.domain.GenreId
import com.ralbenor.qobuzsdk.domain.PlaylistId
import com.ralbenor.qobuzsdk.domain.PlaylistTrackId
import com.ralbenor.qobuzsdk.domain.TrackId
import com.ralbenor.qobuzsdk.model.AlbumIdEntity
import com.ralbenor.qobuzsdk.model.ArtistIdEntity
import com.ralbenor.qobuzsdk.model.GenreIdEntity
import com.ralbenor.qobuzsdk.model.PlaylistIdEntity
import com.ralbenor.qobuzsdk.model.PlaylistTrackIdEntity
import com.ralbenor.qobuzsdk.model.TrackIdEntity

fun String.toQobuzTrackId(): TrackId = TrackIdEntity(this)

fun String.toQobuzAlbumId(): AlbumId = AlbumIdEntity(this)

fun String.toQobuzArtistId(): ArtistId = ArtistIdEntity(this)

fun String.toQobuzPlaylistId(): PlaylistId = PlaylistIdEntity(this)

fun String.toQobuzPlaylisttrackId(): PlaylistTrackId = PlaylistTrackIdEntity(this)

fun String.toQobuzGenreId(): GenreId = GenreIdEntity(this)

/*
 * Adapts lists of domain media into lists of shared UI Summary values keyed by their typed ids.
 * Each function hands off to the extension of the same name imported from com.ralbenor.browser,
 * always passing false as that extension's flag argument.
 */
package com.ralbenor.qobuzbrowser.viewmodel.utilities

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.Track
import com.ralbenor.browser.toAlbumSummary
import com.ralbenor.browser.toArtistSummary
import com.ralbenor.browser.toPlaylistSummary
import com.ralbenor.browser.toTrackSummary
import com.ralbenor.sharedui.Summary

/**
 * The call uses the list as a receiver, so it resolves to the imported extension and not to this
 * non-extension function.
 */
internal fun toAlbumSummary(albums: List<AlbumSummary>): List<Summary<AlbumId>> = albums.toAlbumSummary(false)

internal fun toTrackSummary(tracks: List<Track>): List<Summary<TrackId>> = tracks.toTrackSummary(false)

internal fun toArtistSummary(artists: List<Artist>): List<Summary<ArtistId>> = artists.toArtistSummary(false)

internal fun toPlaylistSummary(playlist: List<PlaylistSummary>): List<Summary<PlaylistId>> = playlist.toPlaylistSummary(false)

/*
 * Groups search hits by media type, with one list of SearchItem per category.
 */
package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.search.SearchItem

/**
 * As a data class, its equality, hashCode, copy and toString cover all five lists.
 */
data class SearchResults(
    val tracks: List<SearchItem<Track>>,
    val albums: List<SearchItem<AlbumSummary>>,
    val artists: List<SearchItem<Artist>>,
    val playlists: List<SearchItem<PlaylistSummary>>,
    val genres: List<SearchItem<GenreSummary>>
)

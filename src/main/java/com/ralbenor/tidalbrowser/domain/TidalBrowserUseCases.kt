/*
 * Declares the data source for the TIDAL browser: favourites and user playlists arrive as flows,
 * while moods, genres and editorial content are fetched on demand by suspending calls. Editorial
 * lists are addressed by editorial type, category and an offset for paging.
 */
package com.ralbenor.tidalbrowser.domain

import com.ralbenor.musicbrowser.domain.MusicBrowserList
import com.ralbenor.tidallib.data.model.enums.TidalEditorialTypes
import kotlinx.coroutines.flow.Flow

interface TidalBrowserUseCases {
    val favouriteAlbumsFlow: Flow<MusicBrowserList<MusicBrowserTidalAlbum>>
    val favouriteArtistsFlow: Flow<MusicBrowserList<MusicBrowserTidalArtist>>
    val favouriteTracksFlow: Flow<MusicBrowserList<MusicBrowserTidalTrack>>
    val favouritePlaylistsFlow: Flow<MusicBrowserList<MusicBrowserTidalPlaylist>>
    val myCollectionPlaylistFlow: Flow<MusicBrowserList<MusicBrowserTidalPlaylist>>
    val userPlaylistsFlow: Flow<MusicBrowserList<MusicBrowserTidalPlaylist>>

    /**
     * Each on-demand call may return null instead of a list.
     */
    suspend fun moods(): List<MusicBrowserTidalEditorial>?
    suspend fun genres(): List<MusicBrowserTidalEditorial>?

    suspend fun editorialAlbums(
        editorialType: TidalEditorialTypes,
        category: String,
        offset: Int
    ): MusicBrowserList<MusicBrowserTidalAlbum>?

    suspend fun editorialPlaylists(
        editorialType: TidalEditorialTypes,
        category: String,
        offset: Int
    ): MusicBrowserList<MusicBrowserTidalPlaylist>?

    suspend fun editorialTracks(
        editorialType: TidalEditorialTypes,
        category: String,
        offset: Int
    ): MusicBrowserList<MusicBrowserTidalTrack>?

    fun refreshFavourites()
    /**
     * Does not suspend and returns nothing; the track list is handed to the play callback together
     * with the chosen first track.
     */
    fun playEditorialTracks(
        editorialType: TidalEditorialTypes,
        category: String,
        firstTrack: MusicBrowserTidalTrack,
        play: (tracks: List<MusicBrowserTidalTrack>, firstTrack: MusicBrowserTidalTrack) -> Unit
    )
}

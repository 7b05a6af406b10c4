/*
 * Implements TidalBrowserUseCases as a thin adapter over TidalImpl. Every member forwards to its
 * TidalImpl counterpart with the arguments unchanged. The favourites and playlist flows are read
 * once, when the adapter is built. The suspend fetches return whatever TidalImpl returns,
 * including null.
 */
package com.ralbenor.tidalbrowser.repository

import com.ralbenor.musicbrowser.domain.MusicBrowserList
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalAlbum
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalArtist
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalEditorial
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalPlaylist
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalTrack
import com.ralbenor.tidalbrowser.domain.TidalBrowserUseCases
import com.ralbenor.tidallib.data.model.enums.TidalEditorialTypes

import kotlinx.coroutines.flow.Flow

internal class TidalBrowserUseCasesImpl(private val tidalImpl: TidalImpl) : TidalBrowserUseCases {

    override suspend fun genres(): List<MusicBrowserTidalEditorial>? = tidalImpl.genres()
    override suspend fun moods(): List<MusicBrowserTidalEditorial>? = tidalImpl.moods()

    /**
     * These properties are set when the object is constructed, so the same Flow instances are
     * exposed for the adapter's whole lifetime; any refreshing comes from TidalImpl, not from
     * here.
     */
    override val userPlaylistsFlow: Flow<MusicBrowserList<MusicBrowserTidalPlaylist>> = tidalImpl.userPlaylistsFlow
    override val favouritePlaylistsFlow: Flow<MusicBrowserList<MusicBrowserTidalPlaylist>> = tidalImpl.favouritePlaylistsFlow
    /**
     * Backed by tidalImpl.myCollectionPlaylistsFlow, whose name differs from this property's.
     */
    override val myCollectionPlaylistFlow: Flow<MusicBrowserList<MusicBrowserTidalPlaylist>> = tidalImpl.myCollectionPlaylistsFlow
    override val favouriteAlbumsFlow: Flow<MusicBrowserList<MusicBrowserTidalAlbum>> = tidalImpl.favouriteAlbumsFlow
    override val favouriteArtistsFlow: Flow<MusicBrowserList<MusicBrowserTidalArtist>> = tidalImpl.favouriteArtistsFlow
    override val favouriteTracksFlow: Flow<MusicBrowserList<MusicBrowserTidalTrack>> = tidalImpl.favouriteTracksFlow


    /**
     * The editorial fetches each return one page beginning at offset, within the given type and
     * category; a null from TidalImpl reaches the caller as null.
     */
    override suspend fun editorialPlaylists(
        editorialType: TidalEditorialTypes,
        category: String,
        offset: Int,
    ): MusicBrowserList<MusicBrowserTidalPlaylist>? {
        return tidalImpl.editorialPlaylists(editorialType, category, offset)
    }

    override suspend fun editorialAlbums(
        editorialType: TidalEditorialTypes,
        category: String,
        offset: Int,
    ): MusicBrowserList<MusicBrowserTidalAlbum>? {
        return tidalImpl.editorialAlbums(editorialType, category, offset)
    }

    override suspend fun editorialTracks(
        editorialType: TidalEditorialTypes,
        category: String,
        offset: Int,
    ): MusicBrowserList<MusicBrowserTidalTrack>? {
        return tidalImpl.editorialTracks(editorialType, category, offset)
    }

    /**
     * Not a suspend function, so it returns without waiting for tracks; play is called by
     * TidalImpl with the track list and firstTrack whenever it decides to.
     */
    override fun playEditorialTracks(
        editorialType: TidalEditorialTypes,
        category: String,
        firstTrack: MusicBrowserTidalTrack,
        play: (List<MusicBrowserTidalTrack>, MusicBrowserTidalTrack) -> Unit
    ) {
        tidalImpl.playEditorialTracks(
            editorialType,
            category,
            firstTrack,
            play
        )
    }

    /**
     * Only forwards the request; any new emissions on the favourite flows come from TidalImpl.
     */
    override fun refreshFavourites() {
        tidalImpl.refreshFavourites()
    }
}

/*
 * Builds the data for one product's home screen and exposes it as LiveData: presets, plus short
 * favourite lists per radio source (internet radio, DAB, FM, Spotify) and per content type
 * (albums, artists, tracks, playlists), each mapped to summaries with the provider shown. The
 * favourites and player use cases come from Koin and are resolved lazily; presets are resolved
 * during construction. For albums, artists, tracks and playlists, one user-sorted source object is
 * both handed to a SortAndFilterableImpl and read for the LiveData, so both work on the same
 * instance. The suspend getters turn a favourite id into a typed id.
 */
package com.ralbenor.favouritesbrowser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.FavouritesUseCases
import com.prirador.domain.usecases.PlayerUseCases
import com.prirador.domain.usecases.PresetsUseCases
import com.ralbenor.browser.toFavouriteSummary
import com.ralbenor.browser.toPresetSummary
import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.favouritesbrowser.viewmodel.delegates.SortAndFilterableImpl

import kotlinx.coroutines.flow.map

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * The members of the ContentErrorHandlingDelegate come from the instance made by createDelegate,
 * so they are part of this class's public surface.
 */
class HomeViewModel(private val productId: ProductId) : ViewModel(),
    KoinComponent,
    ContentErrorHandlingDelegate by ContentErrorHandlingDelegate.createDelegate() {

    /**
     * The first access resolves the instance; the property initializers below reach it while the
     * view model is being built.
     */
    private val favourites: FavouritesUseCases by inject()
    private val player: PlayerUseCases by inject()

    /**
     * get resolves the use case at once, and asLiveData collects the flow only while the LiveData
     * has an active observer.
     */
    val presets = get<PresetsUseCases>()
        .getPresets(productId)
        .map { toPresetSummary(it, showProvider = true) }
        .asLiveData()

    /**
     * The liveData block runs once the LiveData becomes active; emitSource then forwards every
     * value of the mapped content, limited by passing limit = 8.
     */
    val favouriteIRadio =
        liveData {
            emitSource(
                favourites
                    .getUserSortedIRadio(productId, limit = 8)
                    .content
                    .map { toFavouriteSummary(it, showProvider = true) }
            )
        }

    val favouriteDAB =
        liveData {
            emitSource(
                favourites
                    .getUserSortedDab(productId, limit = 8)
                    .content
                    .map { toFavouriteSummary(it, showProvider = true) }
            )
        }

    val favouriteFM =
        liveData {
            emitSource(
                favourites
                    .getUserSortedFm(productId, limit = 8)
                    .content
                    .map { toFavouriteSummary(it, showProvider = true) }
            )
        }

    val favouriteSpotify =
        liveData {
            emitSource(
                favourites
                    .getUserSortedSpotify(productId, limit = 8)
                    .content
                    .map { toFavouriteSummary(it, showProvider = true) }
            )
        }

    /**
     * These are exposed as returned by the use case, without the summary mapping used for the
     * lists.
     */
    val allFavouriteAlbums = favourites.getAlbums(productId, 0)
    /**
     * Held in a field so that the SortAndFilterableImpl and favouriteAlbums read the same object
     * rather than two separate queries.
     */
    private val userSortedAlbums = favourites.getUserSortedAlbums(productId, limit = 8)
    val albumsSortAndFilterable = SortAndFilterableImpl(sortableList = userSortedAlbums)
    val favouriteAlbums =
        liveData {
            emitSource(
                userSortedAlbums
                    .content
                    .map { toFavouriteSummary(it, showProvider = true) }
            )
        }

    /**
     * Gives null for any favourite that is not an album, so callers must handle null rather than
     * expect a failure.
     */
    suspend fun getAlbum(favouriteId: FavouriteId): AlbumId? =
        when (val favourited = favourites.getFavourited(favouriteId)) {
            is Favourited.Album -> favourited.albumId
            else -> null
        }

    /**
     * Same layout as albums: an unmapped full list, a shared user-sorted source, its
     * SortAndFilterableImpl, and a summary LiveData.
     */
    val allFavouriteArtists = favourites.getArtists(productId, 0)
    private val userSortedArtists = favourites.getUserSortedArtists(productId, limit = 8)
    val artistsSortAndFilterable = SortAndFilterableImpl(sortableList = userSortedArtists)
    val favouriteArtists =
        liveData {
            emitSource(
                userSortedArtists
                    .content
                    .map { toFavouriteSummary(it, showProvider = true) }
            )
        }

    suspend fun getArtist(favouriteId: FavouriteId): ArtistId? =
        when (val favourited = favourites.getFavourited(favouriteId)) {
            is Favourited.Artist -> favourited.artistId
            else -> null
        }

    /**
     * Same layout as albums, but the summaries below also carry whether they can be played.
     */
    val allFavouriteTracks = favourites.getTracks(productId, 0)
    private val userSortedTracks = favourites.getUserSortedTracks(productId, limit = 8)
    val tracksSortAndFilterable = SortAndFilterableImpl(sortableList = userSortedTracks)
    val favouriteTracks =
        liveData {
            emitSource(
                userSortedTracks
                    .content
                    .map {
                        // Each summary is turned into a playable summary, and player.playable is
                        // asked with the product and that summary's audio modes, so the check is
                        // repeated whenever the content emits.
                        toFavouriteSummary(it, showProvider = true)
                            .map { summary ->
                                summary.toPlayableSummary(
                                    playable = player.playable(
                                        productId,
                                        summary.audioModes
                                    )
                                )
                            }
                    }
            )
        }

    /**
     * Same layout as albums, for playlists.
     */
    val allFavouritePlaylists = favourites.getPlaylists(productId, 0)
    private val userSortedPlaylists = favourites.getUserSortedPlaylists(productId, limit = 8)
    val playlistsSortAndFilterable = SortAndFilterableImpl(sortableList = userSortedPlaylists)
    val favouritePlaylists =
        liveData {
            emitSource(
                userSortedPlaylists
                    .content
                    .map { toFavouriteSummary(it, showProvider = true) }
            )
        }

    /**
     * Gives null when the favourite is not a playlist.
     */
    suspend fun getPlaylist(favouriteId: FavouriteId): PlaylistId? =
        when (val favourited = favourites.getFavourited(favouriteId)) {
            is Favourited.Playlist -> favourited.playlistId
            else -> null
        }

    /**
     * create ignores modelClass and always builds a HomeViewModel with the stored productId,
     * casting it to T without a check.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeViewModel(productId) as T
    }
}

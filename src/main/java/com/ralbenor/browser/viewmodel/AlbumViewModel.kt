/*
 * Exposes one album's tracks, details, favourite state and favourite permission to the UI as
 * LiveData, and turns user actions into use-case and delegate calls. Each LiveData is built by
 * mapping a use-case Flow: tracks and the album are marked playable from their audio modes, and
 * the favourite permission comes from the access flags. Playback, prefetch, error handling and
 * presets are supplied by delegates. Playback and Preset are built with the same productId.
 */
package com.ralbenor.browser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.AnnotatedText
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.sort.DynamicPagedList
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.AlbumUseCases
import com.prirador.domain.usecases.ArtistUseCases
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.browser.viewmodel.delegates.PlaybackDelegate
import com.ralbenor.browser.viewmodel.delegates.PrefetchDelegate
import com.ralbenor.browser.viewmodel.delegates.PresetDelegate
import com.ralbenor.browser.viewmodel.delegates.implementations.Playback
import com.ralbenor.browser.viewmodel.delegates.implementations.Prefetch
import com.ralbenor.browser.viewmodel.delegates.implementations.Preset
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AlbumViewModel(
    val albumId: AlbumId,
    val productId: ProductId,
) : ViewModel(),
    KoinComponent,
    PrefetchDelegate by Prefetch(),
    ContentErrorHandlingDelegate by (ContentErrorHandlingDelegate.createDelegate()),
    PlaybackDelegate by Playback(productId),
    PresetDelegate by Preset(productId) {
    /**
     * These are lazy Koin lookups, so they must stay declared above the property initializers that
     * read them. Otherwise construction would use an uninitialised delegate.
     */
    private val albumUseCases: AlbumUseCases by inject()
    private val artistUseCases: ArtistUseCases by inject()
    private val favouriteStateUseCases: FavouriteStateUseCases by inject()
    private val accessUseCases: AccessUseCases by inject()

    /**
     * Each time the tracks Flow emits, every track is rebuilt as playable or not from its own
     * audio modes.
     */
    val albumTracks: LiveData<List<Track>> =
        albumUseCases.getTracksFlow(albumId = albumId).map { tracks ->
            tracks.map { track -> track.toPlayableTrack(playable = playable(track.audioModes)) }
        }.asLiveData()

    val album: LiveData<Album> =
        albumUseCases.getFlow(albumId = albumId).map { album -> album.toPlayableAlbum(playable = playable(album.audioModes)) }.asLiveData()

    val isFavourite: LiveData<Boolean> = favouriteStateUseCases.observeFavourite(albumId).asLiveData()

    // Access is checked against the product the album id belongs to, when it is known
    private val accessProductId = LeoIdentifyBodger.productId(albumId) ?: productId

    /**
     * Favouriting is blocked only when a source's flag matches the album's source. For example,
     * tidalFavourites true with a TIDAL album gives false, and leoPlaylistsFavourites true with a
     * NAIM album gives false. Any other combination gives true.
     */
    val canFavourite: LiveData<Boolean> =
        accessUseCases.getAccessProtected(
            accessProductId,
        ).map { accessProtected ->
            !(accessProtected.tidalFavourites && albumId.source == SourceType.TIDAL) &&
                !(accessProtected.leoPlaylistsFavourites && albumId.source == SourceType.NAIM)
        }.asLiveData()

    /**
     * Derived from album, so it re-emits whenever the album does.
     */
    val description: LiveData<List<AnnotatedText>> = album.map { it.description }

    /**
     * Fetches the album once to find its artist. A failed fetch yields null rather than an error.
     */
    suspend fun albumsForArtist(): DynamicPagedList<AlbumSummary>? =
        when (val album = albumUseCases.get(albumId = albumId)) {
            is Request.Failure -> null
            is Request.Success -> {
                artistUseCases.getAlbums(artistId = album.result.artist.id)
            }
        }

    fun playAlbum() {
        viewModelScope.launch {
            play(albumId)
        }
    }

    /**
     * Reads the current favourite state, then writes its opposite.
     */
    suspend fun toggleFavouriteAlbum() =
        favouriteStateUseCases.setFavourite(
            productId = productId,
            albumId = albumId,
            enableFavourite = !favouriteStateUseCases.isFavourite(albumId),
        )

    suspend fun isFavourite() = favouriteStateUseCases.isFavourite(albumId)

    suspend fun canPreset(): Boolean = canPreset(albumId)

    /**
     * Runs in viewModelScope, so the work is cancelled when the ViewModel is cleared; the Job is
     * returned to the caller.
     */
    fun setPreset(presetId: Int) = viewModelScope.launch { setPreset(albumId = albumId, presetId = presetId) }

    fun clearPreset() = viewModelScope.launch { clearPreset(albumId = albumId) }

    class Factory(
        private val albumId: AlbumId,
        private val productId: ProductId,
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and always builds an AlbumViewModel, so the cast is unchecked.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AlbumViewModel(albumId, productId) as T
    }
}

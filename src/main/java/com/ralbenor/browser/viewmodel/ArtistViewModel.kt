/*
 * View model for one artist's screen. It takes prefetch, error-handling and playback behaviour
 * from delegates and gets its use cases from Koin. The favourite state, the favourite permission,
 * the artist and the biography are exposed as LiveData and start loading when the model is built.
 * Album and track lists are fetched only when a caller invokes the suspend functions. Factory
 * passes in the artist and product ids.
 */
package com.ralbenor.browser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.entities.sort.DynamicPagedList
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.ArtistUseCases
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.prirador.domain.usecases.ProductFeaturesUseCases
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.browser.viewmodel.delegates.PlaybackDelegate
import com.ralbenor.browser.viewmodel.delegates.PrefetchDelegate
import com.ralbenor.browser.viewmodel.delegates.implementations.Playback
import com.ralbenor.browser.viewmodel.delegates.implementations.Prefetch
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ArtistViewModel(
    val artistId: ArtistId, val productId: ProductId
) : ViewModel(), KoinComponent, PrefetchDelegate by Prefetch(),
    ContentErrorHandlingDelegate by ContentErrorHandlingDelegate.createDelegate(),
    PlaybackDelegate by Playback(productId) {
    private val artistUseCases: ArtistUseCases by inject()
    private val favouriteStateUseCases: FavouriteStateUseCases by inject()
    private val accessUseCases: AccessUseCases by inject()
    private val productFeaturesUseCases: ProductFeaturesUseCases by inject()

    val isFavourite: LiveData<Boolean> = favouriteStateUseCases.observeFavourite(artistId).asLiveData()
    /**
     * Uses the product id that LeoIdentifyBodger derives from the artist id, and falls back to the
     * given productId when that lookup returns null.
     */
    private val accessProductId = LeoIdentifyBodger.productId(artistId) ?: productId
    /**
     * Favouriting is blocked only when an access flag matches the artist's source. For example,
     * tidalFavourites true with a TIDAL artist gives false, while a NAIM artist with
     * leoPlaylistsFavourites false gives true.
     */
    val canFavourite: LiveData<Boolean> = accessUseCases.getAccessProtected(accessProductId).map {
        (!it.tidalFavourites || artistId.source != SourceType.TIDAL) &&
        (!it.leoPlaylistsFavourites || artistId.source != SourceType.NAIM)
    }.asLiveData()


    val artist: LiveData<Artist> = emitLiveDataWithErrorHandling2(viewModelScope) {
        artistUseCases.get(artistId)
    }

    val similarArtists: DynamicPagedList<Artist> = artistUseCases.getSimiliarArtists(artistId)

    private val _biography: MutableLiveData<Biography> = MutableLiveData()
    val biography: LiveData<Biography> get() = _biography

    init {
        // Fetches the biography once at construction. A failure goes to showError and leaves
        // biography without a value.
        viewModelScope.launch { when (val request = artistUseCases.getBio(artistId)) {
            is Request.Failure -> showError(request.message)
            is Request.Success -> _biography.postValue(request.result)
        }
        }
    }

    /**
     * Toggles the Artist's favourite state
     */
    fun toggleFavouriteArtist() {
        viewModelScope.launch {
            // The new state is the negation of a fresh isFavourite read, not of the isFavourite
            // LiveData.
            favouriteStateUseCases.setFavourite(
                productId,
                artistId,
                !favouriteStateUseCases.isFavourite(artistId)
            )
        }
    }

    /**
     * Starts playing the Artist's tracks
     */
    fun playArtist() {
        viewModelScope.launch {
            play(artistId)
        }
    }

    /**
     * Makes its own getBio request instead of reading biography. It returns false on failure or
     * when annotatedText is empty.
     */
    suspend fun hasBio(): Boolean = when(val request = artistUseCases.getBio(artistId)) {
        is Request.Failure -> false
        is Request.Success -> request.result.annotatedText.isNotEmpty()
    }

    suspend fun albums(): DynamicList<AlbumSummary> = artistUseCases.getAlbums(10, artistId)

    /**
     * Checks TIDAL for productId, not for accessProductId.
     */
    fun showOtherAlbums(): Boolean = productFeaturesUseCases.isTidalEnabled(productId)

    /**
     * Looks albums up by artist name rather than by artistId.
     */
    suspend fun otherAlbums(artistName: String): DynamicList<AlbumSummary> = artistUseCases.getOtherAlbums(artistName, 10)

    suspend fun tracks(): DynamicList<Track> = artistUseCases.getTopTracks(10, artistId)


    class Factory(private val artistId: ArtistId, private val productId: ProductId) :
        ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored and the cast is unchecked, so callers must request
            // ArtistViewModel.
            return ArtistViewModel(artistId, productId) as T
        }
    }
}

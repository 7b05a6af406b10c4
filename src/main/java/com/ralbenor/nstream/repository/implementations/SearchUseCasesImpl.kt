/*
 * Runs library searches for a chosen player and publishes the outcome through LiveData and a
 * StateFlow. search looks up the device and gathers the other cores on the network when the player
 * is not itself a core. It then builds a Search from the injected logins, favourites and
 * playlists, and passes it the per-service availability flags computed by the feature checks
 * below. Results are copied into SearchResultsImpl, and the categories found in them are posted
 * separately. An AtomicBoolean lets only one search run at a time, and recent terms are kept in
 * preferences under one key and mirrored in observeRecentSearchTerms.
 */
package com.ralbenor.nstream.repository.implementations

import androidx.lifecycle.MutableLiveData
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.IRadioStation
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.search.RemoteSearchTarget
import com.prirador.domain.entities.search.SearchCategory
import com.prirador.domain.entities.search.SearchItem
import com.prirador.domain.usecases.SearchUseCases
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.model.favourites.Favourites
import com.ralbenor.model.favourites.Playlists
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.nstream.AppPrefs
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.Leo
import com.ralbenor.nstream.repository.implementations.search.Search
import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.TidalLogin
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

class SearchUseCasesImpl(private val qobuzLogin: QobuzLogin,
                         private val tidalLogin: TidalLogin,
                         private val favourites: Favourites,
                         private val playlists: Playlists,
                         private val productComponents: NaimProducts,
                         private val audioMetadataRepository: AudioMetadataRepository) : SearchUseCases {
    /**
     * Guards search against overlapping calls; every exit from search after a successful
     * compareAndSet sets it back to false.
     */
    private val isSearching = AtomicBoolean(false)

    override val hasResults = MutableLiveData(false)
    override val hasResultsForCategories = MutableLiveData(emptySet<SearchCategory>())
    /**
     * Starts from the stored history, so observers see saved terms before any addToHistory or
     * clearHistory call.
     */
    override val observeRecentSearchTerms: MutableLiveData<List<String>> =
            MutableLiveData(AppPrefs.getPreference("LeoSearchRecents", emptyList<String>()))
    /**
     * Holds the latest result set; an empty SearchResultsImpl stands for no search yet or a
     * cleared search.
     */
    override val observeSearchResults: MutableStateFlow<SearchResultsImpl> = MutableStateFlow(SearchResultsImpl())

    override suspend fun search(productId: ProductId, searchTerm: String): Boolean {
        // A call made while another is running returns false at once and leaves all published
        // state untouched; true only means the call was handled, even when nothing was searched.
        if (!isSearching.compareAndSet(false, true)) {
            return false
        }

        // A vanished device is logged and reported as handled, and earlier results stay in place.
        val core = DeviceManager.deviceManager().getDevice(productId) ?: run {
            Timber.e("No search performed. $productId has disappeared from Discovery.")
            isSearching.set(false)
            return true
        }

        // An empty term clears every published result instead of searching.
        if (searchTerm.isNullOrEmpty()) {
            hasResults.postValue(false)
            hasResultsForCategories.postValue(emptySet())
            observeSearchResults.value = SearchResultsImpl()
            isSearching.set(false)
            return true
        }

        // A player that is not a core also searches the cores found on the network
        val discoveredDevices = mutableListOf<Leo>()
        // The cast to Leo throws ClassCastException if a discovered core is of another type.
        if (core.productType != ProductType.CORE) {
            discoveredDevices.addAll(DeviceManager.deviceManager().discoveredDevices
                    .filter { it.productType == ProductType.CORE }
                    .map { it as Leo })
        }

        val search = Search(productId = productId,
                audioMetadataRepository = audioMetadataRepository,
                qobuzLogin = qobuzLogin,
                favourites = favourites,
                playlists = playlists)
        // The flag is reset before rethrowing, so a failed search does not block later ones.
        val results = try {
            search.find(core,
                    discoveredDevices,
                    searchTerm,
                    hasLocalMusic(productId),
                    isTidalSearchAvailable(productId),
                    isQobuzSearchAvailable(productId))
        } catch (e: Throwable) {
            isSearching.set(false)
            throw e
        }
        // Posted as true whenever find returns, even if every list in the result is empty.
        hasResults.postValue(true)

        // Collects each distinct category across all five lists; for example, two tracks and an
        // album from the same category give a one-element set.
        val categories = buildSet {
            for (track in results.tracks) add(track.category)
            for (album in results.albums) add(album.category)
            for (artist in results.artists) add(artist.category)
            for (playlist in results.playlists) add(playlist.category)
            for (genre in results.genres) add(genre.category)
        }
        hasResultsForCategories.postValue(categories)
        // Assigned directly rather than posted, because MutableStateFlow accepts updates from any
        // thread.
        observeSearchResults.value = results.let { result ->
            SearchResultsImpl(tracks = result.tracks,
                    albums = result.albums,
                    artists = result.artists,
                    playlists = result.playlists,
                    genres = result.genres)
        }
        isSearching.set(false)
        return true
    }

    /**
     * Unlike search, this has no in-progress guard and publishes nothing; a missing device or a
     * null result from findRadio yields an empty list.
     */
    override suspend fun searchRadio(productId: ProductId, searchTerm: String): List<IRadioStation> {
        val core = DeviceManager.deviceManager().getDevice(productId) ?: return emptyList()

        val search = Search(productId = productId,
                audioMetadataRepository = audioMetadataRepository,
                qobuzLogin = qobuzLogin,
                favourites = favourites,
                playlists = playlists)
        return search.findRadio(core, searchTerm) ?: emptyList()
    }

    override suspend fun addToHistory(searchTerm: String) {
        // Most recent term first, without duplicates
        val newTerms = mutableListOf<String>().apply {
            // Rebuilds the list from the stored preference rather than from
            // observeRecentSearchTerms, so the saved list is the source.
            addAll(AppPrefs.getPreference("LeoSearchRecents", emptyList()))

            // Drops the oldest term when the list is full; for example, with 25 stored terms and a
            // new one, the last is removed and the new term goes first, which keeps 25.
            if (size == HISTORY_LENGTH_MAX) {
                removeAt(size - 1)
            }

            // A term already in the history is moved to the front rather than duplicated.
            if (contains(searchTerm)) {
                remove(searchTerm)
            }

            add(0, searchTerm)
        }
        // The preference write runs on the main dispatcher, and the LiveData is posted only after
        // that write returns.
        withContext(Dispatchers.Main) {
            AppPrefs.setPreference("LeoSearchRecents", newTerms)
        }
        observeRecentSearchTerms.postValue(newTerms)
    }

    /**
     * This is not a suspend function, so the preference is written on the caller's thread, unlike
     * in addToHistory.
     */
    override fun clearHistory() {
        AppPrefs.setPreference("LeoSearchRecents", emptyList<String>())
        observeRecentSearchTerms.postValue(emptyList())
    }

    /**
     * Lists other cores only when the chosen device is not a core; a core or a missing device
     * gives an empty list.
     */
    override fun getNetworkSearchTargets(productId: ProductId): List<RemoteSearchTarget> {
        val core = DeviceManager.deviceManager().getDevice(productId) ?: return emptyList()

        val discoveredDevices = mutableListOf<Leo>()
        if (core.productType != ProductType.CORE) {
            discoveredDevices.addAll(DeviceManager.deviceManager().discoveredDevices
                    .filter { it.productType == ProductType.CORE }
                    .map { it as Leo })
        }
        return discoveredDevices.map { LeoSearchTarget(it) }
    }

    /**
     * Each availability check runs an anonymous function immediately, so the feature lookup
     * happens afresh on every call.
     */
    override fun hasLocalMusic(productId: ProductId) = fun(): Boolean {
        return productComponents.getFeaturesForProduct(productId).hasFeature(ProductFeature.LocalMusic)
    }()

    /**
     * Requires the device to be discovered, the product to have the Tidal feature, and a Tidal
     * login that matches the device's OAuth support.
     */
    override fun isTidalSearchAvailable(productId: ProductId) = fun(): Boolean {
        val core = DeviceManager.deviceManager().getDevice(productId)
        return core != null && productComponents.getFeaturesForProduct(productId)
                .hasFeature(ProductFeature.Tidal) && tidalLogin.isLoggedIn(core.tidalOauthSupported())
    }()

    /**
     * Unlike the Tidal check, this does not require the device to be present.
     */
    override fun isQobuzSearchAvailable(productId: ProductId) = fun(): Boolean {
        return qobuzLogin.hasCredentials && productComponents.getFeaturesForProduct(productId)
                .hasFeature(ProductFeature.Qobuz)
    }()

    override fun isRadioSearchAvailable(productId: ProductId) = fun(): Boolean {
        return productComponents.getFeaturesForProduct(productId)
                .hasFeature(ProductFeature.RadioSearch)
    }()

    /**
     * Every list defaults to empty, so the no-argument form stands for no results.
     */
    data class SearchResultsImpl(override val tracks: List<SearchItem<Track>> = emptyList(),
                                 override val albums: List<SearchItem<AlbumSummary>> = emptyList(),
                                 override val artists: List<SearchItem<Artist>> = emptyList(),
                                 override val playlists: List<SearchItem<PlaylistSummary>> = emptyList(),
                                 override val genres: List<SearchItem<GenreSummary>> = emptyList()) : SearchUseCases.SearchResults

    companion object {
        /**
         * Upper bound on the number of stored recent search terms.
         */
        private const val HISTORY_LENGTH_MAX = 25
    }
}

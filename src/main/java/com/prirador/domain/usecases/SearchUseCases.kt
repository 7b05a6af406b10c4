/*
 * Runs searches for a product and exposes their results and history. search suspends and returns
 * only a Boolean, and the matches arrive separately through observeSearchResults, a nullable
 * StateFlow of grouped SearchItem lists. Radio search returns its stations directly instead.
 * Recent terms, hasResults and the per-category set are LiveData, while per-service availability
 * checks are synchronous.
 */
package com.prirador.domain.usecases

import androidx.lifecycle.LiveData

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

import kotlinx.coroutines.flow.StateFlow

interface SearchUseCases {

    suspend fun addToHistory(searchTerm: String)

    fun clearHistory()

    val observeRecentSearchTerms: LiveData<List<String>>

    /**
     * The Boolean is the only direct outcome; the matches themselves are read from
     * observeSearchResults.
     */
    suspend fun search(productId: ProductId, searchTerm: String): Boolean

    suspend fun searchRadio(productId: ProductId, searchTerm: String): List<IRadioStation>

    val observeSearchResults: StateFlow<SearchResults?>

    /**
     * Results are grouped by media kind, and each list wraps its items in SearchItem.
     */
    interface SearchResults {
        val albums: List<SearchItem<AlbumSummary>>
        val artists: List<SearchItem<Artist>>
        val tracks: List<SearchItem<Track>>
        val genres: List<SearchItem<GenreSummary>>
        val playlists: List<SearchItem<PlaylistSummary>>
    }

    fun hasLocalMusic(productId: ProductId): Boolean

    fun isRadioSearchAvailable(productId: ProductId): Boolean
    fun isQobuzSearchAvailable(productId: ProductId): Boolean
    fun isTidalSearchAvailable(productId: ProductId): Boolean

    fun getNetworkSearchTargets(productId: ProductId): List<RemoteSearchTarget>

    val hasResults: LiveData<Boolean>
    val hasResultsForCategories: LiveData<Set<SearchCategory>>

}

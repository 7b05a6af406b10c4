/*
 * Holds the search screen state for one product id: the current term, a searching flag, radio
 * results, history actions and playback errors. setSearchTerm replaces a timestamped SearchQuery,
 * and a loop started in init polls it and searches a term once it has been stable for
 * PollSearchQueryMS. searchResults combines the use cases' results with the radio flow and filters
 * them by category. The play methods post failures as single-shot PlaybackError events.
 */
package com.ralbenor.search.viewmodel

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.common.ralbenor.SingleLiveEvent
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.IRadioStation
import com.prirador.domain.entities.search.SearchCategory
import com.prirador.domain.entities.search.SearchItem
import com.prirador.domain.usecases.PlayerUseCases
import com.prirador.domain.usecases.SearchUseCases
import com.ralbenor.browser.viewmodel.delegates.PlaybackError
import com.ralbenor.search.ui.searchresults.MusicResultsAdapter
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchViewModel(val productId: ProductId):
    ViewModel(), KoinComponent {

    data class SearchQuery(
        val searchTerm: String,
        val timestamp: Long = SystemClock.elapsedRealtime()
    )

    /**
     * Reset to false by clearRadio and otherwise only set from outside this class.
     */
    var showRadioResults = false

    private val useCases: SearchUseCases by inject()
    internal val player: PlayerUseCases by inject()

    /**
     * Reading useCases here resolves the injected use cases during construction.
     */
    val observeRecentSearches = useCases.observeRecentSearchTerms
    private val _historicSearchTerm = SingleLiveEvent<String>()
    val historicSearchTerm: LiveData<String> get() = _historicSearchTerm

    val hasResults = useCases.hasResults
    val hasResultsForCategories =  useCases.hasResultsForCategories

    private val _isSearching = MutableLiveData(false)
    val isSearching: LiveData<Boolean> get() = _isSearching

    private val _playbackError = SingleLiveEvent<PlaybackError>()
    val playbackError: LiveData<PlaybackError> get() = _playbackError

    /**
     * Starts empty, so the polling loop treats it as already searched and runs no search until a
     * new term is set.
     */
    private var searchQuery = SearchQuery("")

    var selectedCategory: SearchCategory = SearchCategory.All
    var selectedPosition = 0

    // Used to persist expanded/collapsed sections.
    val expandedSections: MutableSet<Int> = mutableSetOf()

    fun setSearchTerm(searchTerm: String, isHistoric: Boolean) {
        if (isHistoric) {
            _historicSearchTerm.postValue(searchTerm)
        }
        // The duplicate check compares the raw argument with the stored trimmed term, so " abc"
        // after "abc" still replaces the query and restarts its wait.
        synchronized(searchQuery) { searchQuery.searchTerm }.let { cur ->
            if (cur == searchTerm) return // Ignore duplicate searches

            // With a minimum length of 1, any input that trims to an empty string is a cancel and
            // is stored as "".
            val isCancel = !(searchTerm.trim().count() >= MinimumSearchQueryLength && searchTerm.isNotBlank())
            val trimmed = if (isCancel) "" else searchTerm.trim()

            synchronized(searchQuery) {
                // A cancel leaves isSearching unchanged, so only real terms show the searching
                // state.
                if (!isCancel) _isSearching.postValue(true)
                searchQuery = SearchQuery(trimmed)
            }
            // A cleared term is searched immediately rather than waiting for the poll, and
            // isSearching is cleared once that search reports success.
            if (isCancel) {
                viewModelScope.launch {
                    if (useCases.search(productId, trimmed)) {
                        _isSearching.postValue(false)
                    }
                }
            }
        }
    }

    /**
     * A state flow starting empty, so searchResults re-emits whenever radio results change.
     */
    private val observeRadio = MutableStateFlow(listOf<IRadioStation>())

    suspend fun searchRadio() {
        // Uses the stored term even if the polling loop has not searched it yet.
        val query = synchronized(searchQuery) { searchQuery.searchTerm }
        observeRadio.value = useCases.searchRadio(productId, query)
    }

    fun clearRadio() {
        observeRadio.value = emptyList()
        showRadioResults = false
    }

    fun storeLastestSearchTermToHistory() {
        val term = synchronized(searchQuery) { searchQuery.searchTerm }
        // Blank terms, including a cancelled search, are never added to history.
        if (term.isNotBlank()) {
            viewModelScope.launch { useCases.addToHistory(term) }
        }
    }

    fun clearHistory() {
        useCases.clearHistory()
    }

    companion object {
        const val MinimumSearchQueryLength = 1
        const val PollSearchQueryMS = 1000L
    }

    init {
        /*
            Polls the search query: a changed term is searched once it has been stable for
            PollSearchQueryMS, and a failed search is retried after half that time.
         */
        viewModelScope.launch(Dispatchers.Default) {
            var lastSearchSuccess = ""
            while(isActive) {
                // The delay is the rest of the stability window: for a term set 300 ms ago it is
                // 1000 - 300 = 700 ms; an already-searched term just waits a full poll interval.
                val (term, delay) = synchronized(searchQuery) {
                    if (lastSearchSuccess != searchQuery.searchTerm) {
                        searchQuery.searchTerm to Math.max(PollSearchQueryMS - (SystemClock.elapsedRealtime() - searchQuery.timestamp), 0)
                    }
                    else {
                        "" to PollSearchQueryMS
                    }
                }
                // Sleeping then re-reading means a term changed during the sleep restarts its own
                // window from its new timestamp.
                if (delay > 0) {
                    delay(delay)
                    continue // reevaluate delay
                }
                if (useCases.search(productId, term)) {
                    lastSearchSuccess = term
                    // If a newer term arrived during the search, isSearching stays true until that
                    // term is searched.
                    if (lastSearchSuccess == synchronized(searchQuery) { searchQuery.searchTerm }) {
                        _isSearching.postValue(false)
                    }
                    continue // continue polling
                }
                // After a failure the term's timestamp is already old, so the next pass computes a
                // delay of 0 and retries after 500 ms.
                delay(PollSearchQueryMS / 2)
            }
        }
    }

    /**
     * Each call builds a new LiveData; nothing is emitted until the use cases produce non-null
     * results, and radio results are passed through without category filtering.
     */
    fun searchResults(filter: SearchCategory) =
        combine(useCases.observeSearchResults.filterNotNull(), observeRadio) { results, radioResults ->

        val tracks = filterResults(
            filter,
            results.tracks.map { SearchResultTrackItem(it, this) }
        )

        // Tracks are wrapped in SearchResultTrackItem so their content is resolved through this
        // view model's player.
        MusicResultsAdapter.SearchResults(
            tracks,
            filterResults(filter, results.albums),
            filterResults(filter, results.artists),
            filterResults(filter, results.playlists),
            filterResults(filter, results.genres),
            radioResults
        )
    }.asLiveData()

    private fun <CONTENT> filterResults(
        filter: SearchCategory,
        content: List<SearchItem<CONTENT>>
    ): List<SearchItem<CONTENT>> {
        // All returns the list unchanged; any other category keeps only items whose category
        // equals it.
        return content
            .let { full ->
                when (filter) {
                    is SearchCategory.All -> full
                    else -> full.filter { it.category == filter }
                }
            }
    }

    fun play(trackId: TrackId) {
        viewModelScope.launch {
            // Success is ignored; a failure becomes a PlaybackError carrying reason, message and
            // getMessage.
            when(val result = player.play(productId, trackId)) {
                is Acknowledgement.Success -> {}
                is Acknowledgement.Failure -> {
                    _playbackError.postValue(
                        PlaybackError(
                            result.reason,
                            result.message,
                            result.getMessage
                        )
                    )
                }
            }
        }
    }

    fun play(radioId: IRadioId) {
        viewModelScope.launch {
            val result = player.play(productId, radioId)
            when (result) {
                is Acknowledgement.Success -> {}
                is Acknowledgement.Failure -> {
                    // Unlike track playback, the radio error is built from reason and message
                    // only.
                    _playbackError.postValue(
                        PlaybackError(
                            result.reason,
                            result.message
                        )
                    )
                }
            }
        }
    }

    class Factory(
        private val productId: ProductId,
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so this factory always builds a SearchViewModel for its
            // product id.
            return SearchViewModel(productId) as T
        }
    }

    /**
     * Property initializers run in declaration order, so these are read once after the polling
     * loop has been launched.
     */
    val localMusicSearchEnabled = useCases.hasLocalMusic(productId)
    val remoteSearchTargets = useCases.getNetworkSearchTargets(productId)
    val qobuzSearchEnabled = useCases.isQobuzSearchAvailable(productId)
    val tidalSearchEnabled = useCases.isTidalSearchAvailable(productId)
    val radioSearchEnabled = useCases.isRadioSearchAvailable(productId)
}

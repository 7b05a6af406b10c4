/*
 * Runs one search term against Leo units, Tidal and Qobuz and gathers the hits into a
 * SearchResults. find first records the raw term and strips its diacritics. For each enabled
 * source it then adds one Deferred per result kind to five per-kind lists, using source helpers
 * built once in the constructor. The lists are awaited in the order they were filled, so each kind
 * keeps source order: local Leo, other units, Tidal, Qobuz. comparator ranks SortableSearchResults
 * wrappers from exact to partial matches, using indexOfSearchTerm for the secondary strings.
 */
package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.IRadioStation
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.search.SearchItem
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.model.favourites.Favourites
import com.ralbenor.model.favourites.Playlists
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.Leo
import com.ralbenor.util.StringUtils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Class for finding items matching a user's term given a source
 */
class Search (productId: ProductId,
              audioMetadataRepository: AudioMetadataRepository,
              qobuzLogin: QobuzLogin,
              favourites: Favourites,
              playlists: Playlists) {
    /**
     * Raw term from the most recent find call, stored before the empty check and before diacritics
     * are removed; findRadio leaves it unchanged.
     */
    var searchTerm: String? = null
        private set

    private val leoSearch = LeoSearch(audioMetadataRepository, favourites)
    private val tidalSearch = TidalSearch(audioMetadataRepository)
    private val qobuzSearch = QobuzSearch(
        productId,
        audioMetadataRepository,
        favourites,
        playlists,
        qobuzLogin
    )

    /**
     * Interface to add sorting to search results
     */
    interface SortableSearchResults<T> {
        val searchItem: SearchItem<T>
        // Strings to match against; comparator reads first() as the main text, so the list needs
        // at least one entry or sorting throws NoSuchElementException.
        val searchable: List<String>
        // Lets a match on a favourite rank above the same kind of match on a non-favourite.
        val isFavourite: Boolean
    }

    suspend fun find(device: Device, unitiCores: List<Leo>, searchTerm: String, searchLocal: Boolean, searchTidal: Boolean, searchQobuz: Boolean): SearchResults {
        this.searchTerm = searchTerm
        // An empty term returns five empty lists without querying any source, but searchTerm has
        // already been overwritten with it.
        if (searchTerm.isEmpty()) {
            return SearchResults(listOf(), listOf(), listOf(), listOf(), listOf())
        }

        // One list per result kind: A tracks, B albums, C artists, D playlists, E genres.
        // Playlists come only from Tidal and Qobuz, and genres only from Leo units.
        val asyncA: MutableList<Deferred<List<SortableSearchResults<Track>>>> = mutableListOf()
        val asyncB: MutableList<Deferred<List<SortableSearchResults<AlbumSummary>>>> = mutableListOf()
        val asyncC: MutableList<Deferred<List<SortableSearchResults<Artist>>>> = mutableListOf()
        val asyncD: MutableList<Deferred<List<SortableSearchResults<PlaylistSummary>>>> = mutableListOf()
        val asyncE: MutableList<Deferred<List<SortableSearchResults<GenreSummary>>>> = mutableListOf()

        // Every source receives this diacritic-free form, while searchTerm keeps the original
        // spelling.
        val searchTermNoDiacritics = StringUtils.replaceDiacritics(this.searchTerm)

        // Search local unit
        if (device is Leo && searchLocal) {
            // The selected device is searched only when it is a Leo and searchLocal is set; these
            // calls pass true where the other units below pass false.
            asyncA.add(coroutineScope {
                async { leoSearch.searchTracks(device, searchTermNoDiacritics, true) }
            })
            asyncB.add(coroutineScope {
                async { leoSearch.searchAlbums(device, searchTermNoDiacritics, true) }
            })
            asyncC.add(coroutineScope {
                async { leoSearch.searchArtists(device, searchTermNoDiacritics, true) }
            })
            asyncE.add(coroutineScope {
                async { leoSearch.searchGenres(device, searchTermNoDiacritics, true) }
            })
        }
        // Search other units
        for (leo in unitiCores) {
            // This test uses equals, and it also applies when searchLocal is false, so in that
            // case the selected device is not searched at all.
            if (leo != device) { // local device is handled above
                asyncA.add(coroutineScope {
                    async { leoSearch.searchTracks(leo, searchTermNoDiacritics, false) }
                })
                asyncB.add(coroutineScope {
                    async { leoSearch.searchAlbums(leo, searchTermNoDiacritics, false) }
                })
                asyncC.add(coroutineScope {
                    async { leoSearch.searchArtists(leo, searchTermNoDiacritics, false) }
                })
                asyncE.add(coroutineScope {
                    async { leoSearch.searchGenres(leo, searchTermNoDiacritics, false) }
                })
            }
        }
        if (searchTidal) {
            // False unless the device is a Leo whose product reports Tidal OAuth support; a null
            // anywhere in the chain also gives false.
            val tidalOauthSupported = (device as? Leo)?.leoProduct?.TIDAL?.tidalOAuthSupported == true
            asyncA.add(coroutineScope {
                async { tidalSearch.searchTracks(tidalOauthSupported, searchTermNoDiacritics) }
            })
            asyncB.add(coroutineScope {
                async { tidalSearch.searchAlbums(tidalOauthSupported, searchTermNoDiacritics) }
            })
            asyncC.add(coroutineScope {
                async { tidalSearch.searchArtists(tidalOauthSupported, searchTermNoDiacritics) }
            })
            asyncD.add(coroutineScope {
                async { tidalSearch.searchPlaylists(tidalOauthSupported, searchTermNoDiacritics) }
            })
        }
        if (searchQobuz) {
            // Qobuz calls take no device, because the product id and login were passed to
            // QobuzSearch in the constructor.
            asyncA.add(coroutineScope {
                async { qobuzSearch.searchTracks(searchTermNoDiacritics) }
            })
            asyncB.add(coroutineScope {
                async { qobuzSearch.searchAlbums(searchTermNoDiacritics) }
            })
            asyncC.add(coroutineScope {
                async { qobuzSearch.searchArtists(searchTermNoDiacritics) }
            })
            asyncD.add(coroutineScope {
                async { qobuzSearch.searchPlaylists(searchTermNoDiacritics) }
            })
        }

        // Get results
        val searchItemsTracks = asyncA.map { it.await() } .flatten().map { it.searchItem }
        val searchItemsAlbums = asyncB.map { it.await() } .flatten().map { it.searchItem }
        val searchItemsArtists = asyncC.map { it.await() } .flatten().map { it.searchItem }
        val searchItemsPlaylists = asyncD.map { it.await() } .flatten().map { it.searchItem }
        val searchItemsRadio = asyncE.map { it.await() } .flatten().map { it.searchItem }

        return SearchResults(searchItemsTracks, searchItemsAlbums, searchItemsArtists, searchItemsPlaylists, searchItemsRadio)
    }

    /**
     * Search the internet radio stations known to a Leo device
     */
    suspend fun findRadio(device: Device, searchTerm: String): List<IRadioStation> {
        // Non-Leo devices get an empty list, and the term is passed on with its diacritics kept.
        return if (device is Leo) {
            leoSearch.searchIRadios(device, searchTerm)
        } else {
            listOf()
        }
    }

    /**
     * compareBy checks the selectors in turn and moves to the next one only on a tie. Each Boolean
     * sorts false before true, so better matches compare greater and end up last in an ascending
     * sort. Index selectors map a hit at index i to Int.MAX_VALUE - i and a miss to -1. For the
     * term "ab", "abc" gives MAX, "cab" gives MAX - 1 and "xyz" gives -1. The first index pass is
     * case-sensitive; the second ignores case.
     */
    internal fun comparator(searchTerm: String): Comparator<SortableSearchResults<*>> {
        // The later passes repeat this ladder over every searchable string. The last resort is
        // searchTerm.compareTo(first), which is larger when the main text sorts before the term:
        // for term "m", "a" gives a positive value and "z" a negative one.
        return compareBy(
            { it.isFavourite && it.searchable.first() == searchTerm}, // favourites first
            { it.searchable.first() == searchTerm},
            { it.isFavourite && it.searchable.first().equals(searchTerm, true) }, // favourites first regardless of case
            { it.searchable.first().equals(searchTerm, true)},
            { val index = it.searchable.first().indexOf(searchTerm, 0, false); if (index > -1) Int.MAX_VALUE - index else -1},
            { val index = it.searchable.first().indexOf(searchTerm, 0, true); if (index > -1) Int.MAX_VALUE - index else -1},
            { it.isFavourite && it.searchable.any { search -> search == searchTerm } }, // favourites first
            { it.searchable.any { search -> search == searchTerm } },
            { it.isFavourite && it.searchable.any { search -> search.equals(searchTerm, true) } }, // favourites first regardless of case
            { it.searchable.any { search -> search.equals(searchTerm, true) } },
            { val index = indexOfSearchTerm(searchTerm, it.searchable); if (index > -1) Int.MAX_VALUE - index else -1},
            { val index = indexOfSearchTerm(searchTerm, it.searchable, true); if (index > -1) Int.MAX_VALUE - index else -1},
            { searchTerm.compareTo(it.searchable.first()) },
        )
    }

    /**
     * Returns the index from the last string that contains the term, not the first. For term "ab"
     * and ["xab", "ab"], the loop records 1, then 0, and returns 0; it returns -1 when no string
     * matches.
     */
    private fun indexOfSearchTerm(searchTerm: String, searchables: List<String>, ignoreCase: Boolean = false): Int {
        var result = -1
        for (searchable in searchables) {
            val index = searchable.indexOf(searchTerm, ignoreCase = ignoreCase)
            if (index > -1) {
                result = index
            }
        }
        return result
    }

}

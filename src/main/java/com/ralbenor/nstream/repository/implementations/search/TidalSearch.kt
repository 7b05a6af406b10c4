package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.search.SearchCategory
import com.prirador.domain.entities.search.SearchItem
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.tidal.TidalAPI
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Wraps the metadata repository's Tidal searches. Each public search first logs in through
 * TidalAPI, then turns the raw hits into sortable results flagged against the account's
 * favourites.
 */
class TidalSearch(
    private val audioMetadata: AudioMetadataRepository
) {
    //
    // Tidal
    //
    suspend fun searchTracks(tidalOauthSupported: Boolean, searchTerm: String): List<Search.SortableSearchResults<Track>> {
        // A failed or errored login yields an empty list instead of an exception, so callers
        // cannot tell it apart from a search with no hits.
        if (!tidalLogin(tidalOauthSupported)) return emptyList()
        // Asks for at most 50 Tidal results, the same limit all four searches use.
        val results = audioMetadata.searchTracks(searchTerm, SourceType.TIDAL, 50)
        // When the result carries no success value, the elvis fallback returns an empty list.
        return results.success?.let { success ->
            processResults(success, { listOf(it.name, it.artist.name, it.album.name) }, {
                // Compares each favourite's modelId with the track's id value, scanning the whole
                // favourites list once per result.
                TidalAPI.instance().favoriteTracks.items.any { fav -> fav.modelId == it.id.value }
            })
        } ?: emptyList()
    }

    suspend fun searchAlbums(tidalOauthSupported: Boolean, searchTerm: String): List<Search.SortableSearchResults<AlbumSummary>> {
        if (!tidalLogin(tidalOauthSupported)) return emptyList()
        val results = audioMetadata.searchAlbums(searchTerm, SourceType.TIDAL, 50)
        return results.success?.let { success ->
            processResults(success, { listOf(it.name, it.artist.name) }, {
                TidalAPI.instance().favoriteAlbums.items.any { fav -> fav.modelId == it.id.value }
            })
        } ?: emptyList()
    }

    suspend fun searchArtists(tidalOauthSupported: Boolean, searchTerm: String): List<Search.SortableSearchResults<Artist>> {
        if (!tidalLogin(tidalOauthSupported)) return emptyList()
        val results = audioMetadata.searchArtists(searchTerm, SourceType.TIDAL, 50)
        return results.success?.let { success ->
            processResults(success, { listOf(it.name) }, {
                TidalAPI.instance().favoriteArtists.items.any { fav -> fav.modelId == it.id.value }
            })
        } ?: emptyList()
    }

    suspend fun searchPlaylists(tidalOauthSupported: Boolean, searchTerm: String): List<Search.SortableSearchResults<PlaylistSummary>> {
        if (!tidalLogin(tidalOauthSupported)) return emptyList()
        val results = audioMetadata.searchPlaylists(searchTerm, SourceType.TIDAL, 50)
        return results.success?.let { success ->
            processResults(success, { listOf(it.title) }, {
                TidalAPI.instance().favoritePlaylists.items.any { fav -> fav.modelId == it.id.value }
            })
        } ?: emptyList()
    }

    /**
     * Bridges TidalAPI's callback-based login into a suspend call. The coroutine stays suspended
     * until the completion handler fires.
     */
    private suspend fun tidalLogin(useOauth: Boolean): Boolean {
        return suspendCoroutine { cont ->
            TidalAPI.instance().login(useOauth, object : TidalAPI.CompletionHandler {
                override fun onTidalLoginComplete(success: Boolean, error: Throwable?) {
                    // Counts as logged in only when success is true and no error was passed. The
                    // handler must run at most once, since resuming a continuation twice throws.
                    cont.resume(success && error == null)
                }
            })
        }
    }

    /**
     * Builds one SortableSearchResults per item, in input order. The sort function supplies the
     * searchable strings and isFavourite supplies the flag. The wrapped SearchItem always reports
     * SearchCategory.Tidal and returns the item unchanged.
     */
    suspend fun <T> processResults(content: List<T>, sort: (T) -> List<String>, isFavourite: suspend (T) -> Boolean): List<Search.SortableSearchResults<T>> {
        val deferredList = mutableListOf<Deferred<Search.SortableSearchResults<T>>>()
        content.forEach { item ->
            deferredList.add(
                coroutineScope {
                    async {
                        val tidalItem = object : SearchItem<T> {
                            override val category: SearchCategory = SearchCategory.Tidal
                            override suspend fun content(): T = item
                        }
                        // Evaluated once per item when the result is built, so the flag does not
                        // follow later changes to the favourites.
                        val favourite = isFavourite(item)
                        object : Search.SortableSearchResults<T> {
                            override val searchItem: SearchItem<T> = tidalItem
                            override val searchable: List<String> = sort(item)
                            override val isFavourite: Boolean = favourite
                        }
                    }
                }
            )
        }
        // Awaited one after another, keeping the order of the search results
        return deferredList.map { it.await() }
    }
}

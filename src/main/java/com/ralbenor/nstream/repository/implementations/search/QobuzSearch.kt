/*
 * Runs Qobuz searches for tracks, albums, artists and playlists through the audio metadata
 * repository and wraps each hit as a sortable search result. Each search checks the Qobuz login,
 * fetches results with SourceType.QOBUZ, then passes them to processResults. It supplies two
 * lambdas: one lists the strings a result is indexed by, the other decides its favourite flag.
 * Only playlists get a flag that can be true, from ownership or subscription.
 */
package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.search.SearchCategory
import com.prirador.domain.entities.search.SearchItem
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.model.favourites.Favourites
import com.ralbenor.model.favourites.Playlists
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class QobuzSearch(
    private val productId: ProductId,
    private val audioMetadata: AudioMetadataRepository,
    private val favourites: Favourites,
    private val playlists: Playlists,
    private val qobuzLogin: QobuzLogin,
) {
    suspend fun searchTracks(searchTerm: String): List<Search.SortableSearchResults<Track>> {
        // Only an explicit false skips the search, returning an empty list without calling the
        // repository.
        if (qobuzLogin.hasCredentials == false) return emptyList()

        // A missing success value becomes an empty list, so the caller gets no results rather than
        // an error.
        val searchResults =
            audioMetadata.searchTracks(searchTerm, SourceType.QOBUZ, 50).success ?: emptyList()

        // For a track the searchable strings are, in order, its name, its artist's name and its
        // album name.
        return processResults(
            searchResults,
            sortableIndex = {
                listOf(
                    it.name,
                    it.artist.name,
                    it.album.name,
                )
            },
            isFavourite = {
                favourites.isFavourite(it.id)
                // Reported as not favourite regardless of the lookup
                false
            }
        )
    }

    suspend fun searchAlbums(searchTerm: String): List<Search.SortableSearchResults<AlbumSummary>> {
        if (qobuzLogin.hasCredentials == false) return emptyList()

        val searchResults =
            audioMetadata.searchAlbums(searchTerm, SourceType.QOBUZ, 50).success ?: emptyList()

        return processResults(
            searchResults,
            sortableIndex = {
                listOf(
                    it.name,
                    it.artist.name,
                )
            },
            isFavourite = {
                favourites.isFavourite(it.id)
                // Reported as not favourite regardless of the lookup
                false
            }
        )
    }

    suspend fun searchArtists(searchTerm: String): List<Search.SortableSearchResults<Artist>> {
        if (qobuzLogin.hasCredentials == false) return emptyList()
        val searchResults =
            audioMetadata.searchArtists(searchTerm, SourceType.QOBUZ, 50).success ?: emptyList()

        return processResults(
            searchResults,
            sortableIndex = { listOf(it.name) },
            isFavourite = {
                favourites.isFavourite(it.id)
                // Reported as not favourite regardless of the lookup
                false
            }
        )
    }

    suspend fun searchPlaylists(searchTerm: String): List<Search.SortableSearchResults<PlaylistSummary>> {
        if (qobuzLogin.hasCredentials == false) return emptyList()
        val searchResults =
            audioMetadata.searchPlaylists(searchTerm, SourceType.QOBUZ, 50).success ?: emptyList()

        // A playlist counts as favourite when the user owns it or is subscribed to it, and
        // isSubscribed is called only when isOwner is false.
        return processResults(
            searchResults,
            sortableIndex = { listOf(it.title) },
            isFavourite = { playlists.isOwner(it.id) || playlists.isSubscribed(it.id) }
        )
    }

    /**
     * Returns one result per input item, in the input order, and an empty list for empty input.
     */
    suspend fun <T> processResults(
        content: List<T>,
        sortableIndex: (T) -> List<String>,
        isFavourite: suspend (T) -> Boolean
    ): List<Search.SortableSearchResults<T>> = content
        .map { item ->
            coroutineScope {
                // coroutineScope does not return until this async child finishes, so items are
                // processed one after another and the later await only collects finished values.
                async {
                    // content() hands back the original item unchanged, and the category is fixed
                    // to Qobuz.
                    val resultItem = object : SearchItem<T> {
                        override val category: SearchCategory = SearchCategory.Qobuz

                        override suspend fun content(): T = item
                    }
                    val favourite = isFavourite(item)

                    object : Search.SortableSearchResults<T> {
                        override val searchItem: SearchItem<T> = resultItem

                        // searchable and isFavourite are computed once when the object is built,
                        // not on each read.
                        override val searchable: List<String> = sortableIndex(item)

                        override val isFavourite: Boolean = favourite
                    }
                }
            }
        }.map { it.await() }

}

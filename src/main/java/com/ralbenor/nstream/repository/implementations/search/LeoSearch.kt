/*
 * Runs text and genre searches against a Leo product and turns the matches into search results.
 * Each public search builds one Filter and passes it to searchRequest, together with the product's
 * item getter and a sort option. searchRequest suspends until the RequestManager callback reports
 * completion or an error. processResults then pairs every returned item with a SearchItemImpl,
 * which loads content only when asked, and a SortableResults, which carries the item's name and
 * favourite flag. Radio searches take their own path through searchRadioRequest and createIRadio
 * and build IRadioStation objects directly.
 */
package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.IRadioStation
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.search.SearchCategory
import com.prirador.domain.entities.search.SearchItem
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.audiometadata.core.NaimIdentifyBodger
import com.ralbenor.leo.Filter
import com.ralbenor.leo.LeoAlbum
import com.ralbenor.leo.LeoArtist
import com.ralbenor.leo.LeoGenre
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoRadioObject
import com.ralbenor.leo.LeoTrack
import com.ralbenor.leo.LeoUSSIObject
import com.ralbenor.leo.RequestManager
import com.ralbenor.leo.SortOption
import com.ralbenor.leo.model._LeoRootObject
import com.ralbenor.model.favourites.Favourites
import com.ralbenor.nstream.device.Leo
import com.ralbenor.types.Request

import java.net.URL

import kotlin.collections.emptyList
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Holds the metadata repository and favourites store that the search methods capture in the
 * lambdas they hand to processResults.
 */
class LeoSearch(
    private val audioMetadataRepository: AudioMetadataRepository,
    private val favourites: Favourites
) {

    /**
     * Matches tracks whose title contains the term, sorted by title. Each id is built from the
     * item's ussi and the product id. The track itself is fetched from the repository only when a
     * result's content() is called, and a failed fetch yields null.
     */
    suspend fun searchTracks(leo: Leo, searchTerm: String, isLocal: Boolean): List<Search.SortableSearchResults<Track>> {
        val leoProduct = leo.leoProduct
        val filter = Filter(
            LeoTrack.TITLE,
            Filter.CONTAINS,
            searchTerm
        )

        return searchRequest(leoProduct, leoProduct.TRACKS, LeoTrack.TITLE_ASCENDING, filter).let { leoItems ->
            processResults(
                leoItems,
                isLocal,
                leo,
                { leoItem ->
                    LeoIdentifyBodger.trackId(leoItem.ussi, leo.leoProduct.productId)
                },
                { id ->
                    favourites.isFavourite(id)
                },
                { id ->
                    audioMetadataRepository.getTrack(id).success
                }
            )
        }
    }


    /**
     * Album counterpart of searchTracks: contains-match on album title, sorted by title, with
     * content loaded lazily through getAlbum.
     */
    suspend fun searchAlbums(leo: Leo, searchTerm: String, isLocal: Boolean): List<Search.SortableSearchResults<AlbumSummary>> {
        val leoProduct = leo.leoProduct
        val filter = Filter(
            LeoAlbum.TITLE,
            Filter.CONTAINS,
            searchTerm
        )

        return searchRequest(leoProduct, leoProduct.ALBUMS, LeoAlbum.TITLE_ASCENDING, filter).let { leoItems ->
            processResults(
                leoItems,
                isLocal,
                leo,
                { leoItem ->
                    LeoIdentifyBodger.albumId(leoItem.ussi, leo.leoProduct.productId)
                },
                { id ->
                    favourites.isFavourite(id)
                },
                { id ->
                    audioMetadataRepository.getAlbum(id).success
                }
            )
        }

    }



    /**
     * Lists the albums of one genre instead of matching text; placing isLocal before genreId is
     * what separates this overload from the text search. A genre value without any slash is used
     * whole, and "x/y/z" filters on "z".
     */
    suspend fun searchAlbums(leo: Leo, isLocal: Boolean, genreId: GenreId): List<Search.SortableSearchResults<AlbumSummary>> {
        val leoProduct = leo.leoProduct
        // The filter matches on the last path segment of the genre id
        val filter = Filter(
            LeoArtist.GENRE_IDENT,
            Filter.EQUALS,
            genreId.value.split("/").last()
        )

        return searchRequest(leoProduct, leoProduct.ALBUMS, LeoAlbum.TITLE_ASCENDING, filter).let { leoItems ->
            processResults(
                leoItems,
                isLocal,
                leo,
                { leoItem ->
                    LeoIdentifyBodger.albumId(leoItem.ussi, leo.leoProduct.productId)
                },
                { id ->
                    favourites.isFavourite(id)
                },
                { id ->
                    audioMetadataRepository.getAlbum(id).success
                }
            )
        }

    }



    /**
     * Contains-match on artist name, sorted by name, with each artist loaded lazily through
     * getArtist.
     */
    suspend fun searchArtists(leo: Leo, searchTerm: String, isLocal: Boolean): List<Search.SortableSearchResults<Artist>> {
        val leoProduct = leo.leoProduct
        val filter = Filter(
            LeoArtist.NAME,
            Filter.CONTAINS,
            searchTerm
        )

        return searchRequest(leoProduct, leoProduct.ARTISTS, LeoArtist.NAME_ASCENDING, filter).let { leoItems ->
            processResults(
                leoItems,
                isLocal,
                leo,
                { leoItem ->
                    LeoIdentifyBodger.artistId(leoItem.ussi, leo.leoProduct.productId)
                },
                { id ->
                    favourites.isFavourite(id)
                },
                { id ->
                    audioMetadataRepository.getArtist(id).success
                }
            )
        }

    }



    /**
     * Genre-filtered artist listing, built the same way as the genre album overload but using the
     * artist item getter and name sort.
     */
    suspend fun searchArtists(leo: Leo, isLocal: Boolean, genreId: GenreId): List<Search.SortableSearchResults<Artist>> {
        val leoProduct = leo.leoProduct
        // The filter matches on the last path segment of the genre id
        val filter = Filter(
            LeoArtist.GENRE_IDENT,
            Filter.EQUALS,
            genreId.value.split("/").last()
        )

        return searchRequest(leoProduct, leoProduct.ARTISTS, LeoArtist.NAME_ASCENDING, filter).let { leoItems ->
            processResults(
                leoItems,
                isLocal,
                leo,
                { leoItem ->
                    LeoIdentifyBodger.artistId(leoItem.ussi, leo.leoProduct.productId)
                },
                { id ->
                    favourites.isFavourite(id)
                },
                { id ->
                    audioMetadataRepository.getArtist(id).success
                }
            )
        }

    }



    /**
     * Genre results are never flagged as favourites. A Request.Failure from the repository becomes
     * null, so content() on that result throws instead of returning.
     */
    suspend fun searchGenres(leo: Leo, searchTerm: String, isLocal: Boolean): List<Search.SortableSearchResults<GenreSummary>> {
        val leoProduct = leo.leoProduct
        val filter = Filter(
            LeoGenre.NAME,
            Filter.CONTAINS,
            searchTerm
        )

        return searchRequest(leoProduct, leoProduct.GENRES, LeoGenre.NAME_ASCENDING, filter).let { leoItems ->
            processResults(
                leoItems,
                isLocal,
                leo,
                { leoItem ->
                    LeoIdentifyBodger.genreId(leoItem.ussi, leo.leoProduct.productId)
                },
                { _ -> false },
                { id ->
                    when (val request = audioMetadataRepository.get(id)) {
                        is Request.Failure -> null
                        is Request.Success -> request.result
                    }
                }
            )
        }

    }



    /**
     * Matches station names among the product's inputs and returns stations directly, with no
     * SearchItem wrapper or favourite flag.
     */
    suspend fun searchIRadios(leo: Leo, searchTerm: String): List<IRadioStation> {
        val leoProduct = leo.leoProduct
        val filter = Filter(
            LeoRadioObject.STATION_NAME,
            Filter.CONTAINS,
            searchTerm
        )

        return searchRadioRequest(leoProduct, leoProduct.INPUTS, LeoGenre.NAME_ASCENDING, filter)

    }


    companion object {

        /**
         * Bridges the callback-based RequestManager into a suspend call. The when checks
         * completion first, so a report at 100 percent resumes with the loaded objects even if a
         * throwable is also present. A null manager at completion gives an empty list. An error
         * also resumes with an empty list instead of throwing, so callers cannot tell a failure
         * from no matches.
         */
        internal suspend fun <T : LeoUSSIObject> searchRequest(leo: LeoProduct, itemGetter: RequestManager.ItemGetter<T>, sort: SortOption, filter: Filter): List<T>
                = suspendCoroutine { continuation ->
                 RequestManager(
                    leo,
                    itemGetter,
                    0,
                    arrayOf(filter),
                    sort,
                    { requestManager, _, progressPercent, throwable ->
                        when {
                            progressPercent == 100 -> continuation.resume(requestManager?.dataObjects() ?: emptyList())
                            throwable != null -> continuation.resume(emptyList())
                        }
                    }
                ).startRequest(null)
            }


        /**
         * Differs from searchRequest on the error path: it still converts whatever objects the
         * manager has loaded, so a failed request can return partial stations.
         */
        internal suspend fun <LEO_ITEM : LeoUSSIObject> searchRadioRequest(
            leo: LeoProduct,
            itemGetter: RequestManager.ItemGetter<LEO_ITEM>,
            sort: SortOption,
            filter: Filter
        ) : List<IRadioStation>
                = suspendCoroutine { continuation ->
            RequestManager(
                leo,
                itemGetter,
                0,
                arrayOf(filter),
                sort,
                { requestManager, _, progressPercent, throwable ->
                    when {
                        progressPercent == 100 -> continuation.resume(createIRadio(leo, requestManager?.dataObjects()))
                        throwable != null -> continuation.resume(createIRadio(leo, requestManager?.dataObjects()))
                    }
                }
            ).startRequest(null)
        }



        /**
         * Turns loaded input objects into anonymous IRadioStation instances; a null result list
         * gives an empty list.
         */
        private fun <T : LeoUSSIObject> createIRadio(leo: LeoProduct, results: List<T>?) : List<IRadioStation> {
            // The receiver is never read, and the helper is called on a null literal. Null or
            // blank text gives no URL, and any exception while parsing a malformed string is
            // caught and also gives null.
            fun URL?.extractUrl(str: String?): URL? {
                return if (str == null || str.isBlank())
                    null
                else
                    try {
                        URL(str)
                    }
                    catch (e : Exception) {
                        null
                    }
            }
            return if (results == null) {
                emptyList<IRadioStation>()
            }
            else {
                // Each object must be a _LeoRootObject, otherwise the cast throws. Its class type
                // decides the isRadio flag that the id builder receives.
                results.map { obj ->
                    val isRadio = (obj as _LeoRootObject).classType == "object.presets.radio"
                    object : IRadioStation {
                        override val id: IRadioId =
                            NaimIdentifyBodger.iRadioId(obj.ussi, leo.productId, isRadio)

                        override val title: String = obj.name

                        override val image: URL? = null.extractUrl(obj.artworkUrl)
                    }
                }
            }

        }


        // Builds a search item per result, then resolves each favourite flag in its own scope, one after another
        internal suspend fun <LEO: LeoUSSIObject, ID, CONTENT> processResults(
            leoItems: List<LEO>,
            isLocal: Boolean,
            leo: Leo,
            createId: (LEO) -> ID,
            isFavourite: suspend (ID) -> Boolean,
            fetchContent: suspend (ID) -> CONTENT?
        ) : List<Search.SortableSearchResults<CONTENT>> =

            leoItems.map { leoItem ->
                SearchItemImpl(
                    isLocal,
                    leo,
                    fetchContent,
                    createId(leoItem)
                )
            }.zip(leoItems).map {
                // coroutineScope does not return until its async child finishes, so each favourite
                // lookup completes before the next item starts. The Deferred it returns is already
                // complete, and the final await only unwraps it.
                coroutineScope {
                    val leoItem = it.second
                    // createId runs a second time here, producing the same id already given to the
                    // search item paired with this leoItem.
                    val id = createId(leoItem)
                    val searchItem = it.first
                    async {
                        SortableResults<CONTENT>(
                            searchItem,
                            leoItem,
                            isFavourite(id)
                        )
                    }
                }
            }.map { async ->
                async.await()
            }

    }


    /**
     * Result wrapper whose content is fetched on demand through the supplied lambda, so a search
     * never loads full metadata for items that are not opened.
     */
    private class SearchItemImpl<ID, CONTENT>(
        isLocal: Boolean,
        leo: Leo,
        private val fetchContent: suspend (ID) -> CONTENT?,
        private val id: ID
    ) : SearchItem<CONTENT> {

        /**
         * A local search is tagged Local. Any other search records the device id so callers can
         * tell which remote player the result came from.
         */
        override val category: SearchCategory = if (isLocal) {
            SearchCategory.Local
        } else {
            SearchCategory.Remote(leo.id)
        }

        /**
         * Each call runs fetchContent again, with no caching. A null result becomes an
         * IllegalStateException naming the id.
         */
        override suspend fun content(): CONTENT
                = fetchContent(id) ?: throw IllegalStateException("No content for $id")

    }


    /**
     * Pairs a search item with its favourite flag and the text used for sorting or matching.
     */
    private class SortableResults<CONTENT>(
        override val searchItem: SearchItem<CONTENT>,
        leoItem: LeoUSSIObject,
        override val isFavourite: Boolean
    ) : Search.SortableSearchResults<CONTENT> {

        /**
         * Only the item's name is searchable, and the cast requires every result to be a
         * _LeoRootObject.
         */
        override val searchable: List<String> = listOf((leoItem as _LeoRootObject).name)

    }

}

/*
 * Implements Albums for one LeoProduct by turning domain ids back into device item ids, fetching
 * the items from the device and mapping them into AlbumImpl values. The album get, the
 * artist-albums get and search first check that the id's product part matches this product and
 * return UNKNOWN_ITEM otherwise. Device items are created with only an id and completed before
 * their fields are read, and the callback-based album listing is bridged into a suspend function.
 * A single album takes its artist from the injected Artists service, while an artist's album list
 * uses the completed LeoArtist.
 */
package com.ralbenor.nstream.device.albums

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.AnnotatedText
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leo.Filter
import com.ralbenor.leo.LeoAlbum
import com.ralbenor.leo.LeoArtist
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.model.types.implementations.media.AlbumImpl
import com.ralbenor.naimproduct.model.Albums
import com.ralbenor.naimproduct.model.Albums.Failure
import com.ralbenor.naimproduct.model.Artists
import com.ralbenor.nstream.device.complete
import com.ralbenor.nstream.device.utilities.toAlbumSummary
import com.ralbenor.nstream.device.utilities.toArtist
import com.ralbenor.nstream.repository.implementations.search.LeoSearch
import com.ralbenor.roviosui.RoviLinkText
import com.ralbenor.types.Request
import com.ralbenor.types.UnixTimeImpl
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow

/**
 * Obtain album information from an api device
 *
 * @property product the Product containing the albums.
 */
class LeoAlbumsImpl(
    private val artists: Artists,
    val product: LeoProduct,
    private val leoInstance: LeoInstance
) : Albums {

    /**
     * The first pattern matches a literal trailing Z and parses in UTC. The
     * second expects a numeric offset such as +0100.
     */
    companion object {
        /**
         * Shared prefix of both patterns: date and time to the second, with no fractional seconds.
         */
        private const val dateFormat = "yyyy-MM-dd'T'HH:mm:ss"
        /**
         * Here the Z is matched literally, so the zone must be fixed to UTC or the time would be
         * read in the default zone.
         */
        val coreDateFormatter = SimpleDateFormat("$dateFormat'Z'", Locale.UK).apply { timeZone = TimeZone.getTimeZone("UTC") }
        /**
         * Here Z is the pattern letter for a numeric offset, so the offset in the text sets the
         * zone and no fixed zone is needed.
         */
        val dateFormatter = SimpleDateFormat("${dateFormat}Z", Locale.UK)
    }

    /**
     * Gets an album
     *
     * @param albumId the id for the desired album.
     *
     * @return The album in the specified flow.
     */
    override fun getFlow(albumId: AlbumId): Flow<Album> {
        // The domain id is unbodged to the device item id that leoInstance.album expects, while
        // the original albumId still goes to the mapper so emitted albums keep the caller's id.
        val leoAlbumId = LeoIdentifyBodger.unbodgeLeoItem(albumId).id
        return AlbumFlowMapper(
            leoInstance.album(leoAlbumId).flow,
            albumId,
            this
        )
    }

    /**
     * Gets an album
     *
     * @param albumId the id for the desired album.
     *
     * @return The album in a Request object.
     */
    override suspend fun get(albumId: AlbumId): Request<Album, Failure> {
        val unbodged = LeoIdentifyBodger.unbodgeLeoItem(albumId)
        // An album id that encodes another product's productId cannot be fetched from this
        // product, so it is rejected before any device call.
        return if (unbodged.productId != product.productId) {
            Request.Failure(
                Failure.UNKNOWN_ITEM,
                "This product is not associated with AlbumId: " + albumId.value
            )
        } else {
            // The item starts with only its id and an empty name; complete() fetches the rest and
            // must run before fields such as cached_artistUSSI are read.
            val albumItem = LeoAlbum(unbodged.id, "", product)
            val result = albumItem.complete()
            // complete() yields null on success and otherwise an error text, which becomes the API
            // failure's message.
            if (result != null) {
                Request.Failure(Failure.API, result)
            } else {
                // The artist id is rebuilt from the completed album's cached artist identifier and
                // this product's id, so the Artists lookup resolves against the same product.
                val artistId = LeoIdentifyBodger.artistId(
                    albumItem.cached_artistUSSI,
                    product.productId
                )
                when (val artist = artists.get(artistId)) {
                    is Request.Failure -> {
                        // An artist lookup failure fails the whole call, with that failure's
                        // string form as the message.
                        Request.Failure(
                            Failure.API,
                            artist.toString()
                        )
                    }
                    is Request.Success -> {
                        // The album keeps the caller's albumId rather than one derived from the
                        // device item.
                        Request.Success(
                            toAlbum(
                                albumItem,
                                albumId,
                                artist.result
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Deletes an album. The result of the deletion is ignored.
     *
     * @param albumId the id for the desired album.
     */
    override fun delete(albumId: AlbumId) {
        val unbodged = LeoIdentifyBodger.unbodgeLeoItem(albumId)
        val item: LeoAlbum = LeoAlbum(unbodged.id, "", product)
        item.delete { _, _ -> }
    }

    /**
     * Gets all the albums for a specific artist.
     *
     * @param artistId the id for the desired artist.
     *
     * @return List of albums in a Request object.
     */
    override suspend fun get(artistId: ArtistId, startIndex: Int, pageSize: Int): Request<List<Album>, Failure> {
        val unbodged = LeoIdentifyBodger.unbodgeLeoItem(artistId)
        return if (unbodged.productId != product.productId) {
            Request.Failure(
                Failure.UNKNOWN_ITEM,
                "This product is not associated with ArtistId: " + artistId.value
            )
        } else {
            val artistObj = LeoArtist(unbodged.id, "", product)
            // The artist is completed first; an error text from complete() ends the call as an API
            // failure before any albums are requested.
            val leoArtistResult = artistObj.complete()
            if (leoArtistResult != null) {
                Request.Failure(Failure.API, leoArtistResult)
            } else {
                // startIndex and pageSize go straight to the device call; the total count in the
                // first element of the returned pair is not used here.
                when (val albumsResult: Request<Pair<Int, List<LeoAlbum>>, Failure> =
                    fetchLeoArtistAlbums(artistObj, startIndex, pageSize)) {
                    is Request.Failure -> {
                        Request.Failure(Failure.API, artistObj.toString())
                    }
                    is Request.Success -> {
                        Request.Success(
                            albumsResult.result.second.map {
                                // Each album's id is built from its ussi and this product's
                                // productId, and each gets an ArtistSummary made from the same
                                // completed artist.
                                toAlbum(
                                    it,
                                    LeoIdentifyBodger.albumId(it.ussi, product.productId),
                                    artistObj.toArtist(
                                        product.productId
                                    )
                                )
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Get all the albums for a specific genre.
     *
     * @param genreId the id for the desired genre.
     *
     * @return List of albums in a Request object.
     */
    override suspend fun search(genreId: GenreId): Request<List<AlbumSummary>, Failure> {

        val unbodged = LeoIdentifyBodger.unbodgeLeoItem(genreId)
        return if(unbodged.productId != product.productId) {
            Request.Failure(
                Failure.UNKNOWN_ITEM,
                "This product is not associated with GenreId: " + genreId.value
            )
        } else {

            // The filter value is the last slash-separated segment of the genre id, so a value
            // "a/b/42" gives "42" and a value without a slash is used whole.
            val genre = Filter(
                LeoArtist.GENRE_IDENT,
                Filter.EQUALS,
                genreId.value.split("/").last()
            )

            // Albums are searched within the product's album list in ascending title order, and
            // each hit is mapped to an AlbumSummary for this product.
            Request.Success(
                    LeoSearch.searchRequest(
                        product,
                        product.ALBUMS,
                        LeoAlbum.TITLE_ASCENDING,
                        genre
                    ).map {
                        it!!.toAlbumSummary(product.productId)
                    }
            )
        }
    }

    /**
     * Builds the domain album from a completed LeoAlbum. The track count is 0 when the track list
     * is null, any nonzero tracksErrored sets the error flag, the review goes through
     * RoviLinkText, and volumes is always 1.
     */
    private fun toAlbum(item: LeoAlbum, albumId: AlbumId, artist: ArtistSummary): Album =
        AlbumImpl(
            albumId,
            item.name,
            LeoAlbumImages(item),
            SourceType.NAIM,
            artist,
            listOf(AnnotatedText.Text(RoviLinkText(item.review).string)),
            item.albumTracksList?.count() ?: 0,
            false,
            false,
            false,
            item.tracksErrored.toInt() != 0,
            releaseDate = with(UnixTimeImpl) { item.dateReleased.toUnixTime() },
            volumes = 1,
            editable = item.isEditable,
            metadata = emptyMap()
        )


    /**
     * Suspends until ArtistAlbumsCallback resumes the coroutine with the device's result; if the
     * caller is cancelled first, the suspension ends with a CancellationException.
     */
    private suspend fun fetchLeoArtistAlbums(leoArtist: LeoArtist, startIndex: Int, pageSize: Int) =
        suspendCancellableCoroutine<Request<Pair<Int, List<LeoAlbum>>, Albums.Failure>> { coroutine ->
            leoArtist.getAlbums(startIndex, pageSize, null, null, ArtistAlbumsCallback(coroutine))
        }
}

/*
 * Serves artist lookups for a single LeoProduct. Each ArtistId or GenreId is unbodged to find the
 * product that owns it, and an id from another product fails with UNKNOWN_ITEM before any device
 * call. get and getBiography build a LeoArtist from the local id, fill it through complete(), then
 * convert it. search instead filters the product's artist list by genre.
 */
package com.ralbenor.nstream.device.artists

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.AnnotatedText
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leo.Filter
import com.ralbenor.leo.LeoArtist
import com.ralbenor.leo.LeoProduct
import com.ralbenor.naimproduct.model.Albums
import com.ralbenor.naimproduct.model.Artists
import com.ralbenor.nstream.device.complete
import com.ralbenor.nstream.device.utilities.toArtist
import com.ralbenor.nstream.repository.implementations.search.LeoSearch
import com.ralbenor.types.Request

class LeoArtistsImpl(private val product: LeoProduct) : Artists {

    override suspend fun get(artistId: ArtistId): Request<Artist, Artists.Failure> {
        // unbodgeLeoItem splits the composite id into the owning product id and the device-local
        // id used below.
        val id = LeoIdentifyBodger.unbodgeLeoItem(artistId)
        if (id.productId != product.productId) return Request.Failure(
            Artists.Failure.UNKNOWN_ITEM,
            "This product is not associated with ArtistId: ${artistId.value}"
        )
        // The empty name is passed only to construct the artist; the fields read afterwards come
        // from complete(). A non-null return from complete() is an error message, and it is passed
        // on as an API failure.
        val artist = LeoArtist(id.id, "", product)
        val errorMessage = artist.complete()
        if (errorMessage != null) return Request.Failure(Artists.Failure.API, errorMessage)
        return Request.Success(artist.toArtist(product.productId))
    }

    override suspend fun getBiography(artistId: ArtistId): Request<Biography, Artists.Failure> {
        val id = LeoIdentifyBodger.unbodgeLeoItem(artistId)
        if (id.productId != product.productId) return Request.Failure(
            Artists.Failure.UNKNOWN_ITEM,
            "This product is not associated with ArtistId: ${artistId.value}"
        )
        val artist = LeoArtist(id.id, "", product)
        val errorMessage = artist.complete()
        if (errorMessage != null) return Request.Failure(Artists.Failure.API, errorMessage)
        return Request.Success(object : Biography {
            // A null or blank biography yields an empty list, not a single empty text entry.
            override val annotatedText: List<AnnotatedText> =
                if (!artist.biography.isNullOrBlank()) listOf(AnnotatedText.Text(artist.biography)) else emptyList()
        })
    }

    override suspend fun search(genreId: GenreId): Request<List<Artist>, Albums.Failure> {
        if (LeoIdentifyBodger.unbodgeLeoItem(genreId).productId != product.productId) return Request.Failure(
            Albums.Failure.UNKNOWN_ITEM,
            "This product is not associated with GenreId: ${genreId.value}"
        )
        // The filter value is the last slash-separated segment of the genre id. For example, an id
        // ending in "/42" filters on "42", and an id with no slash is used whole.
        val filter =
            Filter(LeoArtist.GENRE_IDENT, Filter.EQUALS, genreId.value.split("/").last())
        // Results come back sorted by ascending name, and each one is converted using this
        // product's id.
        val result = LeoSearch.searchRequest(
            product,
            product.ARTISTS,
            LeoArtist.NAME_ASCENDING,
            filter
        ).map { it.toArtist(product.productId) }
        return Request.Success(result)
    }
}

/*
 * Looks up a genre on a Leo product. The app-level GenreId is decoded into a product id and a Leo
 * item id, and ids from another product are rejected. A LeoGenre is then completed against the
 * product, and its fields are wrapped in a Genre. Subgenres are encoded back into GenreIds. Errors
 * come back as Request.Failure with UNKNOWN_ITEM or API plus a message.
 */
package com.ralbenor.nstream.device.genres

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.Genre
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leo.LeoGenre
import com.ralbenor.leo.LeoProduct
import com.ralbenor.naimproduct.model.Genres
import com.ralbenor.nstream.device.complete
import com.ralbenor.roviosui.RoviLinkText
import com.ralbenor.types.Request

class LeoGenresImpl(private val product: LeoProduct) : Genres {
    override suspend fun get(genreId: GenreId): Request<Genre, Genres.Failure> {
        val leoGenreId = LeoIdentifyBodger.unbodgeLeoItem(genreId)
        // This check runs before any API call, so an id decoded to a different product fails fast
        // without a request.
        if (leoGenreId.productId != product.productId) {
            return Request.Failure(
                Genres.Failure.UNKNOWN_ITEM,
                "This product is not associated with GenreId: ${genreId.value}",
            )
        }

        // The empty name is only a placeholder; the Genre below reads name, description and
        // subgenres only after complete() returns null.
        val genre = LeoGenre(leoGenreId.id, "", product)
        // A non-null result is the API error message
        val apiFailure = genre.complete()
        if (apiFailure != null) {
            return Request.Failure(Genres.Failure.API, apiFailure)
        }

        val result = object : Genre {
            override val id = genreId
            override val name = genre.name
            override val source = genreId.source
            override val description = RoviLinkText(genre.genreDescription).string
            // No artwork is provided; every genre uses noImage.
            override val images: CompositionalImage = CompositionalImage.noImage
            // Each subgenre is encoded from its ussi and its own product's id, giving ids that
            // get() can decode again.
            override val subgenres: List<GenreId> = genre.subgenreList.map {
                LeoIdentifyBodger.genreId(it.ussi, it.productItem.productId)
            }
        }
        return Request.Success(result)
    }
}

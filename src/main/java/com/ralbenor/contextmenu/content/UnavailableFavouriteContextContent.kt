/*
 * Builds the context-menu content for a favourite and remembers which favourite each menu belongs
 * to. getContext loads the favourite through FavouritesUseCases and always returns content with
 * one UNFAVOURITE option, even when nothing was found. It registers the id under its string form
 * so that getId can turn a context id string back into a FavouriteId.
 */
package com.ralbenor.contextmenu.content

import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.usecases.FavouritesUseCases
import com.ralbenor.contextmenu.ui.ContextMenuContent
import com.ralbenor.contextmenu.ui.ContextMenuOptions
import com.ralbenor.sharedui.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UnavailableFavouriteContextContent(private val productId: ProductId) : KoinComponent {
    private val favouritesUseCases: FavouritesUseCases by inject()

    private val contextIdToFavouriteId = mutableMapOf<String, FavouriteId>()

    suspend fun getContext(favouriteId: FavouriteId): ContextMenuContent {
        val favourite = favouritesUseCases.getFavourite(favouriteId)

        val options = ContextMenuOptions().apply {
            put(
                "UNFAVOURITE",
                R.string.ui_str_nstream_favourites_button_remove,
                R.drawable.ic_favourite_on
            )
        }

        // Recorded even when the lookup returned null, so getId also resolves ids of favourites
        // that were not found.
        contextIdToFavouriteId[favouriteId.toString()] = favouriteId

        // A null favourite gives an empty image. A Multiple image uses the first 1000x1000 match,
        // or an empty string if there is none.
        val image = when (val images = favourite?.images) {
            null -> ""
            is CompositionalImage.Multiple -> images.images
                .imagesForSize(1000, 1000)
                .getOrNull(0)?.toString() ?: ""

            is CompositionalImage.Single -> images.image.toString()
        }

        return ContextMenuContent(
            favouriteId.value,
            image,
            R.drawable.placeholder_musical_note,
            favourite?.name ?: "",
            options
        )
    }

    fun getId(contextId: String) = contextIdToFavouriteId[contextId]
}

/*
 * Builds the context-menu content for an unavailable playlist track and remembers which track each
 * menu was built for. getContext fetches the item through UnavailableItemUseCases and turns a
 * failed lookup into an UNAVAILABLE_ACCESS failure that keeps the lookup's message. On success it
 * offers a single DELETE option. It also stores the id under its string form, so getId can map a
 * context id string back to the typed id, or return null for strings no successful call stored.
 */
package com.ralbenor.contextmenu.content

import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.usecases.UnavailableItemUseCases
import com.ralbenor.contextmenu.ContextMenuComponent
import com.ralbenor.contextmenu.ui.ContextMenuContent
import com.ralbenor.contextmenu.ui.ContextMenuOptions
import com.ralbenor.sharedui.R
import com.ralbenor.types.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UnavailableContextContent : KoinComponent {

    private val unavailableItemUseCases: UnavailableItemUseCases by inject()

    private val contextIdToFavouriteId = mutableMapOf<String, UnavailablePlaylistTrackId>()

    suspend fun getContext(unavailablePlaylistTrackId: UnavailablePlaylistTrackId): Request<ContextMenuContent, ContextMenuComponent.Failure> {
        return when (val item = unavailableItemUseCases.get(unavailablePlaylistTrackId)) {
            is Request.Failure -> Request.Failure(ContextMenuComponent.Failure.UNAVAILABLE_ACCESS, item.message)
            is Request.Success -> {
                val options = ContextMenuOptions().apply {
                    put(
                        "DELETE",
                        R.string.ui_str_nstream_general_delete,
                        R.drawable.ic_cross_45deg
                    )
                }

                // Stored only on success; a repeat call with the same id overwrites the same
                // entry.
                contextIdToFavouriteId[unavailablePlaylistTrackId.toString()] = unavailablePlaylistTrackId
                // Shadows the Request wrapper with its payload, so the fields below read from the
                // fetched item.
                val item = item.result

                // Missing large artwork becomes an empty string, while the placeholder drawable is
                // still passed.
                Request.Success(
                    ContextMenuContent(
                        unavailablePlaylistTrackId.value,
                        item.artwork.imageForSize(ImageSize.LARGE)?.toString() ?: "",
                        R.drawable.placeholder_musical_note,
                        item.name,
                        options
                    )
                )
            }
        }
    }

    fun getId(contextId: String) = contextIdToFavouriteId[contextId]
}

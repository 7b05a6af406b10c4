/*
 * Builds context-menu content for an artist. It assembles play, queue and favourite options, loads
 * the artist through ArtistUseCases, picks an image URL, and returns a ContextMenuContent or an
 * ARTIST_ACCESS failure. Artists whose source is NAIM are tied to the host product, its friendly
 * name and the user's playlists; other artists are tied to the product given at construction and
 * get no playlists. Each successful load records the artist's id string, so getId can later map a
 * context id back to its ArtistId.
 */
package com.ralbenor.contextmenu.content

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.usecases.ArtistUseCases
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.prirador.domain.usecases.HomeUseCases
import com.ralbenor.contextmenu.ContextMenuComponent
import com.ralbenor.contextmenu.ui.ContextMenuContent
import com.ralbenor.contextmenu.ui.ContextMenuOptions
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.getPlaceholder
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ArtistContextContent(private val productId: ProductId) : KoinComponent {

    private val favouriteStateUseCases: FavouriteStateUseCases by inject()
    private val artistUseCases : ArtistUseCases by inject()
    private val homeUseCases: HomeUseCases by inject()

    /**
     * Only successful getContext calls add entries, and nothing here removes them, so entries
     * build up for the life of the instance. A repeated artist overwrites its own entry.
     */
    private val contextIdToArtistId: MutableMap<String, ArtistId> = mutableMapOf()

    suspend fun getContext(
        artistId: ArtistId,
        hostProductId: ProductId,
        getUserPlaylists: suspend (AudioId) -> Map<String, String>
    ): Request<ContextMenuContent, ContextMenuComponent.Failure> {

        // The options are built before the artist is fetched, so favourite state is queried even
        // when the fetch later fails.
        val menuOptions = ContextMenuOptions()

        menuOptions.put("PLAY", R.string.ui_str_nstream_streaming_input_play_now, R.drawable.ic_play)
        menuOptions.put("QUEUE_NEXT", R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue)
        menuOptions.put("QUEUE_LAST", R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue)

        // Exactly one of FAVOURITE or UNFAVOURITE is added, depending on the favourite state at
        // the moment of the call.
        if (favouriteStateUseCases.isFavourite(artistId)) {
            menuOptions.put("UNFAVOURITE", R.string.ui_str_nstream_favourites_button_remove, R.drawable.ic_favourite_on)
        } else {
            menuOptions.put("FAVOURITE", R.string.ui_str_nstream_favourites_button_add, R.drawable.ic_favourite_off)
        }

        return when (val request = artistUseCases.get(artistId)) {
            is Request.Success -> {
                val contextId = request.result.id.value
                contextIdToArtistId[contextId] = request.result.id

                // A Single image uses the LARGE size. A Multiple image asks for 1000 by 1000 sizes
                // and takes the first, so an empty list gives null, which becomes an empty image
                // URL string below.
                val imageUrl = when (val images = request.result.images) {
                    is CompositionalImage.Single -> {
                        images.image.imageForSize(ImageSize.LARGE)
                    }
                    is CompositionalImage.Multiple -> {
                        val imageUrls = images.images.imagesForSize(1000, 1000)
                        imageUrls.getOrNull(0)
                    }
                }

                if (request.result.source == SourceType.NAIM) {
                    // Local artists are shown with the host's friendly name and offer the user's playlists
                    val contextContent = ContextMenuContent(
                        hostProductId,
                        Source.NAIM,
                        request.result.id.value,
                        homeUseCases.observeFriendlyName(hostProductId).first(),
                        imageUrl?.toString().orEmpty(),
                        getPlaceholder(MediaType.Artist),
                        request.result.name,
                        "",
                        menuOptions,
                        getUserPlaylists(request.result.id),
                        true
                    )

                    Request.Success(contextContent)
                } else {
                    // Non-NAIM artists use the constructor's productId, a Source mapped from the
                    // artist's source type, no friendly name, no playlists and false for the final
                    // flag.
                    val contextContent = ContextMenuContent(
                        productId,
                        Source.fromSourceType(request.result.source),
                        contextId,
                        null,
                        imageUrl?.toString().orEmpty(),
                        getPlaceholder(MediaType.Artist),
                        request.result.name,
                        "",
                        menuOptions,
                        emptyMap(),
                        false
                    )

                    Request.Success(contextContent)
                }
            }

            is Request.Failure -> {
                // Any load failure becomes ARTIST_ACCESS with the original message kept, and
                // nothing is stored in the id map.
                Request.Failure(ContextMenuComponent.Failure.ARTIST_ACCESS, request.message)
            }
        }
    }

    /**
     * Returns null for any context id that no successful getContext call has recorded.
     */
    fun getId(contextId: String): ArtistId? {
        return contextIdToArtistId[contextId]
    }
}

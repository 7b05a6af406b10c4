/*
 * Builds context-menu content for one album and remembers which album each menu belongs to. Each
 * getter fetches the album, fails with ALBUM_ACCESS and the lookup's message if it cannot, and
 * otherwise fills a ContextMenuOptions with keyed actions. Which actions appear depends on
 * playability, favourite and preset state, and the edit flags. The options are then wrapped with
 * the album's image, names and source in a ContextMenuContent. Every success records the album
 * under its id string, so getId can later map a context id back to an AlbumId.
 */
package com.ralbenor.contextmenu.content

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.usecases.AlbumUseCases
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.prirador.domain.usecases.HomeUseCases
import com.prirador.domain.usecases.PlayerUseCases
import com.prirador.domain.usecases.PresetsUseCases
import com.ralbenor.contextmenu.ContextMenuComponent
import com.ralbenor.contextmenu.ui.ContextMenuContent
import com.ralbenor.contextmenu.ui.ContextMenuOptions
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.getPlaceholder
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * productId is the product checked for playability and presets, while dependencies are resolved
 * lazily through Koin on first access.
 */
class AlbumContextContent(private val productId: ProductId) : KoinComponent {

    private val favouriteStateUseCases: FavouriteStateUseCases by inject()
    private val presetsUseCases: PresetsUseCases by inject()
    private val albumUseCases: AlbumUseCases by inject()
    private val playerUseCases: PlayerUseCases by inject()
    private val homeUseCases: HomeUseCases by inject()

    /**
     * Entries are keyed by the album id's string value, so rebuilding a menu for the same album
     * overwrites its entry, and the shown code never removes any.
     */
    private val contextIdToAlbumId = mutableMapOf<String, AlbumId>()

    suspend fun getContext(
        albumId: AlbumId,
        hostProductId: ProductId,
        showEditOptions: Boolean,
        showArtist: Boolean,
        getUserPlaylists: suspend (AudioId) -> Map<String, String>
    ): Request<ContextMenuContent, ContextMenuComponent.Failure> = when (val request = albumUseCases.get(albumId)) {
        is Request.Failure -> Request.Failure(ContextMenuComponent.Failure.ALBUM_ACCESS, request.message)
        is Request.Success -> {
            val album = request.result
            val options = ContextMenuOptions()

            // Computed once and reused to gate the play and queue actions, the preset toggle for
            // favourites, the user playlists lookup and the final flag of the content.
            val playable = playerUseCases.playable(productId, album.audioModes)
            if (playable) {
                options.put("PLAY", R.string.ui_str_nstream_streaming_input_play_now, R.drawable.ic_play)
                options.put("QUEUE_NEXT", R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue)
                options.put("QUEUE_LAST", R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue)
            }

            if (showArtist) {
                options.put("GO_TO_ARTIST", R.string.ui_str_nstream_tidal_go_to_artist, R.drawable.ic_artist)
            }

            if (album.editable && showEditOptions) {
                options.put("EDIT_METADATA", R.string.ui_str_nstream_metadata_edit_button, R.drawable.ic_edit_metadata_24)
            }

            // A favourite album offers the preset toggle only when it is playable and canPreset
            // allows it. A non-favourite album that is already a preset shows UNPRESET instead of
            // FAVOURITE, without checking playability or canPreset, so it cannot be favourited
            // from this menu.
            if (favouriteStateUseCases.isFavourite(albumId)) {
                options.put("UNFAVOURITE", R.string.ui_str_nstream_favourites_button_remove, R.drawable.ic_favourite_on)
                if (playable && presetsUseCases.canPreset(productId, albumId)) {
                    if (presetsUseCases.isPreset(productId, albumId)) {
                        options.put("UNPRESET", R.string.ui_str_nstream_favourites_remove_from_presets, R.drawable.ic_preset_on)
                    } else {
                        options.put("PRESET", R.string.ui_str_nstream_favourites_add_to_presets, R.drawable.ic_preset_off)
                    }
                }
            } else {
                if (presetsUseCases.isPreset(productId, albumId)) {
                    options.put("UNPRESET", R.string.ui_str_nstream_favourites_remove_from_presets, R.drawable.ic_preset_on)
                } else {
                    options.put("FAVOURITE", R.string.ui_str_nstream_favourites_button_add, R.drawable.ic_favourite_off)
                }
            }

            // Same condition as EDIT_METADATA, but put after the favourite and preset entries.
            if (album.editable && showEditOptions) {
                options.put("DELETE", R.string.ui_str_nstream_browse_delete_album_option, R.drawable.ic_cross_45deg)
            }
            
            val contextId = album.id.value
            contextIdToAlbumId[contextId] = album.id

            // The friendly name is the first value emitted by observeFriendlyName, so this
            // suspends until one arrives. A missing large image becomes an empty string. Playlists
            // are only requested when the album is playable.
            Request.Success(
                ContextMenuContent(
                    hostProductId,
                    Source.fromSourceType(album.source),
                    album.id.value,
                    homeUseCases.observeFriendlyName(hostProductId).first(),
                    album.images.imageForSize(ImageSize.LARGE)?.toString() ?: "",
                    getPlaceholder(MediaType.Album),
                    album.name,
                    album.artist.name,
                    options,
                    if (playable) getUserPlaylists(album.id) else mapOf(),
                    playable
                )
            )
        }
    }

    /**
     * Reduced menu with at most PLAY and UNPRESET and no favourite check. It uses this instance's
     * productId as host, a null friendly name, no playlists, and false for the final flag even
     * when PLAY is offered.
     */
    suspend fun getLoggedOutContext(
        albumId: AlbumId
    ): Request<ContextMenuContent, ContextMenuComponent.Failure> = when (val request = albumUseCases.get(albumId)) {
        is Request.Failure -> Request.Failure(ContextMenuComponent.Failure.ALBUM_ACCESS, request.message)
        is Request.Success -> {
            val album = request.result
            val options = ContextMenuOptions()

            if (playerUseCases.playable(productId, album.audioModes)) {
                options.put("PLAY", R.string.ui_str_nstream_streaming_input_play_now, R.drawable.ic_play)
            }

            if (presetsUseCases.isPreset(productId, albumId)) {
                options.put("UNPRESET", R.string.ui_str_nstream_favourites_remove_from_presets, R.drawable.ic_preset_on)
            }

            val contextId = album.id.value
            contextIdToAlbumId[contextId] = album.id

            Request.Success(
                ContextMenuContent(
                    productId,
                    Source.fromSourceType(album.source),
                    contextId,
                    null,
                    album.images.imageForSize(ImageSize.LARGE)?.toString() ?: "",
                    getPlaceholder(MediaType.Album),
                    album.name,
                    album.artist.name,
                    options,
                    mapOf(),
                    false
                )
            )
        }
    }

    /**
     * Returns null for any context id not recorded by a successful getContext or
     * getLoggedOutContext call.
     */
    fun getId(contextId: String): AlbumId? = contextIdToAlbumId[contextId]
}

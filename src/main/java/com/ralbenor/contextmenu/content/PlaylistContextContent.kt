/*
 * Builds the context menu shown for a playlist: a list of action options, artwork, title, owner
 * and the user's editable playlists, wrapped in a Request. Which options appear depends on the
 * preset, ownership and subscription checks done through the injected use cases. Every playlist id
 * that appears in a built menu is recorded in a shared map, so getId can later turn a clicked
 * context id string back into a PlaylistId. getContext or getUserPlaylists must therefore run
 * before getId can find anything.
 */
package com.ralbenor.contextmenu.content

import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.BannerImageSize
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.usecases.HomeUseCases
import com.prirador.domain.usecases.PlaylistUseCases
import com.prirador.domain.usecases.PresetsUseCases
import com.prirador.domain.usecases.SubscribedPlaylistUseCases
import com.ralbenor.contextmenu.ContextMenuComponent
import com.ralbenor.contextmenu.ui.ContextMenuContent
import com.ralbenor.contextmenu.ui.ContextMenuOptions
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.getPlaceholder
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * The constructor's productId is the one checked for presets and editable playlists, while
 * getContext's hostProductId only supplies the friendly name and the host shown in the content.
 */
class PlaylistContextContent(val productId: ProductId) : KoinComponent {

    private val playlistUseCases: PlaylistUseCases by inject()

    private val presetsUseCases: PresetsUseCases by inject()

    private val subscribedPlaylistUseCases: SubscribedPlaylistUseCases by inject()

    private val homeUseCases: HomeUseCases by inject()

    /**
     * Cache of playlist ids keyed by the context id handed to the [ContextMenuContent].
     */
    private val contextIdToPlaylistId = mutableMapOf<String, PlaylistId>()

    /**
     * Builds the context menu content for a playlist, failing if the playlist can't be read
     * */
    suspend fun getContext(
        playlistId: PlaylistId,
        hostProductId: ProductId
    ): Request<ContextMenuContent, ContextMenuComponent.Failure> {

        // Options are only collected here; the playlist itself is read further down, so a read
        // failure discards everything gathered.
        val context = ContextMenuOptions()

        context.put("PLAY", R.string.ui_str_nstream_streaming_input_play_now, R.drawable.ic_play)
        context.put("QUEUE_NEXT", R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue)
        context.put("QUEUE_LAST", R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue)

        // Read once and reused by both the owner branch and the subscribed branch below.
        val canPreset = presetsUseCases.canPreset(productId, playlistId)

        // Only the owner gets rename and delete, plus the preset toggle when presetting is
        // allowed.
        if (subscribedPlaylistUseCases.isOwner(playlistId)) {
            context.put("RENAME", R.string.ui_str_nstream_playlists_rename, 0)
            context.put("DELETE", R.string.ui_str_nstream_playlists_message_delete_playlist, R.drawable.ic_cross_45deg)

            if (canPreset) {
                checkPresettableState(playlistId, context)
            }
        }

        // A failed check is only logged, and the menu is still built, just without any favourite
        // option.
        when (val subscribableRequest = subscribedPlaylistUseCases.canSubscribe(playlistId)) {
            is Request.Failure -> {
                Timber.w("${subscribableRequest.reason} : ${subscribableRequest.message}")
            }
            is Request.Success -> {

                // Playlists that can't be subscribed to get no favourite toggle at all.
                if (subscribableRequest.result) {

                    when (subscribedPlaylistUseCases.isSubscribed(playlistId)) {
                        true -> { // Instruct UI to show favourite star removal
                            context.put("UNFAVOURITE", R.string.ui_str_nstream_favourites_button_remove, R.drawable.ic_favourite_on)

                            if (canPreset) {
                                checkPresettableState(playlistId, context)
                            }
                        }
                        false -> { // Instruct UI to show favourite star add
                            context.put("FAVOURITE", R.string.ui_str_nstream_favourites_button_add, R.drawable.ic_favourite_off)
                        }
                    }
                }
            }
        }

        // Any read failure is mapped to PLAYLIST_ACCESS, keeping only the message.
        return when (val playlistRequest = playlistUseCases.get(playlistId)) {
            is Request.Failure -> {
                Request.Failure(ContextMenuComponent.Failure.PLAYLIST_ACCESS, playlistRequest.message)
            }
            is Request.Success -> {
                val playlist = playlistRequest.result
                // Registers the playlist's own id so that getId can resolve the menu's context id.
                contextIdToPlaylistId[playlist.id.value] = playlist.id
                // The large banner wins. Otherwise a single image is used, or the first image
                // sized for 1000×1000 from several. If none is found, the url becomes an empty
                // string below.
                val imageUrl = playlist.banners.bannerForSize(BannerImageSize.LARGE)
                    ?: when (val images = playlist.images) {
                        is CompositionalImage.Single -> images.image
                        is CompositionalImage.Multiple -> images.images.imagesForSize(
                            1000,
                            1000
                        ).firstOrNull()
                    }

                Request.Success(
                    ContextMenuContent(
                        hostProductId,
                        Source.fromSourceType(playlist.id.source),
                        playlist.id.value,
                        homeUseCases.observeFriendlyName(hostProductId).first(),
                        imageUrl?.toString().orEmpty(),
                        getPlaceholder(MediaType.Playlist),
                        playlist.title,
                        playlist.owner,
                        context,
                        getUserPlaylists(playlist.id),
                        true
                    )
                )
            }
        }
    }

    /**
     * Maps each editable playlist's id string to its title for the menu, registering every id for
     * getId along the way.
     */
    suspend fun getUserPlaylists(audioId: AudioId): Map<String, String> {
        val playlists = subscribedPlaylistUseCases.getEditablePlaylists(productId, audioId)

        val results = mutableMapOf<String, String>()
        // A null result gives an empty map. Entries sharing an id string overwrite each other, in
        // both maps.
        for (playlist in playlists.orEmpty()) {
            contextIdToPlaylistId[playlist.id.value] = playlist.id
            results[playlist.id.value] = playlist.title
        }

        return results
    }

    /**
     * Lookup a playlist id based on the [contextId]
     *
     * @param [contextId] the context id of the item clicked
     *
     * @return the [PlaylistId] that has been clicked, null if the [contextId] is not a valid id.
     */
    fun getId(contextId: String): PlaylistId? {
        // Returns null for a context id that no earlier getContext or getUserPlaylists call
        // registered. Entries stay in the map, since it is never cleared.
        return contextIdToPlaylistId[contextId]
    }

    /**
     * Adds exactly one of UNPRESET or PRESET, depending on whether the playlist is already a
     * preset for productId.
     */
    private suspend fun checkPresettableState(playlistId: PlaylistId, contextMenuContent: ContextMenuOptions) {
        val isPreset = presetsUseCases.isPreset(productId, playlistId)
        when (isPreset) {
            true -> { // Instruct UI to show preset star removal
                contextMenuContent.put("UNPRESET", R.string.ui_str_nstream_favourites_remove_from_presets, R.drawable.ic_preset_on)
            }
            false -> { // Instruct UI to show preset star add
                contextMenuContent.put("PRESET", R.string.ui_str_nstream_favourites_add_to_presets, R.drawable.ic_preset_off)
            }
        }
    }
}

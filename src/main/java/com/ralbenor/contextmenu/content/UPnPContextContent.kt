/*
 * Builds the context menu for a UPnP item played on a host product. The play and queue options
 * depend on the item type, and the menu also carries the item's title, subtitle, first artwork, a
 * placeholder chosen by type, the host's friendly name and the user's playlists. Unlike the
 * Spotify menu, it returns the ContextMenuContent directly rather than wrapped in a Request.
 */
package com.ralbenor.contextmenu.content

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.upnp.UPnPItem
import com.prirador.domain.usecases.HomeUseCases
import com.ralbenor.contextmenu.ui.ContextMenuContent
import com.ralbenor.contextmenu.ui.ContextMenuOptions
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.getPlaceholder

import kotlinx.coroutines.flow.first

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UPnPContextContent : KoinComponent {
    private val homeUseCases: HomeUseCases by inject()
    suspend fun getContext (
        upnpItem: UPnPItem,
        hostProductId: ProductId,
        getUserPlaylists: suspend () -> Map<String, String>
    ): ContextMenuContent {

        val options = ContextMenuOptions().apply {
            // A track gets two play options, with PLAY_FROM_TRACK put before PLAY, and its PLAY
            // label is the one for playing this track; any other type gets PLAY with the general
            // label.
            if(upnpItem.type == UPnPItem.Type.Track) {
                put(
                    "PLAY_FROM_TRACK",
                    R.string.ui_str_nstream_playlists_button_play_from_this_track,
                    R.drawable.ic_play
                )
            }
            put(
                "PLAY",
                when (upnpItem.type) {
                    UPnPItem.Type.Track -> R.string.ui_str_nstream_playlists_button_play_this_track
                    else -> R.string.ui_str_nstream_playlists_button_play
                },
                R.drawable.ic_play
            )
            put("QUEUE_NEXT", R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue)
            put("QUEUE_LAST", R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue)
        }

        return ContextMenuContent(
            hostProductId,
            Source.fromSourceType(upnpItem.audioId.source),
            upnpItem.title,
            homeUseCases.observeFriendlyName(hostProductId).first(),
            upnpItem.artwork.firstOrNull() ?: "",
            when(upnpItem.type) {
                UPnPItem.Type.Track ->  getPlaceholder(MediaType.Track)
                else -> getPlaceholder(MediaType.Album)
            },
            upnpItem.title,
            upnpItem.subtitle,
            options,
            getUserPlaylists(),
            true
        )
    }
}

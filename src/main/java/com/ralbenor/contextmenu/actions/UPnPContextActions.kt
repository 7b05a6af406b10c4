/*
 * Builds the context-menu callbacks for one UPnP item shown within a list of sibling items. Play
 * and queue options call the UPnP use cases directly on the calling thread. They pass both the
 * item and the full list. Playlist actions branch on the item's source: UPNP items are handled one
 * at a time, NAIM items use the whole content list, and other sources are ignored. Creating a NAIM
 * playlist first asks the caller for a name through a suspending callback.
 */
package com.ralbenor.contextmenu.actions

import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.upnp.UPnPItem
import com.prirador.domain.usecases.UPnPUseCases
import com.prirador.domain.utils.ResourceUtils
import com.ralbenor.contextmenu.ContextMenuUserActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UPnPContextActions(
    private val scope: CoroutineScope
) : KoinComponent {
    /**
     * Both dependencies are resolved lazily through Koin when first used.
     */
    private val upnpUseCases: UPnPUseCases by inject()
    private val resourceUtils: ResourceUtils by inject()

    fun getUserActions(productId: ProductId, upnpItem: UPnPItem, content: List<UPnPItem>, getNewPlaylistName: suspend (String) -> String?): ContextMenuUserActions {
        return object : ContextMenuUserActions {
            override fun onOptionSelected(option: String) {
                // Options without a matching branch are silently ignored, with no log.
                when (option) {
                    "PLAY" -> upnpUseCases.play(productId, upnpItem, content)
                    "PLAY_FROM_TRACK" -> upnpUseCases.playFrom(productId, upnpItem, content)
                    "QUEUE_LAST" -> upnpUseCases.queueLast(productId, upnpItem, content)
                    "QUEUE_NEXT" -> upnpUseCases.queueNext(productId, upnpItem, content)
                }
            }

            override fun onCreateNewPlaylist(productId: ProductId) {
                // The source decides whether the single item or the whole content list becomes the
                // playlist.
                when (upnpItem.audioId.source) {
                    SourceType.UPNP -> {
                        upnpUseCases.createPlaylist(productId, upnpItem)
                    }
                    SourceType.NAIM -> {
                        // Launched in the scope because getNewPlaylistName suspends while the name
                        // is obtained.
                        scope.launch {
                            // A titleRes of 0 means there is no string resource, so the plain
                            // title is used as the suggested name.
                            val name = if (upnpItem.titleRes != 0) resourceUtils.getString(upnpItem.titleRes) else upnpItem.title
                            val playlistName = getNewPlaylistName(name)
                            // A null name from the callback skips creation entirely.
                            if (playlistName != null) {
                                upnpUseCases.createPlaylist(productId, content, playlistName)
                            }
                        }
                    }
                    else -> NO_OP
                }
            }

            /**
             * This mirrors onCreateNewPlaylist: UPNP adds only this item, NAIM adds every item in
             * content, and other sources do nothing.
             */
            override fun onPlayListSelected(playlistId: String) {
                when (upnpItem.audioId.source) {
                    SourceType.UPNP -> {
                        upnpUseCases.addToPlaylist(productId, upnpItem, playlistId)
                    }
                    SourceType.NAIM -> {
                        upnpUseCases.addToPlaylist(productId, content, playlistId)
                    }
                    else -> NO_OP
                }
            }
        }
    }
}

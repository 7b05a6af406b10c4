/*
 * Plays or queues tracks for an item, choosing what to send from the type of the item's id.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.upnp.UPnPItem

internal class PlayOrQueueTracksAction(
    private val item: UPnPItem,
    private val impl: UPnPImpl,
    private val queue: UPnPImpl.PlayOrQueue,
    private val content: List<UPnPItem>
) {
    suspend operator fun invoke() {
        // A null id does nothing, a UPnP id passes the item itself, and any other id passes the
        // content list instead.
        when (val uPnPId = item.uPnPId) {
            null -> {}
            is UPnPImpl.UPnPItemIdImpl.UPnP ->
                impl.playOrQueueTracks(item = item, queue = queue)
            else -> {
                impl.playOrQueueTracks(list = content, queue = queue)
            }
        }
    }
}

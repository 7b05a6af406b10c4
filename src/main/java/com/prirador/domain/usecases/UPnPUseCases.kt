/*
 * Browses UPnP content for a product and acts on its items. Discovery is started and stopped
 * explicitly, and selectItem returns a Flow of nullable content for the chosen item. selectParent
 * moves back without returning anything. Playback, queueing and playlist calls take the chosen
 * item, and most also take a content list.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.MusicBrowser
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.upnp.UPnPContent
import com.prirador.domain.entities.upnp.UPnPItem

import kotlinx.coroutines.flow.Flow

interface UPnPUseCases {
    fun startDiscovery(productId: ProductId)
    fun stopDiscovery(productId: ProductId)
    fun selectItem(productId: ProductId, item: UPnPItem): Flow<UPnPContent?>
    fun selectParent(productId: ProductId)
    /**
     * Returns a list of content Flows, and the list itself may be null.
     */
    suspend fun getCurrentPath(productId: ProductId, musicBrowser: MusicBrowser): List<Flow<UPnPContent?>>?
    suspend fun getArtwork(productId: ProductId, item: UPnPItem)

    /**
     * Only play defaults content to an empty list; playFrom, queueNext and queueLast need it
     * passed explicitly.
     */
    fun play(productId: ProductId, item: UPnPItem, content: List<UPnPItem> = emptyList())
    fun playFrom(productId: ProductId, item: UPnPItem, content: List<UPnPItem>)
    fun queueNext(productId: ProductId, item: UPnPItem, content: List<UPnPItem>)
    fun queueLast(productId: ProductId, item: UPnPItem, content: List<UPnPItem>)
    /**
     * createPlaylist and addToPlaylist are overloaded for one item or a list. The list form of
     * createPlaylist also takes a name.
     */
    fun createPlaylist(productId: ProductId, item: UPnPItem)
    fun createPlaylist(productId: ProductId, content: List<UPnPItem>, name: String)
    fun addToPlaylist(productId: ProductId, item: UPnPItem, playlistId: String)
    fun addToPlaylist(productId: ProductId, content: List<UPnPItem>, playlistId: String)
}

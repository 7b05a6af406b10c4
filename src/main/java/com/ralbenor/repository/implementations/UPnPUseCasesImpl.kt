/*
 * Routes each UPnP browse, playback and playlist action for a product to that product's UPnP
 * component, which is fetched from NaimProducts on each call. If the product has no component,
 * commands do nothing and flow-returning calls return flows that emit nothing, so callers see no
 * error.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.MusicBrowser
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.upnp.UPnPContent
import com.prirador.domain.entities.upnp.UPnPItem
import com.prirador.domain.usecases.UPnPUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class UPnPUseCasesImpl(
    private val productComponents: NaimProducts
) : UPnPUseCases {
    override fun startDiscovery(productId: ProductId) {
        productComponents.getUPnP(productId)?.startDiscovery()
    }

    override fun stopDiscovery(productId: ProductId) {
        productComponents.getUPnP(productId)?.stopDiscovery()
    }

    /**
     * Without a component the result is a one-element list whose flow completes empty, not an
     * empty list, so callers reading the first entry still get a flow.
     */
    override suspend fun getCurrentPath(
        productId: ProductId,
        musicBrowser: MusicBrowser
    ): List<Flow<UPnPContent?>> =
        productComponents.getUPnP(productId)?.getCurrentPath(musicBrowser) ?: listOf(flowOf())

    override fun selectParent(productId: ProductId) {
        productComponents.getUPnP(productId)?.selectParent()
    }

    override fun selectItem(productId: ProductId, item: UPnPItem): Flow<UPnPContent?> =
        productComponents.getUPnP(productId)?.selectItem(item) ?: flowOf()

    /**
     * Whatever getArtwork returns is discarded. The suspend call only waits for it to finish.
     */
    override suspend fun getArtwork(
        productId: ProductId,
        item: UPnPItem
    ) {
        productComponents.getUPnP(productId)?.getArtwork(item)
    }

    /**
     * play, playFrom, queueNext and queueLast all pass on the chosen item together with the
     * unchanged content list.
     */
    override fun play(productId: ProductId, item: UPnPItem, content: List<UPnPItem>) {
        productComponents.getUPnP(productId)?.play(item, content)
    }

    override fun playFrom(productId: ProductId, item: UPnPItem, content: List<UPnPItem>) {
        productComponents.getUPnP(productId)?.playFrom(item, content)
    }

    override fun queueNext(productId: ProductId, item: UPnPItem, content: List<UPnPItem>) {
        productComponents.getUPnP(productId)?.queueNext(item, content)
    }

    override fun queueLast(productId: ProductId, item: UPnPItem, content: List<UPnPItem>) {
        productComponents.getUPnP(productId)?.queueLast(item, content)
    }

    /**
     * One overload builds a playlist from a single item; the other builds one from a list under a
     * name. addToPlaylist likewise takes an item or a list and a String playlist id.
     */
    override fun createPlaylist(productId: ProductId, item: UPnPItem) {
        productComponents.getUPnP(productId)?.createPlaylist(item)
    }

    override fun createPlaylist(productId: ProductId, content: List<UPnPItem>, name: String) {
        productComponents.getUPnP(productId)?.createPlaylist(content, name)
    }

    override fun addToPlaylist(productId: ProductId, item: UPnPItem, playlistId: String) {
        productComponents.getUPnP(productId)?.addToPlaylist(item, playlistId)
    }

    override fun addToPlaylist(productId: ProductId, content: List<UPnPItem>, playlistId: String) {
        productComponents.getUPnP(productId)?.addToPlaylist(content, playlistId)
    }
}

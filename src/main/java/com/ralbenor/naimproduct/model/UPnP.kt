/*
 * Declares UPnP browsing and playback: starting and stopping discovery, navigating by item and
 * parent, and play, queue and playlist commands that take an item together with its surrounding
 * content.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.MusicBrowser
import com.prirador.domain.entities.upnp.UPnPContent
import com.prirador.domain.entities.upnp.UPnPItem
import kotlinx.coroutines.flow.Flow

interface UPnP {
    fun addToPlaylist(item: UPnPItem, playlistId: String)

    fun addToPlaylist(content: List<UPnPItem>, playlistId: String)

    fun createPlaylist(item: UPnPItem)

    fun createPlaylist(content: List<UPnPItem>, name: String)

    fun play(item: UPnPItem, content: List<UPnPItem>)

    fun playFrom(item: UPnPItem, content: List<UPnPItem>)

    fun queueNext(item: UPnPItem, content: List<UPnPItem>)

    fun queueLast(item: UPnPItem, content: List<UPnPItem>)

    fun startDiscovery()

    fun stopDiscovery()

    /**
     * Returns a flow of the selected item's content, which may emit null.
     */
    fun selectItem(item: UPnPItem) : Flow<UPnPContent?>

    fun selectParent()

    /**
     * Suspends and returns a list of nullable content flows for the given browser.
     */
    suspend fun getCurrentPath(musicBrowser: MusicBrowser): List<Flow<UPnPContent?>>

    /**
     * Suspends but returns nothing, so any artwork it obtains must surface elsewhere.
     */
    suspend fun getArtwork(item: UPnPItem)
}

/*
 * Creates a named playlist on the given product from a fixed list of LeoTrack objects, handing the
 * result callback unchanged to PLAYLISTS.newPlaylist.
 */
package com.ralbenor.nstream.device

import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.leo.LeoTrack

class AddNewPlaylistTracksHandler(
    private val trackList: List<LeoTrack>,
    private val resultHandler: LeoRootObject.OnResult<Boolean?>
) : Leo.NewPlaylistHandler {
    override fun createPlaylist(product: LeoProduct, name: String) {
        product.PLAYLISTS.newPlaylist(name, trackList, resultHandler)
    }
}

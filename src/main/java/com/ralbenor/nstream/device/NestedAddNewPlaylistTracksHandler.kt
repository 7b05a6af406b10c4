/*
 * Creates a named playlist on the product from the stored LeoTrack list, passing
 * finalResultHandler straight to PLAYLISTS.newPlaylist to receive the outcome.
 */
package com.ralbenor.nstream.device

import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.leo.LeoTrack

class NestedAddNewPlaylistTracksHandler(
    private val trackList: List<LeoTrack>,
    private val finalResultHandler: LeoRootObject.OnResult<Boolean?>
) : Leo.NewPlaylistHandler {
    override fun createPlaylist(product: LeoProduct, name: String) {
        product.PLAYLISTS.newPlaylist(name, trackList, finalResultHandler)
    }
}

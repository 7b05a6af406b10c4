/*
 * Creates a named playlist on the product from the stored LeoUSSIObject, and finalResultHandler
 * receives the outcome directly from PLAYLISTS.newPlaylist, with no step run in between.
 */
package com.ralbenor.nstream.device

import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.leo.LeoUSSIObject

class NestedAddNewPlaylistItemHandler(
    private val trackOrAlbumOrFavOrPlaylist: LeoUSSIObject,
    private val finalResultHandler: LeoRootObject.OnResult<Boolean?>
) : Leo.NewPlaylistHandler {
    override fun createPlaylist(product: LeoProduct, name: String) {
        product.PLAYLISTS.newPlaylist(
            name,
            trackOrAlbumOrFavOrPlaylist,
            finalResultHandler
        )
    }
}

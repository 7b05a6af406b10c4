/*
 * Asks the product's PLAYLISTS to create a playlist named by the caller and seeded with the stored
 * LeoUSSIObject.
 */
package com.ralbenor.nstream.device

import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.leo.LeoUSSIObject

class AddNewPlaylistItemHandler(
    private val trackOrAlbumOrFavOrPlaylist: LeoUSSIObject,
    private val resultHandler: LeoRootObject.OnResult<Boolean?>
) : Leo.NewPlaylistHandler {
    override fun createPlaylist(product: LeoProduct, name: String) {
        // This handler only forwards arguments, so the outcome of the creation reaches the caller
        // only through resultHandler.
        product.PLAYLISTS.newPlaylist(
            name,
            trackOrAlbumOrFavOrPlaylist,
            resultHandler
        )
    }
}

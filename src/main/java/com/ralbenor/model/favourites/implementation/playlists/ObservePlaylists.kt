/*
 * Mirrors one product's device playlists into the shared playlist database, replacing that
 * product's stored entries on each emission while entries of other products stay as they are.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.model.favourites.implementation.logGroup
import com.ralbenor.naimproduct.model.DevicePlaylists

internal class ObservePlaylists(
    private val devicePlaylists: DevicePlaylists?,
    private val productPlaylists: ProductPlaylists,
    private val productId: ProductId
) {
    suspend fun invoke() {
        // With no devicePlaylists nothing is collected; otherwise this suspends for as long as the
        // flow emits.
        devicePlaylists
            ?.playlists
            ?.collect { playlists ->
                if (playlists.isNotEmpty()) {

                    // Empty lists go unlogged but still clear this product's stored entries.
                    productPlaylists.logger.log(logGroup,"Product: ${productId.value.take(5)} - Playlist: ${playlists.size}")
                }

                // Replace every stored entry of this product with the current device playlists.
                productPlaylists.playlistDatabase.removeAllAndAdd(
                    playlists.map { ProductPlaylists.Entry(productId, it) },
                    { it.productId == productId }
                )
            }
    }
}

/*
 * Forces a refresh of one product's device playlists, returning the refresh acknowledgement, or
 * null when no playlists are available for that product.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.naimproduct.model.DevicePlaylists
import com.ralbenor.types.Acknowledgement

internal class RefreshDevicePlaylists(
    private val productPlaylists: ProductPlaylists,
    private val productId: ProductId,
) {
    suspend fun invoke(): Acknowledgement<DevicePlaylists.Failure>? =
        productPlaylists
            .naimProducts
            .getPlaylistsForDevice(productId)
            ?.forceRefresh()
}

/*
 * Acts as a suspend function that takes the current source ids and playlist entries, keeps the
 * entries this product may see, and maps each kept playlist through transform.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.model.favourites.implementation.isProductAbleToSeeAnotherProductsFavourites

private class GetPlaylistsFilter<R>(
	private val productId: ProductId,
	private val playlists: ProductPlaylists,
	private val transform: (DevicePlaylist) -> R
) : suspend (Collection<SourceId>, Collection<ProductPlaylists.Entry>) -> List<R> {

	override suspend fun invoke(sourceIds: Collection<SourceId>, entries: Collection<ProductPlaylists.Entry>): List<R> {
		return entries
			.filter { entry ->
				isProductAbleToSeeAnotherProductsFavourites(productId, entry.productId, sourceIds, playlists.naimProducts)
			}
			.map { entry ->
				transform(entry.playlist)
			}
	}
}

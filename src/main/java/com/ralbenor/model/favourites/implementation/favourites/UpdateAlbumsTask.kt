/*
 * Packages a login id as a suspend task that calls updateAlbums on its QobuzFavourites.
 */
package com.ralbenor.model.favourites.implementation.favourites

import kotlinx.coroutines.CoroutineScope

internal class UpdateAlbumsTask(private val favourites: QobuzFavourites, private val loginId: Long) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument goes unused, and only the stored loginId is passed on.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        favourites.updateAlbums(loginId)
    }
}

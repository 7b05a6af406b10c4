/*
 * Invoking this action calls updateTracks on the held favourites object and returns when that call
 * returns.
 */
package com.ralbenor.model.favourites.implementation.favourites

import kotlinx.coroutines.CoroutineScope

internal class UpdateTracksAction(private val favourites: TidalFavourites) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        favourites.updateTracks()
    }
}

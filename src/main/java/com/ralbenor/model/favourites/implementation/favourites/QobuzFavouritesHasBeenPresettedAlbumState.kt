/*
 * Stores the value passed in, sets the sign bit of its label, then calls the album form of
 * hasBeenPresetted with null and returns that result.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.AlbumId

internal class QobuzFavouritesHasBeenPresettedAlbumState(
    private val favourites: QobuzFavourites
) : suspend (Any?) -> Any? {
    var result: Any? = null
    /**
     * Starts at 0, and each invoke makes it negative: 0 becomes Int.MIN_VALUE.
     */
    var label = 0

    override suspend operator fun invoke(result: Any?): Any? {
        this.result = result
        // marks the call as a resumption
        label = label or Int.MIN_VALUE
        // The cast to AlbumId? selects the album overload instead of the TrackId one.
        return favourites.hasBeenPresetted(null as AlbumId?)
    }
}

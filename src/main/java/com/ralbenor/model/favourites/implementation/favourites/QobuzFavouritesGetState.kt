/*
 * Stores the value passed in, sets the sign bit of its label, then calls get on the favourites
 * object with null and returns that result.
 */
package com.ralbenor.model.favourites.implementation.favourites

internal class QobuzFavouritesGetState(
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
        return favourites.get(null)
    }
}

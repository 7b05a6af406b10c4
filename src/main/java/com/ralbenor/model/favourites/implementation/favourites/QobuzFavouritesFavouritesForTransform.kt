/*
 * Combines stored favourite entries with a login flag into a transformed list of the current
 * user's entries.
 */
package com.ralbenor.model.favourites.implementation.favourites

internal class QobuzFavouritesFavouritesForTransform<T>(
    private val favourites: QobuzFavourites,
    private val transform: (QobuzFavourites.QobuzFavouriteEntry) -> T?
) : suspend (Collection<QobuzFavourites.QobuzFavouriteEntry>, Boolean) -> List<T> {
    /**
     * The parameter shadows the field, so the login id is read through this.favourites.
     */
    override suspend fun invoke(favourites: Collection<QobuzFavourites.QobuzFavouriteEntry>, isLoggedIn: Boolean): List<T> {
        // When logged out the result is empty whatever is stored. Otherwise, with entries from
        // users A and B and login id A, only A's entries reach transform, and nulls are dropped.
        if (!isLoggedIn) return emptyList()
        // keep only the entries of the current Qobuz user
        else return favourites.filter { it.userId == this.favourites.qobuzLogin.id }.mapNotNull(transform)
    }
}

package com.ralbenor.model.favourites.implementation.favourites

/**
 * The transform decides which entry kinds are kept; output order follows the entries' iteration
 * order.
 */
internal class FavouritesForTransform<out T: Any>(private val transform: (TidalFavourites.Entry) -> T?) {
    // Entries the transform maps to null are dropped; an inactive source yields nothing.
    suspend operator fun invoke(entries: Collection<TidalFavourites.Entry>, isActive: Boolean): List<T> {
        return if (isActive) entries.mapNotNull { entry -> transform(entry) }
        else emptyList()
    }
}

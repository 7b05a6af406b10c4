/*
 * Orders favourites alphabetically by name, ignoring letter case, when favourite lists are sorted.
 */
package com.ralbenor.nstream.device.favourites

import com.prirador.domain.entities.media.Favourite

internal object FavouriteNameComparator : Comparator<Favourite> {
    override fun compare(favourite: Favourite, other: Favourite): Int {
        return favourite.name.compareTo(other.name, true)
    }
}

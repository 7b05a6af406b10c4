/*
 * Holds together the four services that createFavourites builds and returns.
 */
package com.ralbenor.model.favourites

data class FavouritesModule(
    val favourites: Favourites,
    val favoured: Favoured,
    val presets: Presets,
    val playlists: Playlists
)

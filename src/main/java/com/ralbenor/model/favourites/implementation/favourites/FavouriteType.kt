/*
 * Selects which favourite categories refresh reloads, with ALL covering every category.
 */
package com.ralbenor.model.favourites.implementation.favourites

enum class FavouriteType {
    ALL, ALBUMS, TRACKS, ARTISTS
}

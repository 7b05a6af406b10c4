/*
 * Enumerates favourite states; their declaration order sets each constant's ordinal.
 */
package com.prirador.domain.entities.nowplaying

enum class FavouriteState {
    NotFavourable,
    Favoured,
    Unfavoured,
    Preset,
}

/*
 * Delegates directly to showFavouritePlaylists on the same fragment.
 */
package com.ralbenor.qobuzbrowser.ui.home

internal suspend fun HomeFragment.showFavouritePlaylistsFromRecommended() {
    showFavouritePlaylists()
}

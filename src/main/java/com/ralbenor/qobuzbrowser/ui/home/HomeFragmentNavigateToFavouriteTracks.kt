/*
 * Pre-fetches favourite tracks from the QOBUZ source for the activity view model's product id,
 * then navigates to the favourites browser with Favourite.TRACKS as its argument.
 */
package com.ralbenor.qobuzbrowser.ui.home

import androidx.navigation.fragment.findNavController

import com.common.ralbenor.navigation.navigateSafe
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.qobuzbrowser.ui.favourites.Favourite

internal suspend fun HomeFragment.loadFavouriteTracks() {
    viewModel.preFetchFavouriteTracks(activityViewModel.productId, SourceType.QOBUZ)
    findNavController().navigateSafe(
        HomeFragmentDirections.actionHomeToFavouritesBrowserFragment(Favourite.TRACKS)
    )
}

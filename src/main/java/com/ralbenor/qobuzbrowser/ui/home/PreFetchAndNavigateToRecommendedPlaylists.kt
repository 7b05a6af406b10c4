/*
 * Awaits the featured-playlists prefetch, then navigates from home to the featured playlists
 * browser.
 */
package com.ralbenor.qobuzbrowser.ui.home

import androidx.navigation.fragment.findNavController

import com.common.ralbenor.navigation.navigateSafe

/**
 * Prefetches recommended playlists and do transition to [FeaturedPlaylistsBrowserFragment].
 */
suspend fun HomeFragment.loadRecommendedPlaylists() {
    // Suspends until the prefetch returns, so navigation happens only afterwards.
    viewModel.preFetchFeaturedPlaylists()

    findNavController().apply {
        val directions = HomeFragmentDirections.actionHomeToFeaturedPlaylistsBrowserFragment()
        navigateSafe(directions)
    }
}

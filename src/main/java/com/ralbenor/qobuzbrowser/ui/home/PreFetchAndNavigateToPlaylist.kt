package com.ralbenor.qobuzbrowser.ui.home

import androidx.navigation.fragment.findNavController

import com.common.ralbenor.navigation.navigateSafe
import com.prirador.domain.entities.ids.PlaylistId

/**
 * Prefetches the playlist and navigates to the PlaylistFragment when done.
 */
suspend fun HomeFragment.openPlaylist(playlistId: PlaylistId) {
    // Suspends until the prefetch returns, so navigation happens only after it completes; if it
    // throws, navigation is skipped.
    viewModel.preFetchPlaylist(playlistId)
    findNavController().apply {
        val directions = HomeFragmentDirections.actionGlobalPlaylistFragment(playlistId)
        navigateSafe(directions)
    }
}

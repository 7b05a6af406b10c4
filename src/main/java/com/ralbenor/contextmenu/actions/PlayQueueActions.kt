/*
 * Turns play-queue context-menu choices into coroutine work on the supplied scope: clearing the
 * queue for a product, creating a playlist from the given tracks, or adding those tracks to an
 * existing playlist. The two playlist paths wrap their work in isBusy(true) and isBusy(false) so
 * the caller can show progress while the suspend calls run.
 */
package com.ralbenor.contextmenu.actions

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.usecases.PlayQueueUseCases
import com.prirador.domain.usecases.PlaylistUseCases
import com.prirador.domain.usecases.TrackUseCases
import com.ralbenor.contextmenu.ContextMenuUserActions
import com.ralbenor.types.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class PlayQueueActions(private val scope: CoroutineScope) : KoinComponent {

    /**
     * Resolved lazily from Koin on first access, so Koin must be started before any callback runs.
     */
    private val playQueueUseCases: PlayQueueUseCases by inject()
    private val playlistUseCase: PlaylistUseCases by inject()
    private val trackUseCases: TrackUseCases by inject()

    fun getUserActions(
        productId: ProductId,
        tracks: List<TrackId>,
        stringToPlaylistIdWorkAround: (String) -> PlaylistId?,
        getNewPlaylistName: suspend (defaultText: String) -> String?,
        isBusy: (Boolean) -> Unit
    ): ContextMenuUserActions = object : ContextMenuUserActions {

        override fun onOptionSelected(option: String) {
            // The launch returns immediately; an unknown option is only logged, and the caller
            // gets no result or error either way.
            scope.launch {
                when (option) {
                    "CLEAR_QUEUE" -> playQueueUseCases.clearPlayQueue(productId)
                    else -> Timber.e("PlayQueueContextMenu: OPTION NOT FOUND: $option")
                }
            }
        }

        override fun onCreateNewPlaylist(productId: ProductId) {
            isBusy(true)
            scope.launch {
                // Precondition: tracks must be non-empty, since first() throws on an empty list.
                val request = trackUseCases.getTrack(tracks.first())
                // The first track's name becomes the suggested playlist name; if fetching it
                // fails, the suggestion is an empty string.
                val playlistName = when (request) {
                    is Request.Failure -> {
                        Timber.w("Failed to get initial track for default playlist name.")
                        ""
                    }
                    is Request.Success -> {
                        request.result.name
                    }
                }
                // A null name from getNewPlaylistName skips creation, but isBusy(false) still runs
                // afterwards.
                getNewPlaylistName.invoke(playlistName)?.let { newPlaylistName ->
                    playlistUseCase.createPlaylist(productId, newPlaylistName, tracks)
                }
                isBusy(false)
            }
        }

        override fun onPlayListSelected(playlistId: String) {
            // If the string maps to no PlaylistId, nothing is launched and isBusy is never called.
            stringToPlaylistIdWorkAround.invoke(playlistId)?.let {
                isBusy(true)
                scope.launch {
                    playlistUseCase.addToPlaylist(it, tracks)
                    isBusy(false)
                }
            }
        }
    }
}

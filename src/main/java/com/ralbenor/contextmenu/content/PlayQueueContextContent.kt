/*
 * Builds the context menu for a product's play queue and returns it with the queue's track ids.
 * The queue comes from the injected play-queue use cases, and a failed or null result counts as an
 * empty queue. The menu always offers clearing the queue. The user's playlists are attached only
 * when the queue is non-empty and every track shares one source; they are fetched through the
 * caller's function using the first track.
 */
package com.ralbenor.contextmenu.content

import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.usecases.PlayQueueUseCases
import com.ralbenor.contextmenu.R
import com.ralbenor.contextmenu.ui.ContextMenuContent
import com.ralbenor.contextmenu.ui.ContextMenuOptions
import com.ralbenor.types.Request

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class PlayQueueContextContent(private val productId: ProductId) : KoinComponent {
    /**
     * Koin's inject() is lazy, so the use cases are resolved on first access inside
     * currentPlayQueue.
     */
    private val playQueueUseCases: PlayQueueUseCases by inject()

    suspend fun getContext(
        getUserPlaylists: suspend (AudioId) -> Map<String, String>,
    ): Pair<ContextMenuContent, List<TrackId>> {
        val tracks = currentPlayQueue()
        val options = ContextMenuOptions()
        options.put(
            "CLEAR_QUEUE",
            R.string.ui_str_nstream_playlists_button_clear_queue,
            0,
        )
        // This guard also keeps tracks.first() below from throwing on an empty queue.
        if (!canAddToPlaylist(tracks)) {
            val content = ContextMenuContent(
                "PLAYQUEUE_THIS_MIGHT_BE_CRUFT",
                R.drawable.placeholder_musical_note,
                R.string.ui_str_nstream_playlists_button_play_queue,
                options,
            )
            return Pair(content, tracks)
        }
        val content = ContextMenuContent(
            "PlAYQUEUE_THIS_MIGHT_BE_CRUFT",
            R.drawable.placeholder_musical_note,
            R.string.ui_str_nstream_playlists_button_play_queue,
            options,
            getUserPlaylists(tracks.first()),
        )
        return Pair(content, tracks)
    }
    /**
     * For example, sources [A, A] give true, [A, B] give false and an empty list gives false.
     */
    private fun canAddToPlaylist(tracks: List<TrackId>): Boolean {
        if (tracks.isEmpty()) {
            return false
        }
        val possibleSource = tracks.first().source
        val allMatch = tracks.all {
            it.source == possibleSource
        }
        return allMatch
    }
    private suspend fun currentPlayQueue(): List<TrackId> =
        when (val request = playQueueUseCases.currentPlayQueue(productId)) {
            is Request.Failure -> {
                // The failure is only logged, so the menu is still built, without playlists.
                Timber.w("${request.reason} : ${request.message}")
                emptyList<TrackId>()
            }

            is Request.Success -> request.result
            // A null result is treated the same as an empty queue.
            null -> emptyList<TrackId>()
        }
}

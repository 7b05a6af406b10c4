/*
 * Waits for a paged load of Tidal tracks to reach the flow's total count, then starts playback
 * once. Each emitted list has its size compared with musicBrowserFlow.totalCount. On a match, play
 * gets the list and firstTrack, and the shared scope is cancelled.
 */
package com.ralbenor.tidalbrowser.repository

import com.ralbenor.musicbrowser.domain.MusicBrowserFlow
import com.ralbenor.musicbrowser.domain.MusicBrowserList
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalTrack

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

internal class PlayEditorialTracksCollector(
    private val musicBrowserFlow: MusicBrowserFlow<MusicBrowserTidalTrack>,
    private val play: (
        List<MusicBrowserTidalTrack>,
        MusicBrowserTidalTrack
    ) -> Unit,
    private val firstTrack: MusicBrowserTidalTrack,
    private val scope: CoroutineScope
) : FlowCollector<MusicBrowserList<MusicBrowserTidalTrack>> {

    override suspend fun emit(value: MusicBrowserList<MusicBrowserTidalTrack>) {
        // Play only once every track has been loaded, then stop collecting
        if (value.items.size == musicBrowserFlow.totalCount) {
            play(value.items, firstTrack)
            // Cancelling the scope ends this collection and any other work in the same scope, so
            // play cannot run a second time from a later emission.
            scope.cancel()
        }
    }
}

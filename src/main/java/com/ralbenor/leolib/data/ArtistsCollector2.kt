/*
 * Stores each fetched page of artists in a shared holder, and passes it downstream only when that
 * page is partial.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.browse.Artists
import com.ralbenor.leolib.data.model.browse.ChildArtist
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class ArtistsCollector2(
    private val initialArtists: Ref.ObjectRef<Artists?>,
    private val flow: FlowCollector<Artists?>,
) : FlowCollector<LeoInstance.FetchList<ChildArtist>> {
    override suspend fun emit(value: LeoInstance.FetchList<ChildArtist>) {
        val artists = Artists(value.totalCount, value.list)
        // The holder is set even when nothing is emitted downstream.
        initialArtists.element = artists

        // Emit the first page only when more artists remain to be fetched
        if (value.list.size < value.totalCount) {
            // For example, 20 of 50 artists is emitted, while 50 of 50 is only stored.
            flow.emit(artists)
        }
    }
}

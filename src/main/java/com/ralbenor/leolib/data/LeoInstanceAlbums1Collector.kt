/*
 * Stores each fetched page of child albums as Albums in a shared reference that the caller reads
 * once collection ends.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.browse.Albums
import com.ralbenor.leolib.data.model.browse.ChildAlbum
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

private class LeoInstanceAlbums1Collector(
    private val albums: Ref.ObjectRef<Albums>
) : FlowCollector<LeoInstance.FetchList<ChildAlbum>> {

    override suspend fun emit(value: LeoInstance.FetchList<ChildAlbum>) {
        // Each emission overwrites the last one, so only the final page is kept.
        albums.element = Albums(value.totalCount, value.list)
    }
}

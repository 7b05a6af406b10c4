/*
 * Stores each fetched page of child albums in a shared reference and forwards it downstream only
 * while the page is smaller than the reported total.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.browse.Albums
import com.ralbenor.leolib.data.model.browse.ChildAlbum
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

private class LeoInstanceAlbums2Collector(
    private val initialAlbums: Ref.ObjectRef<Albums>,
    private val flow: FlowCollector<Albums>
) : FlowCollector<LeoInstance.FetchList<ChildAlbum>> {

    override suspend fun emit(value: LeoInstance.FetchList<ChildAlbum>) {
        val nextAlbums = Albums(value.totalCount, value.list)
        // The reference is updated before the check, so a complete list is kept even though it is
        // not emitted.
        initialAlbums.element = nextAlbums

        // For example, 20 of 50 albums is emitted, while 50 of 50 is not.
        if (value.list.size < value.totalCount) {
            flow.emit(nextAlbums)
        }
    }
}

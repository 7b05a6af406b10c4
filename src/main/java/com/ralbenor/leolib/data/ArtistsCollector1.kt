/*
 * Collects a page of child artists into a shared ObjectRef holder, so the caller can read it once
 * collection ends.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.browse.Artists
import com.ralbenor.leolib.data.model.browse.ChildArtist
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class ArtistsCollector1(
    private val artists: Ref.ObjectRef<Artists?>,
) : FlowCollector<LeoInstance.FetchList<ChildArtist>> {
    override suspend fun emit(value: LeoInstance.FetchList<ChildArtist>) {
        // Each emission overwrites the holder, so only the last page remains.
        artists.element = Artists(value.totalCount, value.list)
    }
}

/*
 * Produces an array of nulls with one slot per artwork flow; the flows themselves are not
 * collected here.
 */
package com.ralbenor.nstream.device.upnp

import kotlinx.coroutines.flow.Flow

class PlaylistsCombineArtworkArray(
    private val flowArray: Array<Flow<UPnPImpl.Artwork>>
) : () -> Array<UPnPImpl.Artwork?> {

    @Suppress("RedundantNullableReturnType", "ReturnCount")
    override fun invoke(): Array<UPnPImpl.Artwork?> {
        return arrayOfNulls(flowArray.size)
    }
}

/*
 * Supplies a fresh all-null artwork array with one slot per flow, so each flow's result has its
 * own index.
 */
package com.ralbenor.nstream.device.upnp

import com.ralbenor.nstream.device.upnp.UPnPImpl.Artwork
import kotlinx.coroutines.flow.Flow

internal class ArtworkArrayFactory(private val flowArray: Array<Flow<*>>) : () -> Array<Artwork?> {
	override fun invoke() = arrayOfNulls<Artwork>(flowArray.size)
}

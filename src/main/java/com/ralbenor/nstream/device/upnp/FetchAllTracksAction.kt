/*
 * Fetches each id, drops null results, passes the rest on as one batch, and then lowers the shared
 * remaining counter.
 */
package com.ralbenor.nstream.device.upnp

import com.ralbenor.leolib.data.LeoInstance
import kotlin.jvm.internal.Ref

internal class FetchAllTracksAction(
	private val tracks: suspend (List<Any>) -> Unit,
	private val remainingTracks: Ref.IntRef,
	private val fetchTrack: suspend (LeoInstance, String) -> Any?,
) {
	suspend operator fun invoke(instance: LeoInstance, originalObjects: List<String>) {
		originalObjects
			.mapNotNull { fetchTrack(instance, it) }.let { trackDtos ->
				tracks(trackDtos)
				// Only non-null results are counted: 5 ids with 2 null results lower it by 3.
				remainingTracks.element -= trackDtos.size
			}
	}
}

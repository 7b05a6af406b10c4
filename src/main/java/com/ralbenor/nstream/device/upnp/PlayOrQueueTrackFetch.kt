/*
 * Fetches one track by identifier on the given instance by delegating to UPnPImpl.fetchTrack; the
 * result may be null.
 */
package com.ralbenor.nstream.device.upnp

import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.shared.Track

internal class PlayOrQueueTrackFetch(private val impl: UPnPImpl) {
    suspend operator fun invoke(instance: LeoInstance, identifier: String): Track? {
        return impl.fetchTrack(instance, identifier)
    }
}

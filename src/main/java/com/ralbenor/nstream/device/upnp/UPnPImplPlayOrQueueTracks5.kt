/*
 * Sends one batch of tracks to the device, either through the Leo inputs API or through the
 * product's own play and queue calls, and updates the shared count, play flag and position. These
 * holders are shared with the caller, so each call sees what the previous batch left behind. After
 * the first successful batch, later batches are only appended.
 */
package com.ralbenor.nstream.device.upnp

import com.ralbenor.leolib.data.model.shared.Track
import kotlin.jvm.internal.Ref

internal class UPnPImplPlayOrQueueTracks5(

    private val playOrQueue: UPnPImpl.PlayOrQueue,
    private val upnp: UPnPImpl,
    private val totalCount: Ref.IntRef,
    private val shouldPlay: Ref.BooleanRef,
    private val position: Ref.ObjectRef<Int?>,
    private val tracksList: MutableList<Track>,
    private val serverId: String,

    ) {
    suspend operator fun invoke(list: List<Track>) {
        // In QueueNext mode a batch is only collected into tracksList, and the shared state is
        // left untouched.
        if (playOrQueue == UPnPImpl.PlayOrQueue.QueueNext) {
            tracksList.addAll(list)
            return
        }
        if (upnp.leoInstance != null) {
            val response = upnp.leoInstance!!.getInputsAPI().queueTrack(
                "end",
                position.element,
                shouldPlay.element,
                shouldPlay.element,
                list.map { it.toTrackDTO(serverId) })
            // A null response falls through to the product path below, so the batch is still
            // delivered.
            if (response != null) {
                totalCount.element += list.size
                // If the first playOrQueue was Play, then we only play once
                shouldPlay.element = false
                position.element = null
                return
            }
        }
        // Fallback path: each track is converted with trackForLeoTrack before it reaches the
        // product.
        val productTracks = list.map { upnp.trackForLeoTrack(it, serverId) }
        if (shouldPlay.element) {
            // Playback starts at index 0 of this batch.
            upnp.product.playTracks(productTracks, 0)
        } else {
            upnp.product.queueTracks(productTracks, false)
        }
        // Counts are added only after a batch is sent, so 3 batches of 10 give a total of 30.
        totalCount.element += list.size
        // If the first playOrQueue was Play, then we only play once
        shouldPlay.element = false
        position.element = null
    }
}

/*
 * Bound reference to HomeFragment.playTrack, invoking it on the captured receiver with the given
 * TrackId.
 */
package com.ralbenor.qobuzbrowser.ui.home

import com.prirador.domain.entities.ids.TrackId

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PlayTrackReference(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, HomeFragment::class.java, "playTrack", "playTrack(Lcom/prirador/domain/entities/ids/TrackId;)V", 0),
    Function1<TrackId, Unit> {
    /**
     * The cast fails unless the receiver is a HomeFragment.
     */
    override fun invoke(p1: TrackId) = (receiver as HomeFragment).playTrack(p1)
}

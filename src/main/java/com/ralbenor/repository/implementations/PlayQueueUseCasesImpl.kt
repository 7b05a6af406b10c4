/*
 * Adapts the per-device play queue held by NaimProducts to the PlayQueueUseCases interface,
 * looking the queue up again by product id on every call and keeping no state of its own. When no
 * queue exists, suspend calls report UNKNOWN_ERROR with a message naming the product, observers
 * get a standalone state flow holding an empty list, null or TrackType.None, and plain reads
 * return null.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.TrackType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.usecases.PlayQueueUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class PlayQueueUseCasesImpl( private val productComponents : NaimProducts) : PlayQueueUseCases {

    /**
     * Success is returned as soon as clear() returns, since clear() hands back no result here;
     * only a missing queue yields a failure.
     */
    override suspend fun clearPlayQueue(productId: ProductId): Acknowledgement<PlayQueueUseCases.Failure> {
        productComponents.getPlayQueueForDevice(productId)?.let {
            it.clear()
            return Acknowledgement.Success
        }   ?: return Acknowledgement.Failure(
            PlayQueueUseCases.Failure.UNKNOWN_ERROR,
            "PlayQueue not found for $productId"
        )
    }

    override suspend fun currentPlayQueue(productId: ProductId): Request<List<TrackId>, PlayQueueUseCases.Failure > {
        return  productComponents.getPlayQueueForDevice(productId)?.let {
            Request.Success(it.currentTracks)
        } ?: Request.Failure(
                PlayQueueUseCases.Failure.UNKNOWN_ERROR,
                "PlayQueue not found for $productId"
            )
    }

    override fun observeCurrentPlayQueue(productId: ProductId): Flow<List<TrackId>>   {
        // The fallback flow is created per call and tied to nothing, so it stays empty even if a
        // queue for this product appears later; callers must ask again to see it.
        return productComponents.getPlayQueueForDevice(productId)?.observeCurrentTracks ?: MutableStateFlow(emptyList())
    }

    override fun obverveCurrentTrack(productId: ProductId): Flow<TrackId?> {
        return productComponents.getPlayQueueForDevice(productId)?.playing ?: MutableStateFlow(null)
    }

    override suspend fun removeTrack(
        productId: ProductId,
        position : Int
    ) : Acknowledgement<PlayQueueUseCases.Failure> {
        // The Boolean from removeTrack picks the outcome: true gives Success, false a failure
        // naming the position, and a null from the chain, as when no queue exists, falls through
        // to the not-found failure.
        productComponents.getPlayQueueForDevice(productId)?.removeTrack(position)?.let {
            if (it) return  Acknowledgement.Success else {
                return  Acknowledgement.Failure(
                    PlayQueueUseCases.Failure.UNKNOWN_ERROR,
                    "Failed to remove playqueue track at $position"
                )
            }
        }   ?: return Acknowledgement.Failure(
            PlayQueueUseCases.Failure.UNKNOWN_ERROR,
            "PlayQueue not found for $productId"
        )
    }

    override fun currentTrack(productId: ProductId): TrackId?{
        return productComponents.getPlayQueueForDevice(productId)?.playingSnapshot
    }

    override fun currentTrackType(productId: ProductId): StateFlow<TrackType> {
        return productComponents.getPlayQueueForDevice(productId)?.currentTrackType
            ?: MutableStateFlow(TrackType.None)
    }

    override fun currentTrackAtPosition(productId: ProductId, index: Int): TrackId? {
        // getOrNull turns an out-of-range index into null, so with three queued tracks, index 3 or
        // -1 returns null just as a missing queue does.
        return  productComponents.getPlayQueueForDevice(productId)?.currentTracks?.getOrNull(index)
    }

}

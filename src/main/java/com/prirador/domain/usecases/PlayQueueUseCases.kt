/*
 * Declares play queue access per product. The queue and the current track can be observed as flows
 * or read once; currentTrack and currentTrackAtPosition answer synchronously. Changes to the queue
 * are suspend calls that return an Acknowledgement typed by the nested Failure enum.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.TrackType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface PlayQueueUseCases {
    fun currentTrackType(productId: ProductId): StateFlow<TrackType?>
    fun observeCurrentPlayQueue(productId: ProductId): Flow<List<TrackId>>
    fun obverveCurrentTrack(productId: ProductId): Flow<TrackId?>
    /**
     * The result is optional at two levels: the Request itself may be null, and its failure type
     * is the nullable Failure?.
     */
    suspend fun currentPlayQueue(productId: ProductId): Request<List<TrackId>, Failure?>?
    fun currentTrack(productId: ProductId): TrackId?
    fun currentTrackAtPosition(productId: ProductId, index: Int): TrackId?
    suspend fun removeTrack(productId: ProductId, position: Int): Acknowledgement<Failure>

    suspend fun clearPlayQueue(productId: ProductId): Acknowledgement<Failure>

    /** Failure codes relating to the play queue */
    enum class Failure {
        UNKNOWN_ERROR
    }
}

/*
 * Exposes the state of a rip on one product as separate per-ProductId StateFlows, one per field
 * such as status, artwork URL, names, tracks and counters. Observers can bind each field on its
 * own and read its current value at any time. isAvailable is the one plain Flow, productType is a
 * synchronous lookup, and abortRip and clearResults are the only commands.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ripmonitor.RipMetadataAuthority
import com.prirador.domain.entities.ripmonitor.RipStatus
import com.prirador.domain.entities.ripmonitor.RipStopReason
import com.prirador.domain.entities.ripmonitor.RipTrack

import java.net.URL

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface RipMonitorUseCases {

    fun status(productId: ProductId): StateFlow<RipStatus>
    fun image(productId: ProductId): StateFlow<URL?>
    fun albumName(productId: ProductId): StateFlow<String>
    fun artistName(productId: ProductId): StateFlow<String>
    fun albumId(productId: ProductId): StateFlow<AlbumId?>
    fun tracks(productId: ProductId): StateFlow<List<RipTrack>>
    fun metadataAuthority(productId: ProductId): StateFlow<RipMetadataAuthority>
    /**
     * Unlike the other fields, this is a plain Flow, so there is no current value to read
     * synchronously.
     */
    fun isAvailable(productId: ProductId): Flow<Boolean>

    /**
     * Counters are Int StateFlows, so each holds a value even before any rip data arrives.
     */
    fun trackCount(productId: ProductId): StateFlow<Int>
    fun currentTrack(productId: ProductId): StateFlow<Int>
    fun tracksSucceeded(productId: ProductId): StateFlow<Int>
    fun tracksFailed(productId: ProductId): StateFlow<Int>
    fun tracksWithErrors(productId: ProductId): StateFlow<Int>
    fun stopReason(productId: ProductId): StateFlow<RipStopReason>
    fun ripDataAvailable(productId: ProductId): StateFlow<Boolean>
    fun productType(productId: ProductId): ProductType

    /**
     * Both commands are non-suspending and return nothing. The flows above are this interface's
     * only way to observe state.
     */
    fun abortRip(productId: ProductId)
    fun clearResults(productId: ProductId)
}

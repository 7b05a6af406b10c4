package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.FmRadioStation
import com.ralbenor.types.Request

/**
 * get suspends and returns a Request. The scan and step calls do not suspend and return nothing,
 * so a caller cannot tell from the call itself whether a station was found.
 */
interface FmRadioUseCases {
    /**
     * Returns information for a known ongoing FM broadcast.
     *
     * @param fmRadioId Fm radio identifier for request object to be populated.
     * @return [Request], either [Success] or a [Failure].
     */
    suspend fun get(fmRadioId: FmRadioId): Request<FmRadioStation, Failure>

    /**
     * Does a scan and finds the next radio station down from the currently playing station.
     */
    fun scanDown(productId: ProductId)

    /**
     * Does a scan and finds the next radio station up from the currently playing station.
     */
    fun scanUp(productId: ProductId)

    /**
     * Do an individual step down in frequency to get to the next frequency station down.
     */
    fun stepDown(productId: ProductId)

    /**
     * Do an individual step up in frequency to get to the next frequency station up.
     */
    fun stepUp(productId: ProductId)

    /**
     * Failure type for the Request returned by get.
     */
    enum class Failure {
        // This is the only constant, so a failure here carries no cause.
        UNKNOWN
    }
}

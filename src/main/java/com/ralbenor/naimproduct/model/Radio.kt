/*
 * Declares radio access: suspending lookups per station ID type that return a Request with
 * Failure, and tuning commands that return nothing.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.media.DabRadioStation
import com.prirador.domain.entities.media.FmRadioStation
import com.prirador.domain.entities.media.IRadioStation
import com.ralbenor.types.Request

interface Radio {
    enum class Failure {
        UNKNOWN_ITEM,
        API,
        CACHE
    }

    suspend fun get(fmRadioId: FmRadioId): Request<FmRadioStation, Failure>

    suspend fun get(dabRadioId: DabRadioId): Request<DabRadioStation, Failure>

    /**
     * Only internet radio lookups take forceRefresh, which defaults to false.
     */
    suspend fun get(iRadioId: IRadioId, forceRefresh: Boolean = false): Request<IRadioStation, Failure>

    /**
     * The step, scan and DAB scan commands neither suspend nor return a result, so outcomes must
     * be observed elsewhere.
     */
    fun stepUp()

    fun stepDown()

    fun scanUp()

    fun scanDown()

    fun dabScan()
}

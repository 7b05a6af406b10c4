/*
 * Declares a suspending lookup of a DabRadioStation by DabRadioId, returning a Request that may
 * carry Failure.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.media.DabRadioStation
import com.ralbenor.types.Request

interface DabUseCases {
    enum class Failure {
        UNKNOWN
    }

    suspend fun get(dabRadioId: DabRadioId): Request<DabRadioStation, Failure>
}

/*
 * Distinguishes a tuned DAB station, carried by its id, from having none.
 */
package com.prirador.domain.entities.nowplaying

import com.prirador.domain.entities.ids.DabRadioId

sealed class DabStation {
    object NoStation : DabStation()
    data class Station(val dabRadioId: DabRadioId) : DabStation()
}

/*
 * Streams power details and sets power state, standby timeout and server mode through
 * non-suspending calls.
 */
package com.ralbenor.naimproduct.model.leolib

import com.prirador.domain.entities.power.PowerDetails
import com.prirador.domain.entities.power.PowerState
import kotlinx.coroutines.flow.Flow

interface PowerManager {
    val detailsFlow: Flow<PowerDetails>

    fun setPowerState(state: PowerState)
    fun setStandbyTimeout(timeout: Int)
    fun setServerMode(enabled: Boolean)
}

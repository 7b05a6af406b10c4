/*
 * Gives legacy devices a PowerManager that does nothing. Its details flow emits no values, and
 * each setter returns NO_OP.
 */
package com.ralbenor.nstream.device.power

import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.power.PowerDetails
import com.prirador.domain.entities.power.PowerState
import com.ralbenor.naimproduct.model.leolib.PowerManager
import com.ralbenor.nstream.device.UnitiDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class LegacyPowerManagerImpl(legacy: UnitiDevice) : PowerManager {

    /**
     * flowOf() with no arguments completes at once without emitting, and the getter builds a new
     * flow on each read.
     */
    override val detailsFlow: Flow<PowerDetails> get() = flowOf() // Nothing to fetch for Legacy.

    override fun setPowerState(state: PowerState) = NO_OP

    override fun setServerMode(enabled: Boolean) = NO_OP // Not supported

    override fun setStandbyTimeout(timeout: Int) = NO_OP // Not supported
}

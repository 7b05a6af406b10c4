/*
 * Maps the device's power details into domain PowerDetails and forwards power changes to the power
 * API. Each setter launches its call in modelScope and returns at once. Nothing here waits for one
 * request to finish before the next is launched.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.power.PowerDetails
import com.prirador.domain.entities.power.PowerMode
import com.prirador.domain.entities.power.PowerState
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.naimproduct.model.leolib.PowerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class PowerManagerImpl(
    private val leoInstance: LeoInstance,
    private val modelScope: CoroutineScope
) : PowerManager {

    /**
     * A new mapped flow is built on each access. State and mode go through fromLeoLib, while
     * isServer and standbyTimeout are copied as they are. Only the value stream is mapped; no
     * error stream is merged here.
     */
    override val detailsFlow: Flow<PowerDetails>
        get() = leoInstance.powerDetails.flow.map { leoLibDetails ->
            PowerDetails(
                isServer = leoLibDetails.isServer,
                powerState = PowerState.fromLeoLib(leoLibDetails.state),
                standbyTimeout = leoLibDetails.standbyTimeout,
                powerMode = PowerMode.fromLeoLib(leoLibDetails.powerMode)
            )
        }

    /**
     * The domain state is converted with toLeoLib, and its value is what the API receives.
     */
    override fun setPowerState(state: PowerState) {
        modelScope.launch {
            leoInstance.powerAPI.powerState(state.toLeoLib().value)
        }
    }

    override fun setServerMode(enabled: Boolean) {
        modelScope.launch { leoInstance.powerAPI.server(enabled) }
    }

    /**
     * The timeout is passed through unchanged, with no range or unit check at this level.
     */
    override fun setStandbyTimeout(timeout: Int) {
        modelScope.launch { leoInstance.powerAPI.timeout(timeout) }
    }
}

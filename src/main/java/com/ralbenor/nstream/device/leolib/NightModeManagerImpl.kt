/*
 * Connects the domain night-mode model to the device's night-mode data and API. Reads come from
 * detailsFlow and writes go through setActive, which runs the API call in modelScope.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.nightmode.NightModeDetails
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.naimproduct.model.leolib.NightModeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

class NightModeManagerImpl(
    private val leoInstance: LeoInstance,
    private val modelScope: CoroutineScope
) : NightModeManager {

    // An error on the details stream is reported as missing details
    override val detailsFlow: Flow<NightModeDetails?>
        get() = merge(
            leoInstance.nightModeDetails.flow.map { NightModeDetails(it.active) },
            leoInstance.nightModeDetails.errorFlow.map { null }
        )

    /**
     * Returns before the API call completes. Any failure surfaces in modelScope, not to the
     * caller.
     */
    override fun setActive(active: Boolean) {
        modelScope.launch { leoInstance.nightModeAPI.setActive(active) }
    }
}
